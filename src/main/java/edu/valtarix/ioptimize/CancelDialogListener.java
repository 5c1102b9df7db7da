/*
 * Dialog button handler tied to a LocateToggleClickListener owner; its only action is dismissing
 * the dialog it belongs to.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final LocateToggleClickListener owner;

    CancelDialogListener(LocateToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
