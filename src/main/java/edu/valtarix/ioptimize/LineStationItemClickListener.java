/*
 * Opens the detail screen for a bus line or station tapped on LineStation. The tapped item is
 * stored in dataSource and recorded in history with the default city before the Intent is built.
 * Its fields then travel as LINESTATION_* extras.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.interfaces.LineStationInformation;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class LineStationItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LineStation station;

  LineStationItemClickListener(LineStation paramLineStation)
  {
    this.station = paramLineStation;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // paramInt is the row position, which getStation maps back to the adapter's point.
    this.station.dataSource = this.station.stationAdapter.getStation(paramInt);
    this.station.historyDao.addLineStationHistory(this.station.dataSource, this.station.defaultCity);
    Intent localIntent = new Intent(this.station, LineStationInformation.class);
    // Name, address and detail go out as NAME, SHORTNAME and ADDRESS. For entries built by
    // BusLineSearchTask, these are the line name, key name and first/last bus text. The type goes
    // as an index from PointType.toIndex.
    localIntent.putExtra("edu.valtarix.ioptimize.LINESTATION_NAME", this.station.dataSource.getName()).putExtra("edu.valtarix.ioptimize.LINESTATION_SHORTNAME", this.station.dataSource.getAddress()).putExtra("edu.valtarix.ioptimize.LINESTATION_ADDRESS", this.station.dataSource.getDetail()).putExtra("edu.valtarix.ioptimize.LINESTATION_TYPE", PointType.toIndex(this.station.dataSource.getType()));
    // IDENTIFY carries getPriority for every non-normal type, and getExtra for normal points, as
    // the receiver reads it by the type.
    if (this.station.dataSource.getType() != PointType.PointTypeNormal)
      localIntent.putExtra("edu.valtarix.ioptimize.LINESTATION_IDENTIFY", this.station.dataSource.getPriority());
    else
      localIntent.putExtra("edu.valtarix.ioptimize.LINESTATION_IDENTIFY", this.station.dataSource.getExtra());
    // The progress dialog is closed only when it exists and is showing, so taps on the history
    // list, where no search ran, skip it.
    if ((this.station.searchDialog != null) && (this.station.searchDialog.isShowing()))
      this.station.searchDialog.dismiss();
    // Request code 0 is used. ActivityTransition is then run on the parent activity, not on this
    // screen.
    this.station.startActivityForResult(localIntent, 0);
    ActivityTransition.create(this.station.getParent()).finishSimple();
  }
}
