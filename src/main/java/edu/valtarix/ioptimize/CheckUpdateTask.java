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
            obj = apiresponse.getResult().getChild("edu").getChild("result").asStringMap();
            String s = (String)((Map) (obj)).get("version_code");
            String s1 = (String)((Map) (obj)).get("version_desc");
            String s2 = (String)((Map) (obj)).get("download_url");
            // Offer the update only when the server reports a newer version code
            if(activity.getVersionCode() < Integer.parseInt(s))
            {
                obj = new android.app.AlertDialog.Builder(activity.getContext());
                ((android.app.AlertDialog.Builder) (obj)).setTitle("\u53D1\u73B0\u65B0\u7248\u672C");
                ((android.app.AlertDialog.Builder) (obj)).setMessage(s1).setNegativeButton("\u6682\u4E0D\u66F4\u65B0", new CancelClickListener(this));
                ((android.app.AlertDialog.Builder) (obj)).setPositiveButton("\u7ACB\u5373\u66F4\u65B0", new DownloadClickListener(this, s2));
                obj = ((android.app.AlertDialog.Builder) (obj)).create();
                ((AlertDialog) (obj)).show();
            }
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
