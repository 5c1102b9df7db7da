/*
 * Click handler that exchanges the texts of traditionalStartEdit and traditionalEndEdit.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class SwapFieldsClickListener implements View.OnClickListener {

    final MainConsole mainConsole;

    SwapFieldsClickListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {

        // The start text is copied to a String first because the next line overwrites that field;
        // for example, start A, end B becomes start B, end A.
        String tempText = mainConsole.traditionalStartEdit.getText().toString();

        mainConsole.traditionalStartEdit.setText(mainConsole.traditionalEndEdit.getText().toString());
        mainConsole.traditionalEndEdit.setText(tempText);
    }
}
