/*
 * Handles a tap on a hot-city row: makes that city the default, refreshes the hot-city list, then
 * closes the CitySelection screen.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.widget.AdapterView;

final class CitySelectionItemClickListener implements AdapterView.OnItemClickListener
{
	final CitySelection selection;
	
	CitySelectionItemClickListener(CitySelection selection) {
		this.selection = selection;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long identify) {
		selection.setDefaultCity(selection.hotCityAdapter.getCity(position));
		selection.updateHotCityList();
		selection.finish();
	}
}
