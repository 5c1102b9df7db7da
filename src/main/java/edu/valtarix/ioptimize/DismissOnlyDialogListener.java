/*
 * Dialog button handler that just dismisses its dialog; unlike the ResetShakeFlag listeners, it
 * leaves isSearching untouched.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class DismissOnlyDialogListener implements DialogInterface.OnClickListener {

    final MainConsole mainConsole;

    DismissOnlyDialogListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
