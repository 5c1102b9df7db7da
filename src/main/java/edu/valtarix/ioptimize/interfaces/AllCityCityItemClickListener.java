/*
 * Handles a tap on a province row: switches AllCity to level 1, stores the tapped entry as
 * selectedProvince, then redraws the screen.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.widget.AdapterView;

final class AllCityCityItemClickListener implements AdapterView.OnItemClickListener
{
	final AllCity city;
	
	AllCityCityItemClickListener(AllCity city) {
		this.city = city;
	}
	
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long identify) {
		city.level = 1;
		city.selectedProvince = city.provinceAdapter.getCity(position);
		city.updateView();
	}
}
