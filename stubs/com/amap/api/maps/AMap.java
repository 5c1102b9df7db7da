// Stand-in for the map SDK's AMap (the map renderer). Nothing is drawn: it keeps the markers,
// polylines, camera and listeners it is given, runs the my-location source, and offers hooks a run
// uses to fire a long press or an info-window click and to read what the map holds.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap
{
	public interface InfoWindowAdapter
	{
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener
	{
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener
	{
		void onMapLongClick(LatLng latLng);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition cameraPosition;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private LocationSource locationSource;
	private LocationSource activeSource;
	private boolean myLocationEnabled;
	private Marker infoWindowMarker;
	private View infoWindowView;

	/** The my-location layer's listener; with no map drawn, it keeps nothing. */
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
		}
	};

	public synchronized Marker addMarker(MarkerOptions options)
	{
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public synchronized Polyline addPolyline(PolylineOptions options)
	{
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	public synchronized void moveCamera(CameraUpdate update)
	{
		cameraPosition = update.position;
	}

	public synchronized void setInfoWindowAdapter(InfoWindowAdapter adapter)
	{
		infoWindowAdapter = adapter;
	}

	/** Nothing taps a marker here, so the listener is not kept. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
	}

	public synchronized void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
		infoWindowClickListener = listener;
	}

	public synchronized void setOnMapLongClickListener(OnMapLongClickListener listener)
	{
		mapLongClickListener = listener;
	}

	public void setLocationSource(LocationSource source)
	{
		synchronized (this)
		{
			locationSource = source;
		}
		updateActivation();
	}

	/** On true with a source set (in either order), activates the source with the map's listener; on false deactivates it. */
	public void setMyLocationEnabled(boolean enabled)
	{
		synchronized (this)
		{
			myLocationEnabled = enabled;
		}
		updateActivation();
	}

	/** Keeps the set source active while the layer is enabled, deactivating the one it replaces. */
	private void updateActivation()
	{
		LocationSource toActivate = null;
		LocationSource toDeactivate = null;
		synchronized (this)
		{
			LocationSource wanted = myLocationEnabled ? locationSource : null;
			if (activeSource != wanted)
			{
				toDeactivate = activeSource;
				toActivate = wanted;
				activeSource = wanted;
			}
		}
		if (toDeactivate != null)
		{
			toDeactivate.deactivate();
		}
		if (toActivate != null)
		{
			toActivate.activate(myLocationListener);
		}
	}

	// Plumbing for the Marker and Polyline stand-ins.

	public synchronized void removeMarker(Marker marker)
	{
		markers.remove(marker);
		if (infoWindowMarker == marker)
		{
			infoWindowMarker = null;
			infoWindowView = null;
		}
	}

	public synchronized void removePolyline(Polyline polyline)
	{
		polylines.remove(polyline);
	}

	/** Shows one info window at a time: the adapter's getInfoWindow, else its getInfoContents. */
	public void showInfoWindow(Marker marker)
	{
		InfoWindowAdapter adapter;
		synchronized (this)
		{
			infoWindowMarker = marker;
			infoWindowView = null;
			adapter = infoWindowAdapter;
		}
		// With no adapter, or with both adapter methods returning null, the kept view stays null
		// here, whereas the SDK shows its default window with the marker's title and snippet.
		View view = null;
		if (adapter != null)
		{
			view = adapter.getInfoWindow(marker);
			if (view == null)
			{
				view = adapter.getInfoContents(marker);
			}
		}
		synchronized (this)
		{
			if (infoWindowMarker == marker)
			{
				infoWindowView = view;
			}
		}
	}

	public synchronized void hideInfoWindow(Marker marker)
	{
		if (infoWindowMarker == marker)
		{
			infoWindowMarker = null;
			infoWindowView = null;
		}
	}

	// Hooks for a run: read what the map holds, fire the user's gestures.

	public synchronized List<Marker> getMarkers()
	{
		return new ArrayList<Marker>(markers);
	}

	public synchronized List<Polyline> getPolylines()
	{
		return new ArrayList<Polyline>(polylines);
	}

	public synchronized CameraPosition getCameraPosition()
	{
		return cameraPosition;
	}

	public synchronized Marker getShownInfoWindowMarker()
	{
		return infoWindowMarker;
	}

	/** The view the InfoWindowAdapter made for the shown info window, or null. */
	public synchronized View getShownInfoWindow()
	{
		return infoWindowView;
	}

	/** A long press at the point: calls the OnMapLongClickListener, if any. */
	public void simulateLongClick(LatLng point)
	{
		OnMapLongClickListener listener;
		synchronized (this)
		{
			listener = mapLongClickListener;
		}
		if (listener != null)
		{
			listener.onMapLongClick(point);
		}
	}

	/** A tap on the marker's info window: calls the OnInfoWindowClickListener, if any. */
	public void simulateInfoWindowClick(Marker marker)
	{
		OnInfoWindowClickListener listener;
		synchronized (this)
		{
			listener = infoWindowClickListener;
		}
		if (listener != null)
		{
			listener.onInfoWindowClick(marker);
		}
	}
}
