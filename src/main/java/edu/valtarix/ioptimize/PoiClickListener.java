/*
 * Opens the LongPressMap activity for one list row. The row's latitude, longitude, name and detail
 * are passed as the extras "la", "ln", "name" and "address". It then applies the finishSimple
 * transition to the parent of the adapter's MainConsole. The data comes from adapter.lineItems at
 * the position fixed when the listener was made.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.maputils.LongPressMap;

final class PoiClickListener
    implements android.view.View.OnClickListener
{

    PoiClickListener(PoiAdapter poiadapter, int i)
    {
        adapter = poiadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        double la = ((MapPoint)adapter.lineItems.get(position)).getLatitude();
        double ln = ((MapPoint)adapter.lineItems.get(position)).getLongitude();
        String name = ((MapPoint)adapter.lineItems.get(position)).getName();
        String address = ((MapPoint)adapter.lineItems.get(position)).getDetail();
        
        Intent intent;
        intent = new Intent(adapter.console, LongPressMap.class);
        intent.putExtra("la", la);
        intent.putExtra("ln", ln);
        intent.putExtra("name", name);
        intent.putExtra("address", address);            
        adapter.console.startActivity(intent);
        
        // The transition is built on getParent(), the activity hosting MainConsole, not on
        // MainConsole itself.
        ActivityTransition.create(adapter.console.getParent()).finishSimple();
    }

    final PoiAdapter adapter;
    private final int position;
}
