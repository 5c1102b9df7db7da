// Stand-in for the map SDK's BitmapDescriptor: holds the resource id or bitmap a marker icon came from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor
{
	final int resourceId;
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap)
	{
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** The drawable id given to fromResource, or 0. */
	public int getResourceId()
	{
		return resourceId;
	}

	/** The bitmap given to fromBitmap, or null. */
	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
