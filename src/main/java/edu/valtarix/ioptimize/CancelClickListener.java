/*
 * Negative-button handler for the update dialog built in CheckUpdateTask: clicking it cancels the
 * dialog and starts no download.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelClickListener(CheckUpdateTask checkupdatetask)
    {
        super();
        task = checkupdatetask;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    final CheckUpdateTask task;
}
