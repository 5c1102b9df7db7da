// Stand-in for the map SDK's Marker: the values of its MarkerOptions, kept on the AMap stand-in that made it.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker
{
	private final AMap map;
	private final LatLng position;
	private String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	public Marker(AMap map, MarkerOptions options)
	{
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	public void remove()
	{
		map.removeMarker(this);
	}

	/** Shows this marker's info window (one at a time per map), built by the map's InfoWindowAdapter. */
	public void showInfoWindow()
	{
		map.showInfoWindow(this);
	}

	public void hideInfoWindow()
	{
		map.hideInfoWindow(this);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSnippet()
	{
		return snippet;
	}

	public LatLng getPosition()
	{
		return position;
	}

	public BitmapDescriptor getIcon()
	{
		return icon;
	}
}
