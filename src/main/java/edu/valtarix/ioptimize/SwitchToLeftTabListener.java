/*
 * Click handler that acts only when searchMode is 1. It sets mode 0, resizes the mode flipper and
 * shows child 0. It then gives the left title button its pressed background and the middle button
 * its normal one; in mode 0, clicks do nothing.
 */
package edu.valtarix.ioptimize;

import android.view.View;

import edu.valtarix.ioptimize.tshua.R;

final class SwitchToLeftTabListener implements View.OnClickListener {

    final MainConsole mainConsole;

    SwitchToLeftTabListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {
        if (mainConsole.searchMode == 1) {
            mainConsole.searchMode = 0;
            MainConsole.resizeModeFlipper(mainConsole);
            mainConsole.modeFlipper.setDisplayedChild(0);
            mainConsole.simpleButton.setBackgroundResource(R.drawable.mainconsole_title_left_button_press);
            mainConsole.traditionalButton.setBackgroundResource(R.drawable.mainconsole_title_mid_button_normal);
        }
    }
}
