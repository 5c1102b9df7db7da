/*
 * Click handler for a row's map icon. It copies the adapter's busStations into the static list on
 * MapShowBusLine and stores the tapped position as its selected index. It then starts that
 * activity with a slide-left transition.
 */
package edu.valtarix.ioptimize.adapter;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.maputils.MapShowBusLine;
import edu.valtarix.ioptimize.tshua.R;

final class ShowMapClickListener
    implements android.view.View.OnClickListener
{
    final LineInformationAdapter adapter;
    private final int position;

    ShowMapClickListener(LineInformationAdapter lineinformationadapter, int i)
    {
        super();
        adapter = lineinformationadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, MapShowBusLine.class);
        // The list is cleared first so stations from an earlier tap do not remain before the new
        // ones are added.
        MapShowBusLine.busStations.clear();
        MapShowBusLine.busStations.addAll(adapter.busStations);
        MapShowBusLine.selectedIndex = position;
        adapter.context.startActivity(intent);
        // adapter.activity must have been set through setActivity beforehand, or this call throws
        // a NullPointerException.
        adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
