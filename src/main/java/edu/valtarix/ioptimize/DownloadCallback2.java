/*
 * Completion callback for the update download. It reaches the activity context through the
 * listener and its task, then installs the downloaded APK through AppUtils.
 */
package edu.valtarix.ioptimize;

import android.content.Context;

import com.prirotec.lib.update.AppUtils;
import com.prirotec.lib.callback.FileCallback;

import java.io.File;

final class DownloadCallback2
    implements FileCallback
{

    DownloadCallback2(DownloadClickListener downloadclicklistener)
    {
        super();
        listener = downloadclicklistener;
    }

    public final void accept(File file)
    {
        Context context = listener.task.activity.getContext();
        // As in DownloadCallback: a null file or a mismatch returns without installing.
        if (file == null || !DownloadCallback.matchesInstalledPackage(context, file))
            return;
        // getInstance receives the context before the static installApk call, so AppUtils holds a
        // context first.
        AppUtils.getInstance(context);
        AppUtils.installApk(file);
    }

    final DownloadClickListener listener;
}
