/*
 * Back button for the AllCity screen. At level 0 it closes the screen with RESULT_OK and a
 * CitySelection intent; at any other level it returns to level 0 and redraws.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AllCityBackClickListener implements android.view.View.OnClickListener
{
	final AllCity city;
	
	AllCityBackClickListener(AllCity city) {
		this.city = city;
	}

	public final void onClick(View view) {
		if (city.level == 0) {
			Intent intent = new Intent(city, CitySelection.class);
			city.setResult(Activity.RESULT_OK, intent);
			city.finish();
		} else {
			city.level = 0;
			city.updateView();
		}
	}
}
