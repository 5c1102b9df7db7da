/*
 * Accept button of that dialog. It starts the same RouteList search as
 * MainConsoleItemClickListener, but from the console's last saved position instead of a live fix.
 * The destination is read from console.cityData, so the item listener must set it before showing
 * the dialog.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.interfaces.RouteList;

final class RouteConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final MainConsoleItemClickListener owner;

  RouteConfirmClickListener(MainConsoleItemClickListener paramMainConsoleItemClickListener)
  {
    this.owner = paramMainConsoleItemClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    Intent localIntent = new Intent(this.owner.console, RouteList.class);
    // Only the start coordinates differ from the live-fix path. All other extras, including
    // SENDFROM, CURRENTCITY and MAINCONSOLEMODE 0, match it and should be changed together.
    localIntent.putExtra("edu.valtarix.ioptimize.STARTNAME", "当前位置").putExtra("edu.valtarix.ioptimize.STARTLATITUDE", this.owner.console.lastLatitude).putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", this.owner.console.lastLongitude).putExtra("edu.valtarix.ioptimize.STARTADDRESS", "没有信息").putExtra("edu.valtarix.ioptimize.ENDNAME", this.owner.console.cityData.getName()).putExtra("edu.valtarix.ioptimize.ENDLATITUDE", this.owner.console.cityData.getLatitude()).putExtra("edu.valtarix.ioptimize.ENDLONGITUDE", this.owner.console.cityData.getLongitude()).putExtra("edu.valtarix.ioptimize.ENDADDRESS", this.owner.console.cityData.getDetail()).putExtra("edu.valtarix.ioptimize.SENDFROM", "edu.valtarix.ioptimize.MAINCONSOLE").putExtra("edu.valtarix.ioptimize.CURRENTCITY", MainConsole.currentCity).putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", MainConsole.isAlgorithmSelf).putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);
    this.owner.console.preferences = this.owner.console.getSharedPreferences("UserDefaults", 0);
    // Counts the search in totalSearchCount exactly as the live-fix path does.
    this.owner.console.preferences.edit().putInt("totalSearchCount", this.owner.console.preferences.getInt("totalSearchCount", 0) + 1).commit();
    // Uses the same request code 1 as the live-fix path.
    this.owner.console.startActivityForResult(localIntent, 1);
  }
}
