/*
 * Handles a line or station tapped on IMLineStationActivity. It records the item in history and
 * copies its fields into IMLineStationActivity's static fields. In self-algorithm mode it then
 * opens infoIntent directly; otherwise it shows a progress dialog and starts a query by the item's
 * extra.
 */
package edu.valtarix.ioptimize;

import android.view.View;
import android.widget.AdapterView;

import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class StationItemClickListener
  implements AdapterView.OnItemClickListener
{
  final IMLineStationActivity activity;

  StationItemClickListener(IMLineStationActivity paramIMLineStationActivity)
  {
    this.activity = paramIMLineStationActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.dataSource = this.activity.stationAdapter.getStation(paramInt);
    this.activity.historyDao.addLineStationHistory(this.activity.dataSource, this.activity.defaultCity);
    // These statics are written before either branch, so the next screen and the query path both
    // find the tapped item there; a later tap overwrites them.
    IMLineStationActivity.lineName = this.activity.dataSource.getName();
    IMLineStationActivity.lineShortName = this.activity.dataSource.getAddress();
    IMLineStationActivity.lineDetail = this.activity.dataSource.getDetail();
    IMLineStationActivity.operatingTime = this.activity.dataSource.getTitle();
    IMLineStationActivity.pointType = PointType.toIndex(this.activity.dataSource.getType());
    // Priority and extra are both stored, unlike LineStationItemClickListener, which sends only
    // one of them, chosen by type.
    IMLineStationActivity.linePriority = this.activity.dataSource.getPriority();
    IMLineStationActivity.lineId = this.activity.dataSource.getExtra();
    if (MainConsole.isAlgorithmSelf)
    {
      this.activity.startActivity(this.activity.infoIntent);
      ActivityTransition.create(this.activity.getParent()).finishSimple();
      return;
    }
    this.activity.progressDialog.setMessage("请稍候...");
    this.activity.progressDialog.show();
    this.activity.startQuery(this.activity.dataSource.getExtra());
  }
}
