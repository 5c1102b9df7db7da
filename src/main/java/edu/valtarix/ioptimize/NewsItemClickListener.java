/*
 * Opens a news item's URL in WebViewActivity when its row is tapped. NewsListAdapter makes one
 * listener per bound row, tied to the item shown. ActivityTransition then runs on the
 * IMLineStationInformation screen that owns the adapter.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.ui.WebViewActivity;

final class NewsItemClickListener
  implements View.OnClickListener
{
  final NewsListAdapter adapter;
  private final NewsItem news;

  NewsItemClickListener(NewsListAdapter paramNewsListAdapter, NewsItem paramNewsItem)
  {
    this.adapter = paramNewsListAdapter;
    this.news = paramNewsItem;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.information, WebViewActivity.class);
    localIntent.putExtra("url", this.news.getUrl());
    adapter.information.startActivity(localIntent);
    ActivityTransition.create(adapter.information).finishSimple();
  }
}
