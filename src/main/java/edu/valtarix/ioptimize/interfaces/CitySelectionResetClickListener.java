/*
 * Resets the default city to the static CitySelection.gpsCityName and refreshes the hot-city list,
 * leaving the screen open.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

final class CitySelectionResetClickListener implements View.OnClickListener
{
	final CitySelection selection;
	
	CitySelectionResetClickListener(CitySelection selection) {
		this.selection = selection;
	}

	public final void onClick(View v) {
		selection.setDefaultCity(CitySelection.gpsCityName);
		selection.updateHotCityList();
	}
}
