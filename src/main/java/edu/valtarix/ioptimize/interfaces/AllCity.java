/*
 * A two-level picker driven by the level field. updateView rebuilds the list from
 * CityUtils.PROVINCES on every call, where each row holds the province name first and then its
 * cities. It also swaps the item click listener to match the level. selectCity writes through the
 * application context, so it needs no instance of this activity.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.adapter.CityListAdapter;
import edu.valtarix.ioptimize.data.CityUtils;
import edu.valtarix.ioptimize.tshua.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All cities: level 0 lists the provinces, level 1 the cities of selectedProvince. A city tap
 * stores it as "theDefaultCityName".
 */
public class AllCity extends Activity {

	int level = 0;
	String selectedProvince;
	CityListAdapter provinceAdapter;
	CityListAdapter cityAdapter;
	private ListView listView;
	private TextView titleView;

	static void selectCity(String city)
	{
		// commit writes synchronously, so the value is stored before the caller continues.
		MyApp.appContext.getSharedPreferences("UserDefaults", MODE_PRIVATE).edit().putString("theDefaultCityName", city).commit();
	}

	final void updateView()
	{
		// Read on every rebuild so that both adapters can mark the stored city; it is empty when
		// none has been stored.
		String currentCity = getSharedPreferences("UserDefaults", MODE_PRIVATE).getString("theDefaultCityName", "");
		if (level == 0)
		{
			List<String> provinces = new ArrayList<String>();
			for (String[] province : CityUtils.PROVINCES)
				provinces.add(province[0]);
			provinceAdapter = new CityListAdapter(this, provinces, currentCity, 0);
			listView.setAdapter(provinceAdapter);
			listView.setOnItemClickListener(new AllCityCityItemClickListener(this));
			titleView.setText("全部城市");
		}
		else
		{
			List<String> cities = new ArrayList<String>();
			// Example: the row {"广东", "广州", "深圳"} yields [广州, 深圳] as a view backed by the array.
			// An unknown selectedProvince leaves the empty list.
			for (String[] province : CityUtils.PROVINCES)
				if (province[0].equals(selectedProvince))
					cities = Arrays.asList(province).subList(1, province.length);
			// The adapter's last argument, 0 or 1, matches the current level.
			cityAdapter = new CityListAdapter(this, cities, currentCity, 1);
			listView.setAdapter(cityAdapter);
			listView.setOnItemClickListener(new AllCityLineItemClickListener(this));
			titleView.setText(selectedProvince);
		}
	}

/*--Context control----------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_city);

		listView = (ListView)findViewById(R.id.allCityListView);
		titleView = (TextView)findViewById(R.id.allCityTitle);
		((Button)findViewById(R.id.allCityBackButton)).setOnClickListener(new AllCityBackClickListener(this));
		updateView();
	}
}
