/*
 * Selects sort mode 2: sets the field, refreshes the mode views, then persists the choice with
 * saveSortMode.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

final class SortModeSecondClickListener implements View.OnClickListener
{
	final SortModeSelection selection;
	
	SortModeSecondClickListener(SortModeSelection selection) {
		this.selection = selection;
	}

	public final void onClick(View view) {
		selection.sortMode = 2;
		selection.updateSortModeViews();
		selection.saveSortMode(selection.sortMode);
	}
}
