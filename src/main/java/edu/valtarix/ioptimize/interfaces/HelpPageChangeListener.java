/*
 * Page-change listener holding a Help reference; its three callbacks have empty bodies, so
 * scrolling or selecting pages triggers no action.
 */
package edu.valtarix.ioptimize.interfaces;

import android.support.v4.view.ViewPager;

final class HelpPageChangeListener implements ViewPager.OnPageChangeListener 
{
	final Help help;
	
	HelpPageChangeListener(Help help) {
		this.help = help;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
	}
}
