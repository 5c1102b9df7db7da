/*
 * Opens the "UserDefaults" preferences in onCreate and keeps the handle for every read and write.
 * updateHotCityList recreates the adapter from CityUtils.HOT_CITIES with the stored city and
 * storedDataVersion. It runs at creation and again whenever AllCity returns RESULT_OK for request
 * 0. gpsCityName is static, so the resolved name is shared beyond this instance.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import edu.valtarix.ioptimize.adapter.HotCityAdapter;
import edu.valtarix.ioptimize.data.CityUtils;
import edu.valtarix.ioptimize.tshua.R;

import java.util.Arrays;

/**
 * City choice: the hot cities, the GPS city and the way to all cities (AllCity). A choice is
 * stored as "theDefaultCityName" in the "UserDefaults" preferences, which MainConsole rereads.
 */
public class CitySelection extends Activity {

	static String gpsCityName;
	HotCityAdapter hotCityAdapter;
	private ListView hotCityListView;
	private SharedPreferences preferences;

	final void setDefaultCity(String city)
	{
		// preferences is set only in onCreate, so this must not be called before it; commit writes
		// synchronously.
		preferences.edit().putString("theDefaultCityName", city).commit();
	}

	/**
	 * Rebuilds the hot city list, so its check mark follows the stored city.
	 */
	final void updateHotCityList()
	{
		// A new adapter is made rather than the old one being updated; both preference values
		// default to an empty string.
		hotCityAdapter = new HotCityAdapter(this, Arrays.asList(CityUtils.HOT_CITIES),
				preferences.getString("theDefaultCityName", ""), preferences.getString("storedDataVersion", ""));
		hotCityListView.setAdapter(hotCityAdapter);
	}

/*--Context control----------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_selection);

		preferences = getSharedPreferences("UserDefaults", MODE_PRIVATE);
		// Unset or "null" means 北京, as in MainConsole.
		gpsCityName = preferences.getString("GPSCityName", "");
		// Example: a stored "null市" contains "null" and so becomes 北京, just as an empty value
		// does.
		if (gpsCityName.length() == 0 || gpsCityName.contains("null"))
			gpsCityName = "北京";

		hotCityListView = (ListView)findViewById(R.id.citySelectionHotCityListView);
		updateHotCityList();
		hotCityListView.setOnItemClickListener(new CitySelectionItemClickListener(this));

		TextView gpsCityView = (TextView)findViewById(R.id.citySelectionGpsCity);
		gpsCityView.setText(gpsCityName);
		gpsCityView.setOnClickListener(new CitySelectionResetClickListener(this));
		((TextView)findViewById(R.id.citySelectionAllCity)).setOnClickListener(new CitySelectionOpenAllCityClickListener(this));
		((Button)findViewById(R.id.citySelectionCloseButton)).setOnClickListener(new CitySelectionCloseClickListener(this));
	}

	/**
	 * Any other request code or result leaves the hot city list as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// AllCity (request code 0) has stored its choice.
		if (requestCode == 0 && resultCode == RESULT_OK)
			updateHotCityList();
	}
}
