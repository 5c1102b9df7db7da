/*
 * Selects sort mode 3: sets the field, refreshes the mode views, then persists the choice with
 * saveSortMode.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

final class SortModeThirdClickListener implements View.OnClickListener
{
	final SortModeSelection selection;
	
	SortModeThirdClickListener(SortModeSelection selection) {
		this.selection = selection;
	}

	public final void onClick(View view) {
		selection.sortMode = 3;
		selection.updateSortModeViews();
		selection.saveSortMode(selection.sortMode);
	}
}
