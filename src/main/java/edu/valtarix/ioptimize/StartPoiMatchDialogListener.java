/*
 * Dialog handler that opens POIMatch for a result with request code 2. It passes the last known
 * coordinates as a given start point and the simpleEditText text as the end, plus the current
 * city, the isAlgorithmSelf flag and mode 0.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.interfaces.POIMatch;

final class StartPoiMatchDialogListener implements DialogInterface.OnClickListener {

    final MainConsole mainConsole;

    StartPoiMatchDialogListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        Intent intent = new Intent(mainConsole, POIMatch.class);

        intent.putExtra("HasStartPoint", true)
              .putExtra("edu.valtarix.ioptimize.STARTLATITUDE", mainConsole.lastLatitude)
              .putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", mainConsole.lastLongitude)
              .putExtra("End", mainConsole.simpleEditText.getText().toString())
              .putExtra("edu.valtarix.ioptimize.CURRENTCITY", MainConsole.currentCity)
              .putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", MainConsole.isAlgorithmSelf)
              .putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);

        mainConsole.startActivityForResult(intent, 2);
    }
}
