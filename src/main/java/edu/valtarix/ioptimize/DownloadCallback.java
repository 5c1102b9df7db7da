/*
 * Receives the APK fetched by DownloadUpdateListener and starts installation only when the file
 * passes matchesInstalledPackage. That check reads the archive's package info with signatures. It
 * requires the archive's package name to equal this app's, and its signer set to equal the
 * installed app's signer set. A null file, missing info, an empty signature array or any exception
 * gives false, and the file is then dropped without notice.
 */
package edu.valtarix.ioptimize;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prirotec.lib.update.AppUtils;
import com.prirotec.lib.callback.FileCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

final class DownloadCallback implements FileCallback {

    final DownloadUpdateListener downloadListener;

    DownloadCallback(DownloadUpdateListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void accept(File file) {
        if (file == null || !matchesInstalledPackage(downloadListener.task.mainConsole, file)) {
            return;
        }
        AppUtils.getInstance(downloadListener.task.mainConsole);
        AppUtils.installApk(file);
    }

    static boolean matchesInstalledPackage(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and repeats; for example, signers {A, B} match {B,
            // A}.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
