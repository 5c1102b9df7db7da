/*
 * Dialog handler that adopts the reverse-geocoded gpsCityName as currentCity, saves both names to
 * preferences, closes the dialog, then reloads the view and restarts data loading.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class ConfirmGpsCityListener implements DialogInterface.OnClickListener {

    final MainConsole mainConsole;

    ConfirmGpsCityListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainConsole.currentCity = MainConsole.gpsCityName;
        // commit writes synchronously, so the saved city is already stored when reloadView and
        // initDataLoader run.
        mainConsole.preferences.edit().putString("theDefaultCityName", MainConsole.currentCity).putString("GPSCityName", MainConsole.gpsCityName).commit();
        dialog.dismiss();
        mainConsole.reloadView();
        mainConsole.initDataLoader();
    }
}
