/*
 * Click handler that empties MainConsole's traditionalEndEdit, the field SwapFieldsClickListener
 * exchanges with traditionalStartEdit.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class ClearSecondaryTextListener implements View.OnClickListener {

    final MainConsole mainConsole;

    ClearSecondaryTextListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {
        mainConsole.traditionalEndEdit.setText("");
    }
}
