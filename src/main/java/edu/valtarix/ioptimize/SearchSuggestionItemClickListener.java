/*
 * Handles taps on the suggestion list in two ways, depending on which field has focus. With
 * simpleEditText focused, the tapped point becomes the destination. A route search then starts
 * from the current fix; if there is none, a prompt offers the last fix, and if that is missing too
 * a toast is shown. With any other field focused, the tapped history entry's name is written into
 * that field.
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
import edu.valtarix.ioptimize.util.ActivityTransition;

import java.util.List;

final class SearchSuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final MainConsole mainConsole;

    SearchSuggestionItemClickListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

        // When nothing has focus, the else branch runs; the null field then makes setText throw
        // inside its try, so the tap is ignored.
        if (mainConsole.getCurrentFocus() != null && mainConsole.getCurrentFocus().equals(mainConsole.simpleEditText)) {

            // Here position indexes the adapter's point list, so that list must line up with the
            // rows shown.
            mainConsole.cityData = mainConsole.historyAdapter.getPointInfo(position);

            // A coordinate of exactly 0.0 counts as no fix, so both start values must be non-zero
            // to search directly.
            if (mainConsole.startLatitude != 0.0 && mainConsole.startLongitude != 0.0) {

                Intent intent = new Intent(mainConsole, RouteList.class);

                double endLongitude = mainConsole.cityData.getLongitude();

                intent.putExtra("edu.valtarix.ioptimize.STARTNAME", "当前位置")
                      .putExtra("edu.valtarix.ioptimize.STARTLATITUDE", mainConsole.startLatitude)
                      .putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", mainConsole.startLongitude)
                      .putExtra("edu.valtarix.ioptimize.STARTADDRESS", "没有信息")
                      .putExtra("edu.valtarix.ioptimize.ENDNAME", mainConsole.cityData.getName())
                      .putExtra("edu.valtarix.ioptimize.ENDLATITUDE", mainConsole.cityData.getLatitude())
                      .putExtra("edu.valtarix.ioptimize.ENDLONGITUDE", endLongitude)
                      .putExtra("edu.valtarix.ioptimize.ENDADDRESS", mainConsole.cityData.getDetail())
                      .putExtra("edu.valtarix.ioptimize.SENDFROM", "edu.valtarix.ioptimize.MAINCONSOLE")
                      .putExtra("edu.valtarix.ioptimize.CURRENTCITY", MainConsole.currentCity)
                      .putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", MainConsole.isAlgorithmSelf)
                      .putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);

                mainConsole.preferences = mainConsole.getSharedPreferences("UserDefaults", 0);

                int totalSearches = mainConsole.preferences.getInt("totalSearchCount", 0);
                mainConsole.preferences.edit().putInt("totalSearchCount", totalSearches + 1).commit();

                mainConsole.startActivity(intent);
                ActivityTransition.create(mainConsole.getParent()).finishSimple();

            } else if (mainConsole.lastLatitude != 0.0 && mainConsole.lastLongitude != 0.0) {

                new AlertDialog.Builder(mainConsole)
                    .setTitle("还没有定到位呢亲，是否使用上一次的位置信息？")
                    .setPositiveButton("好啊", new RouteFromLastLocationListener(this))
                    .setNegativeButton("算了再等等吧", new DismissLocationHintListener(this))
                    .create()
                    .show();

            } else {
                // Clearing isSearching lets a later shake try again once a fix exists.
                mainConsole.isSearching = false;
                Toast.makeText(mainConsole, "没有定到位哦亲，还是用传统模式吧", Toast.LENGTH_SHORT).show();
            }

        } else {

            try {
                EditText currentFocus = (EditText)mainConsole.getCurrentFocus();

                // In this branch position indexes the search history for currentCity rather than
                // the adapter's point list; for example, tapping row 2 writes the name of history
                // entry 2. A non-EditText focus or an out-of-range position throws and is caught.
                List locations = mainConsole.routeHistory.getSearchHistory(MainConsole.currentCity);
                MapPoint location = (MapPoint)locations.get(position);

                currentFocus.setText(location.getName());
                // Puts the cursor after the inserted name.
                currentFocus.setSelection(currentFocus.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
