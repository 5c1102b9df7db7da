/*
 * Click handler that acts only when startPage is 1: it flips mapHistoryFlipper back to child 0,
 * resets startPage to 0 and restores that page's title; otherwise a click does nothing.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class FrequentTabBackListener implements View.OnClickListener {

    final MainConsole mainConsole;

    FrequentTabBackListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {
        if (mainConsole.startPage == 1) {
            mainConsole.mapHistoryFlipper.setDisplayedChild(0);
            mainConsole.startPage = 0;
            mainConsole.historyTitle.setText("常用地点");
        }
    }
}
