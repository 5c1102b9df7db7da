/*
 * Builds three intent tabs on a TabHost backed by the group's LocalActivityManager. Each tab's tag
 * is also its label, and the tags match Help's page titles. No tab is selected explicitly, so the
 * first tab added is the one shown.
 */
package edu.valtarix.ioptimize.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import edu.valtarix.ioptimize.IMLineStationActivity;
import edu.valtarix.ioptimize.LineStation;
import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.tshua.R;

/**
 * The launcher: hosts the three top-level screens as tabs, each with this activity as its parent,
 * which also hands their activity results back to them.
 */
public class SplashActivity extends ActivityGroup
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		TabHost tabHost = (TabHost) findViewById(R.id.splashTabHost);
		tabHost.setup(getLocalActivityManager());
		tabHost.addTab(tabHost.newTabSpec("路线查询").setIndicator("路线查询")
				.setContent(new Intent(this, MainConsole.class)));
		tabHost.addTab(tabHost.newTabSpec("线站查询").setIndicator("线站查询")
				.setContent(new Intent(this, LineStation.class)));
		tabHost.addTab(tabHost.newTabSpec("实时公交").setIndicator("实时公交")
				.setContent(new Intent(this, IMLineStationActivity.class)));
	}
}
