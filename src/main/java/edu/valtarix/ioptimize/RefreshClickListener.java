/*
 * Click handler that starts a search through MainConsole.startSearch, the same entry point a shake
 * uses in ShakeSensorListener.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final MainConsole mainConsole;

    RefreshClickListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {
        MainConsole.startSearch(mainConsole);
    }
}
