// Stand-in for the location SDK's LocationManagerProxy (the device's position). Fixes come from a
// position the run sets: the system property amap.location=lat,lng[,accuracy] or the static
// setLocation(...), which takes precedence. Each requestLocationUpdates (which replaces the
// listener's earlier one) gets one fix on the main looper, and setLocation sends the new fix to every
// listener registered and not removed. With no position set, no fix is delivered.
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy
{
	public static final String PROPERTY = "amap.location";

	private static double[] position;
	private static final List<Object[]> registrations = new ArrayList<Object[]>();

	private final Context context;

	private LocationManagerProxy(Context context)
	{
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context)
	{
		return new LocationManagerProxy(context);
	}

	/** Sets the device position (accuracy 30 m) and sends it to the registered listeners. */
	public static void setLocation(double latitude, double longitude)
	{
		setLocation(latitude, longitude, 30f);
	}

	public static void setLocation(double latitude, double longitude, float accuracy)
	{
		List<Object[]> targets;
		synchronized (registrations)
		{
			position = new double[] { latitude, longitude, accuracy };
			targets = new ArrayList<Object[]>(registrations);
		}
		for (Object[] registration : targets)
		{
			deliver((Context) registration[0], (AMapLocationListener) registration[1]);
		}
	}

	/** Forgets the position set by setLocation and every registered listener. */
	public static void clearLocation()
	{
		synchronized (registrations)
		{
			position = null;
			registrations.clear();
		}
	}

	/**
	 * provider, minTime and minDistance are ignored here, and each call yields a single fix,
	 * whereas the SDK keeps sending updates paced by minTime and minDistance.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener)
	{
		removeUpdates(listener);
		synchronized (registrations)
		{
			registrations.add(new Object[] { context, listener });
		}
		deliver(context, listener);
	}

	/** Unregisters the listener; it gets no later fix. */
	public void removeUpdates(AMapLocationListener listener)
	{
		synchronized (registrations)
		{
			for (int i = registrations.size() - 1; i >= 0; i--)
			{
				if (registrations.get(i)[1] == listener)
				{
					registrations.remove(i);
				}
			}
		}
	}

	public boolean isProviderEnabled(String provider)
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(provider);
	}

	private static double[] currentPosition()
	{
		synchronized (registrations)
		{
			if (position != null)
			{
				return position;
			}
		}
		String value = System.getProperty(PROPERTY);
		if (value == null || value.trim().length() == 0)
		{
			return null;
		}
		String[] parts = value.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				parts.length > 2 ? Double.parseDouble(parts[2].trim()) : 30 };
	}

	private static void deliver(final Context context, final AMapLocationListener listener)
	{
		final double[] fix = currentPosition();
		if (fix == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (context instanceof Activity && ((Activity) context).isDestroyed())
				{
					return;
				}
				AMapLocation location = new AMapLocation("lbs");
				location.setLatitude(fix[0]);
				location.setLongitude(fix[1]);
				location.setAccuracy((float) fix[2]);
				location.setTime(System.currentTimeMillis());
				listener.onLocationChanged(location);
			}
		});
	}
}
