/*
 * Closes the CitySelection screen on click, without setting a result or changing the city.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

final class CitySelectionCloseClickListener implements android.view.View.OnClickListener
{
	final CitySelection selection;
	
	CitySelectionCloseClickListener(CitySelection selection) {
		this.selection = selection;
	}

	public final void onClick(View v) {
		selection.finish();
	}
}
