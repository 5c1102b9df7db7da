// Stand-in for the map SDK's LocationSource: what the my-location layer asks for positions.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource
{
	void activate(OnLocationChangedListener listener);

	void deactivate();

	public interface OnLocationChangedListener
	{
		void onLocationChanged(Location location);
	}
}
