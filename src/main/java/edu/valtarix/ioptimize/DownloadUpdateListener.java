/*
 * Positive handler for VersionCheckTask's update prompt: downloads the given url through
 * UpdateDownloader and passes the file to DownloadCallback, which installs it only after its
 * package check.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

import com.prirotec.lib.update.UpdateDownloader;

final class DownloadUpdateListener implements DialogInterface.OnClickListener {

    final VersionCheckTask task;
    private final String url;

    DownloadUpdateListener(VersionCheckTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateDownloader downloader = new UpdateDownloader(task.mainConsole);
        downloader.startDownload(url, new DownloadCallback(this));
    }
}
