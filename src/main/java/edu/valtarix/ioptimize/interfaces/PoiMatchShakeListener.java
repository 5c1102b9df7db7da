/*
 * Sensor listener that treats a reading beyond ±28 on any single axis as a shake. It then starts
 * the route search and vibrates, at most once until POIMatch.debugEnabled is cleared.
 */
package edu.valtarix.ioptimize.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class PoiMatchShakeListener implements SensorEventListener {
	PoiMatchShakeListener(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {
	}

	@Override
	public final void onSensorChanged(SensorEvent paramSensorEvent) {
		float x = paramSensorEvent.values[0];
		float y = paramSensorEvent.values[1];
		float z = paramSensorEvent.values[2];
		// Example: values (30, 0, 9.8) pass because x > 28, while (20, 20, 20) do not, since each
		// axis is tested alone rather than by combined magnitude.
		if (((x > 28.0F) || (x < -28.0F) || (y > 28.0F) || (y < -28.0F)
				|| (z > 28.0F) || (z < -28.0F))
				&& (!POIMatch.debugEnabled)) {
			// Nothing happens unless endNetSearchFailed is set on POIMatch.
			if (!this.poiMatch.endNetSearchFailed)
				return;
			// Shakes within 500 ms of startTime are ignored. debugEnabled is set first, so later
			// events skip the whole block.
			if (System.currentTimeMillis() - this.poiMatch.startTime > 500L) {
				POIMatch.debugEnabled = true;
				POIMatch.startRouteSearch(this.poiMatch);
				this.poiMatch.vibrator.vibrate(500L);
			}
		}
	}

	final POIMatch poiMatch;
}
