/*
 * On any focus change of the search box, gained or lost, MainConsole's flipper returns to page 0
 * and the history title is reset to its fixed text.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class SearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    private SearchFocusListener(MainConsole mainconsole)
    {
        console = mainconsole;
    }

    /**
     * The byte argument is never read; it only makes this package-visible constructor distinct
     * from the private one.
     */
    SearchFocusListener(MainConsole mainconsole, byte byte0)
    {
        this(mainconsole);
    }

    //搜索栏的聚焦变换，用于更换显示栏目
    public final void onFocusChange(View view, boolean flag)
    {
        console.startPage = 0;
        console.mapHistoryFlipper.setDisplayedChild(console.startPage);
        console.historyTitle.setText("常用地点");
    }

    final MainConsole console;
}
