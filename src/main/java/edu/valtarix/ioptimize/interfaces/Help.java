/*
 * Builds three text pages into pageViews, which HelpPagerAdapter receives through this activity.
 * fromAction records the caller from the intent so that the navigation listener can pick where to
 * return.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.valtarix.ioptimize.tshua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Help pager, one page per top-level screen. The navigation button returns to Settings when the
 * "FROM" extra names it, otherwise to MainConsole.
 */
public class Help extends Activity {

	String fromAction;
	List<View> pageViews = new ArrayList<View>();

/*--Context control----------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		// Null when the intent has no FROM extra, which counts as the MainConsole case.
		fromAction = getIntent().getStringExtra("FROM");
		// These use the same titles in the same order as SplashActivity's tabs, so page i
		// describes tab i.
		for (String page : new String[] { "路线查询", "线站查询", "实时公交" })
		{
			TextView pageView = new TextView(this);
			pageView.setText(page);
			pageViews.add(pageView);
		}

		ViewPager viewPager = (ViewPager)findViewById(R.id.helpViewPager);
		viewPager.setAdapter(new HelpPagerAdapter(this));
		viewPager.setOnPageChangeListener(new HelpPageChangeListener(this));
		((Button)findViewById(R.id.helpNavigationButton)).setOnClickListener(new HelpNavigationClickListener(this));
	}
}
