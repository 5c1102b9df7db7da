/*
 * Starts a bus-line search from LineStation's input. It hides the keyboard and shows the progress
 * dialog, then runs BusLineSearchTask on a new thread with the text as typed; the text is trimmed
 * only for the emptiness check.
 */
package edu.valtarix.ioptimize;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SearchClickListener
  implements View.OnClickListener
{
  final LineStation station;

  SearchClickListener(LineStation paramLineStation)
  {
    this.station = paramLineStation;
  }

  public final void onClick(View paramView)
  {
    String str = this.station.searchInput.getText().toString();
    // Empty input, or only spaces, only shows a toast; no search thread starts.
    if (TextUtils.isEmpty(str.trim()))
    {
      Toast.makeText(this.station, "请输入查询的关键字", Toast.LENGTH_SHORT).show();
      return;
    }
    this.station.hideKeyboard();
    this.station.searchDialog.show();
    new Thread(new BusLineSearchTask(this, str)).start();
  }
}
