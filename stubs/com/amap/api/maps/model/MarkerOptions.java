// Stand-in for the map SDK's MarkerOptions: a builder whose values AMap.addMarker copies into a Marker.
package com.amap.api.maps.model;

public final class MarkerOptions
{
	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title)
	{
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet)
	{
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon)
	{
		this.icon = icon;
		return this;
	}

	/** Nothing drags a marker here, so the flag is not kept. */
	public MarkerOptions draggable(boolean draggable)
	{
		return this;
	}

	/** Nothing is drawn here, so the anchor is not kept. */
	public MarkerOptions anchor(float u, float v)
	{
		return this;
	}
}
