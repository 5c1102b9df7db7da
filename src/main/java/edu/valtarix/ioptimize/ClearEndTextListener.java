/*
 * Click handler that empties MainConsole's simpleEditText, the field whose focus
 * SearchSuggestionItemClickListener checks.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class ClearEndTextListener implements View.OnClickListener {

    final MainConsole mainConsole;

    ClearEndTextListener(MainConsole mainConsole) {
        this.mainConsole = mainConsole;
    }

    @Override
    public final void onClick(View v) {
        mainConsole.simpleEditText.setText("");
    }
}
