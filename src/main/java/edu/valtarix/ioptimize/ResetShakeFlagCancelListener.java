/*
 * Dialog handler that clears isSearching before dismissing, so ShakeSensorListener can trigger
 * another search afterwards.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class ResetShakeFlagCancelListener implements DialogInterface.OnClickListener {

    final MainConsole mainConsole;

    ResetShakeFlagCancelListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mainConsole.isSearching = false;
        dialog.dismiss();
    }
}
