// Stand-in for the map SDK's CameraPosition and its Builder: a plain value; only the target is kept,
// since nothing is drawn.
package com.amap.api.maps.model;

public final class CameraPosition
{
	public final LatLng target;

	public CameraPosition(LatLng target)
	{
		this.target = target;
	}

	public static final class Builder
	{
		private LatLng target;

		public Builder target(LatLng target)
		{
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom)
		{
			return this;
		}

		public Builder bearing(float bearing)
		{
			return this;
		}

		public Builder tilt(float tilt)
		{
			return this;
		}

		public CameraPosition build()
		{
			return new CameraPosition(target);
		}
	}
}
