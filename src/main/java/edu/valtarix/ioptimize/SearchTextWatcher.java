/*
 * Keeps LineStation's two-page flipper in step with the search box: empty text shows page 0 with
 * the cached history, other text shows page 1. In self-algorithm mode each change matches stations
 * locally through recorder and lists them in poiList. Otherwise it clears old entries and reveals
 * the search button for a network search. afterTextChanged closes the recorder's database after
 * every edit.
 */
package edu.valtarix.ioptimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import edu.valtarix.ioptimize.adapter.LineStationAdapter;

public final class SearchTextWatcher
  implements TextWatcher
{
  final LineStation station;

  public SearchTextWatcher(LineStation station)
  {
    this.station = station;
  }

  public final void afterTextChanged(Editable editable)
  {
    // The cast expects the focused view to be an EditText; with no focus, the history reset is
    // skipped.
    EditText currentFocus=(EditText)station.getCurrentFocus() ;
    if (currentFocus!= null && currentFocus.getText().length() == 0)
    {
      station.flipper.setDisplayedChild(0);
      station.flipperIndex = 0;
      // A new adapter is built over cachedHistory with maxHistories on each reset, and the item
      // listener is set again.
      station.stationAdapter = new LineStationAdapter(station, station.cachedHistory, station.maxHistories);
      station.historyList.setAdapter(station.stationAdapter);
      station.historyList.setOnItemClickListener(station.itemClickListener);
    }
    station.recorder.closeDatabase();
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int start)
  {
  }

  public final void onTextChanged(CharSequence sequence, int paramInt1, int paramInt2, int start)
  {
    if (station.searchInput.getText().length() == 0)
    {
      station.flipper.setDisplayedChild(0);
      station.flipperIndex = 0;
    }
    	else
    	{
    		station.flipper.setDisplayedChild(1);
    		station.flipperIndex = 1;
    	}
    // updateSearchState runs between the first page choice and the second one below, which decides
    // the final page.
    station.updateSearchState();
    if (station.searchInput.getText().length() != 0)
    {
      station.flipperIndex = 1;
      station.flipper.setDisplayedChild(station.flipperIndex);
      if (MainConsole.isAlgorithmSelf)
      {
        // findMatches runs on the UI thread for every change, always with the whole current text.
        station.stationEntries = station.recorder.findMatches(sequence.toString());
        station.stationAdapter = new LineStationAdapter(station, station.stationEntries, station.maxHistories);
        station.poiList.setAdapter(station.stationAdapter);
        station.poiList.setOnItemClickListener(station.itemClickListener);
      }
      else
      {
        // Clearing drops earlier network results so they are not shown for new text;
        // stationEntries may still be null before any search.
        if (station.stationEntries != null)
          station.stationEntries.clear();
        // 0 is View.VISIBLE, so the button is only set when it is not already shown.
        if (station.searchButton.getVisibility() != 0)
          station.searchButton.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      station.flipperIndex = 0;
      station.flipper.setDisplayedChild(station.flipperIndex);
      station.stationAdapter = new LineStationAdapter(station, station.cachedHistory, station.maxHistories);
      station.historyList.setAdapter(station.stationAdapter);
      station.historyList.setOnItemClickListener(station.itemClickListener);
    }
  }

}
