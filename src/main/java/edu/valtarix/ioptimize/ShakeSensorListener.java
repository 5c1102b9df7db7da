/*
 * Treats a sensor reading whose x, y or z component exceeds 28 in magnitude as a shake. It starts
 * one search and vibrates for 500 ms. isSearching then blocks further shakes until a dialog
 * handler or the no-fix path clears it.
 */
package edu.valtarix.ioptimize;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeSensorListener implements SensorEventListener {

    final MainConsole mainConsole;

    ShakeSensorListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        float values0 = event.values[0];
        float values1 = event.values[1];
        float values2 = event.values[2];

        // A reading beyond ±28 on any axis counts as a shake
        if ((values0 > 28 || values0 < -28 || values1 > 28 || values1 < -28 || values2 > 28 || values2 < -28) && !mainConsole.isSearching) {
            // Set before startSearch so that readings during the search are ignored; for example,
            // (30, 0, 9.8) triggers once, and later spikes wait for the reset.
            mainConsole.isSearching = true;
            MainConsole.startSearch(mainConsole);
            mainConsole.mVibrator.vibrate(500L);
        }
    }
}
