/*
 * Click handler that moves the activity's shared viewPager to its second page, index 1, mirroring
 * the listener for index 0.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class SelectSecondPageListener
    implements android.view.View.OnClickListener
{

    SelectSecondPageListener(IMLineStationInformation imlinestationinformation)
    {
        super();
        activity = imlinestationinformation;
    }

    public final void onClick(View view)
    {
        activity.viewPager.setCurrentItem(1);
    }

    final IMLineStationInformation activity;
}
