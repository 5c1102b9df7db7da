/*
 * Handles a tap on a row of AllCity's cityAdapter list: passes that entry to the static
 * AllCity.selectCity, then redraws the screen.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.widget.AdapterView;

final class AllCityLineItemClickListener implements AdapterView.OnItemClickListener
{
	final AllCity city;
	
	AllCityLineItemClickListener(AllCity city) {
		this.city = city;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long identify) {
		AllCity.selectCity(city.cityAdapter.getCity(position));
		city.updateView();
	}
}
