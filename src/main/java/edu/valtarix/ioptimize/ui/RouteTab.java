package edu.valtarix.ioptimize.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import edu.valtarix.ioptimize.maputils.RouteInformation;
import edu.valtarix.ioptimize.tshua.R;

/**
 * The route details started by a plan row of RouteList: hosts RouteInformation as its one tab, the
 * way IMInfoTab hosts its tabs (its lifecycle passed on), so RouteInformation runs with this activity
 * as its parent.
 */
public class RouteTab extends BaseActivity
{
	private TabHost tabHost;
	private LocalActivityManager alm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_tab);

		alm = new LocalActivityManager(this, true);
		tabHost = (TabHost) findViewById(R.id.routeTabHost);
		alm.dispatchCreate(savedInstanceState);
		tabHost.setup(alm);
		tabHost.addTab(tabHost.newTabSpec("方案").setIndicator("方案")
				.setContent(new Intent(this, RouteInformation.class)));
		tabHost.setCurrentTabByTag("方案");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		alm.dispatchResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		alm.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		alm.dispatchDestroy(isFinishing());
	}
}
