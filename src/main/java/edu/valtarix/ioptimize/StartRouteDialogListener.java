/*
 * Dialog handler that completes an intent supplied by its creator. It adds the last known
 * coordinates as the start point, the current city, isAlgorithmSelf and mode 1. It then launches
 * the intent for a result with request code 2 and runs the full finish transition on the parent
 * activity.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.util.ActivityTransition;

final class StartRouteDialogListener implements DialogInterface.OnClickListener {

    final MainConsole mainConsole;
    private final Intent intent;

    StartRouteDialogListener(MainConsole console, Intent intent) {
        mainConsole = console;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        // putExtra replaces keys that are already present, so any start coordinates the creator
        // added are overwritten by the last fix.
        intent.putExtra("HasStartPoint", true)
              .putExtra("edu.valtarix.ioptimize.STARTLATITUDE", mainConsole.lastLatitude)
              .putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", mainConsole.lastLongitude)
              .putExtra("edu.valtarix.ioptimize.CURRENTCITY", MainConsole.currentCity)
              .putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", MainConsole.isAlgorithmSelf)
              .putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 1);

        mainConsole.startActivityForResult(intent, 2);
        ActivityTransition.create(mainConsole.getParent()).finish();
    }
}
