/*
 * Click handler that switches the activity's shared viewPager to its first page, index 0; a
 * matching listener selects index 1.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class SelectFirstPageListener
    implements android.view.View.OnClickListener
{

    SelectFirstPageListener(IMLineStationInformation imlinestationinformation)
    {
        super();
        activity = imlinestationinformation;
    }

    public final void onClick(View view)
    {
        activity.viewPager.setCurrentItem(0);
    }

    final IMLineStationInformation activity;
}
