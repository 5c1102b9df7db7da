/*
 * Adapts IMLineStationInformation's newsList into rows showing title and content. The list is read
 * on every call rather than copied, so after changing it the owning screen must call
 * notifyDataSetChanged.
 */
package edu.valtarix.ioptimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.valtarix.ioptimize.tshua.R;

final class NewsListAdapter extends BaseAdapter
{
  final IMLineStationInformation information;

  NewsListAdapter(IMLineStationInformation paramIMLineStationInformation)
  {
    this.information = paramIMLineStationInformation;
  }

  public final int getCount()
  {
    return information.newsList.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.information.newsList.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids do not stay with an item when the list changes.
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A recycled row is reused; only a new row is inflated, and without a parent.
    if (paramView == null)
      paramView = this.information.inflater.inflate(R.layout.news_item_view, null);
    TextView localTextView1 = (TextView)paramView.findViewById(R.id.tv_title);
    TextView localTextView2 = (TextView)paramView.findViewById(R.id.tv_content);
    NewsItem localItem = (NewsItem)information.newsList.get(paramInt);
    localTextView1.setText(localItem.getTitle());
    localTextView2.setText(localItem.getContent());
    // The click listener is replaced on every bind, so a recycled row opens the item it now shows.
    paramView.setOnClickListener(new NewsItemClickListener(this, localItem));
    return paramView;
  }
}
