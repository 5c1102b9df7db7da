/*
 * Sets up a TabHost on the group's LocalActivityManager, which setup must receive before addTab
 * can start an intent tab. It then adds the single tab tagged 方案, with RouteInformation as its
 * content, and selects it.
 */
package edu.valtarix.ioptimize.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import edu.valtarix.ioptimize.maputils.RouteInformation;
import edu.valtarix.ioptimize.tshua.R;

/**
 * The route details started by a plan row of RouteList: hosts RouteInformation as its one tab, as
 * SplashActivity hosts its tabs, so RouteInformation runs with this activity as its parent and
 * follows its lifecycle.
 */
public class RouteTab extends ActivityGroup
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_route_tab);

		TabHost tabHost = (TabHost) findViewById(R.id.routeTabHost);
		tabHost.setup(getLocalActivityManager());
		tabHost.addTab(tabHost.newTabSpec("方案").setIndicator("方案")
				.setContent(new Intent(this, RouteInformation.class)));
		tabHost.setCurrentTabByTag("方案");
	}
}
