/*
 * Supplies no custom view for AMap marker info windows: both methods return null, and the held
 * activity is not read here.
 */
package edu.valtarix.ioptimize;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public final class EmptyInfoWindowAdapter
  implements AMap.InfoWindowAdapter
{
  final Activity information;

  public EmptyInfoWindowAdapter(Activity activity)
  {
    this.information = activity;
  }

  public final View getInfoContents(Marker paramMarker)
  {
    return null;
  }

  public final View getInfoWindow(Marker paramMarker)
  {
    return null;
  }
}
