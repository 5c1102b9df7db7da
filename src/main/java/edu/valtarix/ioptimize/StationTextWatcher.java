/*
 * Switches IMLineStationActivity between its history view and its match view as the search box
 * changes, keeping flipperIndex equal to the flipper's displayed child. Non-empty text shows child
 * 1; with isAlgorithmSelf, it replaces historyEntries with the recorder's matches and binds a new
 * LineStationAdapter to poiList, and otherwise clears any existing entries. Empty text shows child
 * 0 and builds an adapter over cachedHistory with maxHistories. After each change the recorder's
 * database is closed.
 */
package edu.valtarix.ioptimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.adapter.LineStationAdapter;

public final class StationTextWatcher
    implements TextWatcher
{

	public StationTextWatcher(IMLineStationActivity imlinestationactivity)
    {
        activity = imlinestationactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
        EditText editText = (EditText)activity.getCurrentFocus();
        if(editText != null && editText.getText().toString().length() == 0)
        {
            activity.flipper.setDisplayedChild(0);
            activity.flipperIndex = 0;
            activity.stationAdapter = new LineStationAdapter(activity, activity.cachedHistory, activity.maxHistories);
        }
        RoutePlanner routeplanner = activity.recorder;
        // This runs after every change, so recorder must already be set by the time text is typed.
        routeplanner.closeDatabase();
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The flip here is repeated below; updateSearchState runs in between, with flipper and
        // flipperIndex already matching the current text.
        if(activity.searchInput.getText().length() == 0)
        {
            activity.flipper.setDisplayedChild(0);
            activity.flipperIndex=0;
        } else
        {
            activity.flipper.setDisplayedChild(1);
            activity.flipperIndex=1;
        }
        activity.updateSearchState();
        if(activity.searchInput.getText().length() != 0)
        {
            activity.flipperIndex=1;
            activity.flipper.setDisplayedChild(activity.flipperIndex);
            if(MainConsole.isAlgorithmSelf)
            {
            	// maxHistories is passed to the new adapter together with the matches.
            	activity.historyEntries = activity.recorder.findMatches(charsequence.toString());
                activity.stationAdapter = new LineStationAdapter(activity, activity.historyEntries, activity.maxHistories);
                activity.poiList.setAdapter(activity.stationAdapter);
                activity.poiList.setOnItemClickListener(activity.itemClickListener);
            } else
            if(activity.historyEntries != null)
            {
                // The list is cleared in place, so the same list object stays in historyEntries.
                activity.historyEntries.clear();
            }
        } else
        {
            activity.flipperIndex = 0;
            activity.flipper.setDisplayedChild(activity.flipperIndex);
            activity.stationAdapter = new LineStationAdapter(activity, activity.cachedHistory, activity.maxHistories);
        }
    }

    final IMLineStationActivity activity;
}
