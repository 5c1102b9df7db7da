/*
 * Click handler that opens the Settings activity from IMLineStationInformation and then leaves the
 * current screen through ActivityTransition.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;

final class OpenSettingsListener
    implements android.view.View.OnClickListener
{

    OpenSettingsListener(IMLineStationInformation imlinestationinformation)
    {
        super();
        activity = imlinestationinformation;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, Settings.class);
        activity.startActivity(intent);
        // Called after startActivity, so the Settings intent has already been sent when
        // finishSimple runs for this screen's context.
        ActivityTransition.create(activity.getContext()).finishSimple();
    }

    final IMLineStationInformation activity;
}
