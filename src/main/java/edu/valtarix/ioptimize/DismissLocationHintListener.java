/*
 * Negative handler for the use-last-location prompt in SearchSuggestionItemClickListener: clears
 * isSearching so a later shake can start a search again, then closes the dialog.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class DismissLocationHintListener implements DialogInterface.OnClickListener {

    final SearchSuggestionItemClickListener parentListener;

    DismissLocationHintListener(SearchSuggestionItemClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parentListener.mainConsole.isSearching = false;
        dialog.dismiss();
    }
}
