/*
 * Click handler that empties MainConsole's traditionalStartEdit, the counterpart
 * SwapFieldsClickListener exchanges with traditionalEndEdit.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class ClearStartTextListener implements View.OnClickListener {

    final MainConsole mainConsole;

    ClearStartTextListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {
        mainConsole.traditionalStartEdit.setText("");
    }
}
