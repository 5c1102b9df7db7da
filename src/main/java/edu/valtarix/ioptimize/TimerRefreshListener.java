/*
 * Timer callback that, on every tick, asks the station screen for a non-initial ad load by calling
 * loadAd(false).
 */
package edu.valtarix.ioptimize;

import edu.valtarix.ioptimize.widget.TimerCallback;

final class TimerRefreshListener
    implements TimerCallback
{

    final IMLineStationInformation owner;

    TimerRefreshListener(IMLineStationInformation imLineStationInformation)
    {
        owner = imLineStationInformation;
    }

    @Override
    public final void onTick()
    {
        owner.loadAd(false);
    }
}
