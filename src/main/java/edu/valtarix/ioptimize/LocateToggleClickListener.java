/*
 * Toggles MainConsole between its history page (flipper child 0, startPage 0) and its map page
 * (child 1, startPage 1). The map page opens only once a fix exists; a latitude or longitude of
 * exactly 0.0 counts as no fix. Without a fix, a saved last position brings up a dialog; with
 * neither, a short toast asks the user to wait.
 */
package edu.valtarix.ioptimize;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class LocateToggleClickListener
  implements View.OnClickListener
{
  final MainConsole console;

  LocateToggleClickListener(MainConsole paramMainConsole)
  {
    this.console = paramMainConsole;
  }

  public final void onClick(View paramView)
  {
    if (this.console.startPage == 1)
    {
      this.console.mapHistoryFlipper.setDisplayedChild(0);
      this.console.startPage = 0;
      this.console.historyTitle.setText("常用地点");
    }
    else if ((this.console.startLatitude != 0.0D) && (this.console.startLongitude != 0.0D))
    {
      this.console.mapHistoryFlipper.setDisplayedChild(1);
      this.console.startPage = 1;
      this.console.historyTitle.setText("地图定位");
      // When the GPS city differs from the chosen city, message 2 goes to messageHandler after the
      // page has switched.
      if (!MainConsole.gpsCityName.equals(MainConsole.currentCity))
      {
        this.console.messageHandler.sendMessage(Message.obtain(this.console.messageHandler, 2));
        return;
      }
    }
    else if ((this.console.lastLatitude != 0.0D) && (this.console.lastLongitude != 0.0D))
    {
      // The dialog's listeners are given this listener and reach the console through it.
      new AlertDialog.Builder(this.console).setTitle("还没有定到位呢亲，是否使用上一次的位置信息？").setPositiveButton("好啊", new LocateDialogOkListener(this)).setNegativeButton("算了再等等吧", new CancelDialogListener(this)).create().show();
      return;
    }
    else
    {
      Toast.makeText(this.console, "还没定到位呢亲，稍安勿躁", Toast.LENGTH_SHORT).show();
    }
  }
}
