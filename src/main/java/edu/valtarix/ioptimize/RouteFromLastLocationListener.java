/*
 * Positive handler for the use-last-location prompt in SearchSuggestionItemClickListener. The
 * RouteList intent's start is the last known coordinates, with fixed name and address strings, and
 * its end is the tapped cityData point. After adding the city, algorithm flag and mode 0, it
 * increments the stored search count and starts RouteList for a result.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.interfaces.RouteList;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class RouteFromLastLocationListener implements DialogInterface.OnClickListener {

    final SearchSuggestionItemClickListener parentListener;

    RouteFromLastLocationListener(SearchSuggestionItemClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(parentListener.mainConsole, RouteList.class);

        intent.putExtra("edu.valtarix.ioptimize.STARTNAME", "当前位置")
              .putExtra("edu.valtarix.ioptimize.STARTLATITUDE", parentListener.mainConsole.lastLatitude)
              .putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", parentListener.mainConsole.lastLongitude)
              .putExtra("edu.valtarix.ioptimize.STARTADDRESS", "没有信息")
              .putExtra("edu.valtarix.ioptimize.ENDNAME", parentListener.mainConsole.cityData.getName())
              .putExtra("edu.valtarix.ioptimize.ENDLATITUDE", parentListener.mainConsole.cityData.getLatitude())
              .putExtra("edu.valtarix.ioptimize.ENDLONGITUDE", parentListener.mainConsole.cityData.getLongitude())
              .putExtra("edu.valtarix.ioptimize.ENDADDRESS", parentListener.mainConsole.cityData.getDetail())
              .putExtra("edu.valtarix.ioptimize.SENDFROM", "edu.valtarix.ioptimize.MAINCONSOLE")
              .putExtra("edu.valtarix.ioptimize.CURRENTCITY", MainConsole.currentCity)
              .putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", MainConsole.isAlgorithmSelf)
              .putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);

        // Reassigns the console's preferences field to the UserDefaults file, so this counter and
        // later uses of the field go to that file.
        parentListener.mainConsole.preferences = parentListener.mainConsole.getSharedPreferences("UserDefaults", 0);

        // Read-then-write increment: a stored 4 becomes 5, and a missing key reads as 0, so the
        // first search stores 1.
        int totalSearches = parentListener.mainConsole.preferences.getInt("totalSearchCount", 0);
        parentListener.mainConsole.preferences.edit().putInt("totalSearchCount", totalSearches + 1).commit();

        parentListener.mainConsole.startActivityForResult(intent, 0);
        // Unlike the direct path in SearchSuggestionItemClickListener, this one uses request code
        // 0 and runs the transition on the console itself rather than on its parent.
        ActivityTransition.create(parentListener.mainConsole).finishSimple();
    }
}
