/*
 * Click handler that closes the owning station screen and then runs ActivityTransition's
 * finishAndCollect on it.
 */
package edu.valtarix.ioptimize;

import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;

final class FinishClickListener2
    implements android.view.View.OnClickListener
{
    final IMLineStationInformation owner;
    
    FinishClickListener2(IMLineStationInformation imlinestationinformation)
    {
        super();
        owner = imlinestationinformation;
    }
    
    @Override
    public final void onClick(View view)
    {
        owner.finish();
        ActivityTransition.create(owner).finishAndCollect();
    }
}
