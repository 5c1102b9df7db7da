/*
 * Feeds IMLineStationInformation's pageViews to a ViewPager through the older View-container
 * callbacks. Each page object is the View itself, which is why isViewFromObject compares by
 * identity. instantiateItem adds the view for a position and returns it, and destroyItem removes
 * that view again. Pager state is neither saved nor restored, and pageViews is read live for every
 * count and lookup.
 */
package edu.valtarix.ioptimize;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class NewsPagerAdapter extends PagerAdapter
{
  final IMLineStationInformation information;

  NewsPagerAdapter(IMLineStationInformation paramIMLineStationInformation)
  {
    this.information = paramIMLineStationInformation;
  }

  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView(this.information.pageViews.get(paramInt));
  }

  public final void finishUpdate(View paramView)
  {
  }

  public final int getCount()
  {
    return this.information.pageViews.size();
  }

  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView(this.information.pageViews.get(paramInt), 0);
    return this.information.pageViews.get(paramInt);
  }

  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  public final void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  public final Parcelable saveState()
  {
    return null;
  }

  public final void startUpdate(View paramView)
  {
  }
}
