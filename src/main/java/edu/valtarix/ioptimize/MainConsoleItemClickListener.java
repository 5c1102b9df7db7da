/*
 * Handles a tap in MainConsole's suggestion list. With the simple search box focused, the tapped
 * point becomes the destination and a RouteList search starts from the live fix or, after a
 * dialog, from the last saved fix. With no fix at all, searching is cancelled with a toast. With
 * another EditText focused, the suggestion's name is only copied into it.
 */
package edu.valtarix.ioptimize;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.interfaces.RouteList;

final class MainConsoleItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MainConsole console;

  MainConsoleItemClickListener(MainConsole paramMainConsole)
  {
    this.console = paramMainConsole;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The focused view decides which list the position refers to: poiAdapter for the simple box,
    // matchedPois for the others.
    if (this.console.getCurrentFocus().equals(this.console.simpleEditText))
    {
      // cityData is kept on the console because RouteConfirmClickListener reads it later if the
      // dialog is accepted.
      this.console.cityData = this.console.poiAdapter.getPointInfo(paramInt);
      if ((this.console.startLatitude != 0.0D) && (this.console.startLongitude != 0.0D))
      {
        Intent localIntent = new Intent(console, RouteList.class);
        // The start coordinates are the live fix and the end is the tapped point. SENDFROM marks
        // the request as coming from the main console, with MAINCONSOLEMODE 0.
        localIntent.putExtra("edu.valtarix.ioptimize.STARTNAME", "当前位置").putExtra("edu.valtarix.ioptimize.STARTLATITUDE", this.console.startLatitude).putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", this.console.startLongitude).putExtra("edu.valtarix.ioptimize.STARTADDRESS", "没有信息").putExtra("edu.valtarix.ioptimize.ENDNAME", this.console.cityData.getName()).putExtra("edu.valtarix.ioptimize.ENDLATITUDE", this.console.cityData.getLatitude()).putExtra("edu.valtarix.ioptimize.ENDLONGITUDE", this.console.cityData.getLongitude()).putExtra("edu.valtarix.ioptimize.ENDADDRESS", this.console.cityData.getDetail()).putExtra("edu.valtarix.ioptimize.SENDFROM", "edu.valtarix.ioptimize.MAINCONSOLE").putExtra("edu.valtarix.ioptimize.CURRENTCITY", MainConsole.currentCity).putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", MainConsole.isAlgorithmSelf).putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);
        this.console.preferences = this.console.getSharedPreferences("UserDefaults", 0);
        // Each route search adds one to totalSearchCount in the UserDefaults preferences, which
        // starts from 0; a stored 4 becomes 5. commit writes the value synchronously.
        this.console.preferences.edit().putInt("totalSearchCount", this.console.preferences.getInt("totalSearchCount", 0) + 1).commit();
        this.console.startActivityForResult(localIntent, 1);
        return;
      }
      if ((this.console.lastLatitude != 0.0D) && (this.console.lastLongitude != 0.0D))
      {
        // The dialog is built on the parent activity. Accepting runs RouteConfirmClickListener;
        // declining runs RouteCancelClickListener.
        new AlertDialog.Builder(this.console.getParent()).setTitle("还没有定到位呢亲，是否使用上一次的位置信息？").setPositiveButton("好啊", new RouteConfirmClickListener(this)).setNegativeButton("算了再等等吧", new RouteCancelClickListener(this)).create().show();
        return;
      }
    }
    else
    {
      EditText localEditText = (EditText)console.getCurrentFocus();
      localEditText.setText(((MapPoint)console.matchedPois.get(paramInt)).getName());
      // Moves the cursor to the end of the copied name.
      localEditText.setSelection(localEditText.getText().length());
      return;
    }
    // Reached only with the simple box focused and neither a live nor a saved fix.
    this.console.isSearching = false;
    Toast.makeText(this.console, "没有定到位哦亲，还是用传统模式吧", Toast.LENGTH_SHORT).show();
  }
}
