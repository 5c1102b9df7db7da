// Stand-in for the map SDK's SupportMapFragment: a support-v4 fragment showing a plain empty view,
// whose getMap() always returns its one AMap stand-in.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment
{
	private AMap map;

	public SupportMapFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FrameLayout(getActivity());
	}

	public synchronized AMap getMap()
	{
		if (map == null)
		{
			map = new AMap();
		}
		return map;
	}
}
