/*
 * Application subclass that publishes the application Context through the static appContext when
 * the process starts, and installs CrashReporter. For the app's lifetime it also holds shared
 * objects that screens can read or replace: an item list, route settings, a route search cache,
 * and recent and favorite lists. The getters return the held objects themselves, so changes made
 * through them are seen everywhere.
 */
package edu.valtarix.ioptimize;

import android.app.Application;
import android.content.Context;

import edu.valtarix.ioptimize.data.RoutePlan;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application
{
  public static Context appContext;
  
  private List items = new ArrayList();
  
  private RoutePlan settings = new RoutePlan();
  private RouteSearchResult cache = new RouteSearchResult();
  private List recent = new ArrayList();
  private List favorites = new ArrayList();
  
  
  
  public final List getItems()
  {
    return this.items;
  }
  
  public final void setCache(RouteSearchResult paramh)
  {
    this.cache = paramh;
  }
  
  public final void setSettings(RoutePlan plan)
  {
    this.settings = plan;
  }
  
  public final void setItems(List paramList)
  {
    this.items = paramList;
  }
  
  public final RouteSearchResult getCache()
  {
    return this.cache;
  }
  
  public final void setFavorites(List paramList)
  {
    this.favorites = paramList;
  }
  
  public final List getFavorites()
  {
    return this.favorites;
  }
  
  public final void setRecent(List paramList)
  {
    this.recent = paramList;
  }
  
  public final List getRecent()
  {
    return this.recent;
  }
  
  public void onCreate()
  {
    super.onCreate();
    // appContext stays null until this line runs, so code that uses it must not run before the
    // Application is created.
    appContext = getApplicationContext();
    CrashReporter crashReporter = CrashReporter.getInstance();
    getApplicationContext();
    crashReporter.install();
  }
}
