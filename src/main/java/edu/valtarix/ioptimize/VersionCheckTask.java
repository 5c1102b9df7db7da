/*
 * Fetches version info off the main thread through ApiRequest.checkVersion. In onPostExecute it
 * reads version_code, version_desc and download_url from the edu/result node of the response. If
 * the installed version code is lower, a dialog on the parent activity either cancels or starts
 * the download through DownloadUpdateListener. A null response, a missing node or a non-numeric
 * code throws inside the try; the stack trace is printed and no dialog appears.
 */
package edu.valtarix.ioptimize;

import android.app.AlertDialog;
import android.os.AsyncTask;

import edu.valtarix.ioptimize.data.ApiResponse;
import edu.valtarix.ioptimize.task.http.ApiRequest;

import java.util.Map;

final class VersionCheckTask extends AsyncTask {

    final MainConsole mainConsole;

    VersionCheckTask(MainConsole console) {
        mainConsole = console;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return ApiRequest.checkVersion();
    }

    @Override
    protected final void onPostExecute(Object obj) {

        ApiResponse response = (ApiResponse) obj;

        super.onPostExecute(response);

        try {
            Map resultData = response.getResult().getChild("edu").getChild("result").asStringMap();

            String versionCode = (String)resultData.get("version_code");
            String versionDesc = (String)resultData.get("version_desc");

            String downloadUrl = (String)resultData.get("download_url");

            int currentVersion = mainConsole.getVersionCode();

            // For example, installed 12 with server "13" shows the prompt; an installed 13 or
            // higher shows nothing.
            if (currentVersion < Integer.parseInt(versionCode)) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainConsole.getParent());
                dialogBuilder.setTitle("发现新版本");
                dialogBuilder.setMessage(versionDesc)
                        .setNegativeButton("暂不更新", new CancelUpdateListener(this));
                dialogBuilder.setPositiveButton("立即更新", new DownloadUpdateListener(this, downloadUrl));

                dialogBuilder.create().show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
