package edu.valtarix.ioptimize;

import android.view.View;

import edu.valtarix.ioptimize.tshua.R;

/**
 * Mirror of SwitchToLeftTabListener for search mode 1. Only from mode 0 does it set the mode,
 * resize the flipper, show child 1 and move the pressed background from the left title button to
 * the middle one.
 */
final class SwitchToRightTabListener implements View.OnClickListener {

    final MainConsole mainConsole;

    SwitchToRightTabListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {
        if (mainConsole.searchMode == 0) {
            mainConsole.searchMode = 1;
            MainConsole.resizeModeFlipper(mainConsole);
            mainConsole.modeFlipper.setDisplayedChild(1);
            mainConsole.simpleButton.setBackgroundResource(R.drawable.mainconsole_title_left_button_normal);
            mainConsole.traditionalButton.setBackgroundResource(R.drawable.mainconsole_title_mid_button_press);
        }
    }
}
