/*
 * Click handler that finishes the owning IMLineStationInformation activity, closing the screen
 * when the bound view is tapped.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    CloseClickListener(IMLineStationInformation imlinestationinformation)
    {
        super();
        activity = imlinestationinformation;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }

    final IMLineStationInformation activity;
}
