/*
 * Starts a bus-line search by station name using the text in the activity's search box. It shows a
 * progress dialog and runs BusLineSearchTask2 on a new thread; blank input only shows a toast.
 */
package edu.valtarix.ioptimize;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SearchClickListener2
    implements android.view.View.OnClickListener
{

    SearchClickListener2(IMLineStationActivity imlinestationactivity)
    {
        activity = imlinestationactivity;
    }

    public final void onClick(View view)
    {
        String keyword = activity.searchInput.getText().toString();
        // Input of only spaces counts as empty.
        if(TextUtils.isEmpty(keyword.trim()))
        {
            Toast.makeText(activity, "\u8bf7\u8f93\u5165\u8981\u67e5\u8be2\u7684\u5173\u952e\u5b57", Toast.LENGTH_SHORT).show();
        } else
        {
            activity.hideKeyboard();
            // The keyword is trimmed so that surrounding spaces never reach the query.
            keyword = keyword.trim();
            activity.progressDialog.setMessage("\u6b63\u5728\u67e5\u8be2\u7ebf\u8def");
            // The dialog is shown before the thread starts, so it is already up while the search
            // runs.
            activity.progressDialog.show();
            (new Thread(new BusLineSearchTask2(this, keyword))).start();
        }
    }

    final IMLineStationActivity activity;
}
