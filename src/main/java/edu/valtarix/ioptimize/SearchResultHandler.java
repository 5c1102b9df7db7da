/*
 * Handler for LineStation that refreshes the station list on message 0, the code BusLineSearchTask
 * sends, and ignores other codes. A WeakReference holds the screen, so a pending message neither
 * keeps the screen alive nor touches it once it has been collected.
 */
package edu.valtarix.ioptimize;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SearchResultHandler extends Handler
{
  private final WeakReference stationRef;

  SearchResultHandler(LineStation lineStation)
  {
    this.stationRef = new WeakReference(lineStation);
  }

  public final void handleMessage(Message paramMessage)
  {
    LineStation localLineStation = (LineStation)this.stationRef.get();
    if (localLineStation != null)
      switch (paramMessage.what)
      {
      case 0:
        localLineStation.refreshStationList();
        break;
      default:
        break;
      }
  }
}
