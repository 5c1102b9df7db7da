/*
 * Pager adapter over Help's pageViews list. Position i maps to the view at index i, which is added
 * to the pager when instantiated and removed when destroyed; the page count is the list's size.
 */
package edu.valtarix.ioptimize.interfaces;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class HelpPagerAdapter extends PagerAdapter
{
	final Help help;
	
	HelpPagerAdapter(Help help) {
		this.help = help;
	}
	
	public final void destroyItem(View view, int position, Object obj) {
		((ViewPager) view).removeView((View) help.pageViews.get(position));
	}

	public final void finishUpdate(View view) {
	}

	public final int getCount() {
		return help.pageViews.size();
	}

	public final int getItemPosition(Object obj) {
		return super.getItemPosition(obj);
	}

	/**
	 * Returns the page view itself as the item key, which isViewFromObject then matches by
	 * identity.
	 */
	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) help.pageViews.get(position));
		return help.pageViews.get(position);
	}

	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public final void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	/**
	 * No pager state is saved, and restoreState discards whatever it receives.
	 */
	public final Parcelable saveState() {
		return null;
	}
	
	public final void startUpdate(View view) {
	}	
}
