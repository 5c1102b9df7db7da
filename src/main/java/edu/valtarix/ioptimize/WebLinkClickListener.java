/*
 * Click handler that opens the given URL in WebViewActivity with mode "c", then applies
 * finishSimple to the owner.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.ui.WebViewActivity;

final class WebLinkClickListener
    implements android.view.View.OnClickListener
{
    final IMLineStationInformation owner;
    private final String url;
    
    WebLinkClickListener(IMLineStationInformation imlinestationinformation, String s)
    {
        super();
        owner = imlinestationinformation;
        url = s;
    }
    
    @Override
    public final void onClick(View view)
    {
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing link
        // makes the click do nothing.
        if (!TextUtils.isEmpty(url))
        {
            Intent intent = new Intent(owner, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("mode", "c");
            owner.startActivity(intent);
            ActivityTransition.create(owner).finishSimple();
        }
    }
}
