/*
 * Selects sort mode 1: sets the field, refreshes the mode views, then persists the choice with
 * saveSortMode.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

final class SortModeFirstClickListener implements View.OnClickListener
{
	final SortModeSelection selection;
	
	SortModeFirstClickListener(SortModeSelection selection) {
		this.selection = selection;
	}

	public final void onClick(View view) {
		selection.sortMode = 1;
		selection.updateSortModeViews();
		selection.saveSortMode(selection.sortMode);
	}
}
