/*
 * Keeps MainConsole's result list in step with the search box. Each text change switches the
 * flipper to page 2 and rebuilds poiAdapter. With isAlgorithmSelf, it runs a full-text place
 * search through a RoutePlanner created on first use and shows the matches in mode 0; otherwise it
 * shows an empty mode 1 list. After each change, an empty focused field sends the flipper back to
 * page 0, and the planner's database is closed.
 */
package edu.valtarix.ioptimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import edu.valtarix.ioptimize.route.RoutePlanner;

import java.util.ArrayList;

public final class SearchTextWatcher2
    implements TextWatcher
{

    public SearchTextWatcher2(MainConsole mainconsole)
    {
        console = mainconsole;
    }

    public final void afterTextChanged(Editable editable)
    {
        try {
            EditText editText = (EditText)console.getCurrentFocus();
            // Checks the focused view, not the edited one; if focus is not an EditText, the cast
            // throws and the catch below absorbs it.
            if(editText != null && editText.getText().length() == 0)
            {
                console.startPage = 0;
                console.mapHistoryFlipper.setDisplayedChild(console.startPage);
                console.historyTitle.setText("常用地点");
            }
            RoutePlanner dl = console.dataLoader;
            // When dataLoader was never created, this throws NullPointerException, which the catch
            // absorbs.
            dl.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    //搜索栏的内容改变了
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The flipper is switched only when not already on page 2, so repeated keystrokes do not
        // reset it each time.
        if(console.startPage != 2 )
        {
            console.startPage = 2;
            console.mapHistoryFlipper.setDisplayedChild(console.startPage);
            console.historyTitle.setText("常用地点");
        }
        text = charsequence.toString(); // 获取输入的文字内容
        if(MainConsole.isAlgorithmSelf) // 若使用我们的算法
        {
        	// 懒加载
            if(console.dataLoader == null)
                console.dataLoader = new RoutePlanner(console, "edu.valtarix.ioptimize.MAINCONSOLE");
            console.matchedPois = console.dataLoader.searchPlacesFts(text);
            console.poiAdapter = new PoiAdapter(console, console, console.matchedPois, (byte)0);
        } else {
            // An empty mode 1 list shows no rows.
            console.poiAdapter = new PoiAdapter(console, console, new ArrayList());
        }
        console.poiListView.setAdapter(console.poiAdapter);
        console.poiListView.setOnItemClickListener(console.itemClickListener);
    }

    private String text;
    final MainConsole console;
}
