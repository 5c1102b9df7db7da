package edu.valtarix.ioptimize.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import edu.valtarix.ioptimize.IMLineStationActivity;
import edu.valtarix.ioptimize.LineStation;
import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.adapter.GalleryAdapter;
import edu.valtarix.ioptimize.tshua.R;

/**
 * The launcher: hosts the three top-level screens as tabs, each with this activity as its parent.
 */
public class SplashActivity extends BaseActivity
{
	public static GalleryAdapter busStationAdapter;

	private LocalActivityManager alm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		alm = new LocalActivityManager(this, true);
		TabHost tabHost = (TabHost) findViewById(R.id.splashTabHost);
		alm.dispatchCreate(savedInstanceState);
		tabHost.setup(alm);
		tabHost.addTab(tabHost.newTabSpec("路线查询").setIndicator("路线查询")
				.setContent(new Intent(this, MainConsole.class)));
		tabHost.addTab(tabHost.newTabSpec("线站查询").setIndicator("线站查询")
				.setContent(new Intent(this, LineStation.class)));
		tabHost.addTab(tabHost.newTabSpec("实时公交").setIndicator("实时公交")
				.setContent(new Intent(this, IMLineStationActivity.class)));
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
