/*
 * Immutable holder for one news row: the constructor sets the title, text and url once, and the
 * getters return them unchanged without any null checks.
 */
package edu.valtarix.ioptimize;

/**
 * One row of the news list: a title, a short text and the page a tap opens.
 */
final class NewsItem
{
  private final String title;
  private final String content;
  private final String url;

  NewsItem(String paramTitle, String paramContent, String paramUrl)
  {
    this.title = paramTitle;
    this.content = paramContent;
    this.url = paramUrl;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getContent()
  {
    return this.content;
  }

  public final String getUrl()
  {
    return this.url;
  }
}
