/*
 * Negative-button handler for the update prompt built by VersionCheckTask; it cancels the dialog,
 * so no download starts.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class CancelUpdateListener implements DialogInterface.OnClickListener {

    final VersionCheckTask task;

    CancelUpdateListener(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
