/*
 * Opens the AllCity screen for a result with request code 0; AllCityBackClickListener returns
 * RESULT_OK from it when its level is 0.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.Intent;
import android.view.View;

final class CitySelectionOpenAllCityClickListener implements View.OnClickListener
{
	final CitySelection selection;
	
	CitySelectionOpenAllCityClickListener(CitySelection selection) {
		this.selection = selection;
	}
	
	public final void onClick(View view) {
		Intent intent = new Intent(selection, AllCity.class);
		selection.startActivityForResult(intent, 0);
	}
}
