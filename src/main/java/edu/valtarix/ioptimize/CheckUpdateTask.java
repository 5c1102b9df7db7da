/*
 * Checks for a newer app version. doInBackground calls ApiRequest.checkVersion off the main
 * thread. onPostExecute runs back on the UI thread, reads the edu/result map from the response and
 * compares its version_code with the activity's own. When the server's code is larger, it shows a
 * dialog: the negative button dismisses it, and the positive button hands download_url to
 * DownloadClickListener.
 */
package edu.valtarix.ioptimize;

import android.app.AlertDialog;
import android.os.AsyncTask;

import edu.valtarix.ioptimize.data.ApiResponse;
import edu.valtarix.ioptimize.task.http.ApiRequest;

import java.util.Map;

final class CheckUpdateTask extends AsyncTask
{
    final IMLineStationInformation activity;

    CheckUpdateTask(IMLineStationInformation information)
    {
        super();
        activity = information;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return ApiRequest.checkVersion();
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResponse apiresponse;
        apiresponse = (ApiResponse)obj;
        super.onPostExecute(apiresponse);
        try
        {
            // Any failure below goes to the catch, which only prints the stack trace, so no dialog
            // appears. Failures include a null response, a missing child node, or a version_code
            // that parseInt rejects.
            Map resultData = apiresponse.getResult().getChild("edu").getChild("result").asStringMap();
            String versionCode = (String)resultData.get("version_code");
            String versionDesc = (String)resultData.get("version_desc");
            String downloadUrl = (String)resultData.get("download_url");
            // Offer the update only when the server reports a newer version code
            if(activity.getVersionCode() < Integer.parseInt(versionCode))
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.getContext());
                dialogBuilder.setTitle("\u53D1\u73B0\u65B0\u7248\u672C");
                dialogBuilder.setMessage(versionDesc).setNegativeButton("\u6682\u4E0D\u66F4\u65B0", new CancelClickListener(this));
                dialogBuilder.setPositiveButton("\u7ACB\u5373\u66F4\u65B0", new DownloadClickListener(this, downloadUrl));
                dialogBuilder.create().show();
            }
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
