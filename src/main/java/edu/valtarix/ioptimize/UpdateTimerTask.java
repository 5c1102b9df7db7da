/*
 * TimerTask that calls the activity's onUpdateTick on each run, on the Timer's background thread
 * rather than the UI thread.
 */
package edu.valtarix.ioptimize;

import java.util.TimerTask;

final class UpdateTimerTask extends TimerTask
{
    final IMLineStationInformation activity;

    UpdateTimerTask(IMLineStationInformation information)
    {
        super();
        activity = information;
    }

    public final void run()
    {
        activity.onUpdateTick();
    }
}
