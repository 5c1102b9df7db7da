/*
 * Click handler that opens IMMapActivity from the station screen and then applies
 * ActivityTransition's finishSimple to the owner. The owner itself is not finished here.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.ui.IMMapActivity;

final class OpenMapClickListener
    implements android.view.View.OnClickListener
{
    final IMLineStationInformation owner;
    
    OpenMapClickListener(IMLineStationInformation imlinestationinformation)
    {
        super();
        owner = imlinestationinformation;
    }
    
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner, IMMapActivity.class);
        owner.startActivity(intent);
        ActivityTransition.create(owner).finishSimple();
    }
}
