/*
 * Positive-button handler of the update dialog. On click it starts an UpdateDownloader with the
 * activity context for the URL passed in by CheckUpdateTask, and DownloadCallback2 receives the
 * resulting file.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

import com.prirotec.lib.update.UpdateDownloader;

final class DownloadClickListener
    implements android.content.DialogInterface.OnClickListener
{
    private final String url;

    DownloadClickListener(CheckUpdateTask checkupdatetask, String s)
    {
        super();
        task = checkupdatetask;
        url = s;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        UpdateDownloader updatedownloader = new UpdateDownloader(task.activity.getContext());
        updatedownloader.startDownload(url, new DownloadCallback2(this));
    }

    final CheckUpdateTask task;
}
