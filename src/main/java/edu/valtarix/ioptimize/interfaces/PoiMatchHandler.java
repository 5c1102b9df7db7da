/*
 * Handler that applies search outcomes to POIMatch's start and destination views, keyed on message
 * codes. Codes 1001 and 1002 show network results, 1003 and 1004 show local station matches, 1011
 * and 1012 report that the start or the destination was not found, and 2222 shows a network-error
 * toast. Each branch from 1001 to 1012 sets POIMatch progress flags through its static mark
 * methods. It then dismisses the progress dialog once both sides are settled and starts a worker
 * thread with its own Runnable.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import edu.valtarix.ioptimize.adapter.PoiMatchAdapter;

final class PoiMatchHandler extends Handler {
	WeakReference<POIMatch> poiMatchRef;
	/**
	 * Context used only for the 2222 toast.
	 */
	Context context;

	/**
	 * The first argument becomes the poiMatch field that every branch uses; the third argument is
	 * kept for the toast.
	 */
	PoiMatchHandler(POIMatch activity, POIMatch poiMatch, Context ct) {
		this.poiMatch = activity;
		this.poiMatchRef = new WeakReference<POIMatch>(poiMatch);
		this.context = ct;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 1001: network results for the start point are in startResults.
		if (msg.what == 1001) {
			this.poiMatch.startSelectView.setVisibility(View.VISIBLE);
			this.poiMatch.startSelectView.setText("请确认出发地");
			this.poiMatch.startMoreListView.setVisibility(View.VISIBLE);
			this.poiMatch.startResultView.setVisibility(View.GONE);
			// With startTaskState 1, row 0 is marked and becomes startPoint. Otherwise 999 is
			// passed and startPoint keeps its value.
			if (this.poiMatch.startTaskState == 1)
			{
				this.poiMatch.endListAdapter = new PoiMatchAdapter(
						this.poiMatch, this.poiMatch.startResults, 0);
				this.poiMatch.startPoint = this.poiMatch.endListAdapter
						.getStation(0);
			} else
				this.poiMatch.endListAdapter = new PoiMatchAdapter(
						this.poiMatch, this.poiMatch.startResults, 999);
			// The start network adapter is held in endListAdapter, and PoiMatchStartItemListener
			// reads from that same field, so both must keep using it.
			this.poiMatch.startMoreListView
					.setAdapter(this.poiMatch.endListAdapter);
			this.poiMatch.startMoreListView
					.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			this.poiMatch.startMoreListView
					.setOnItemClickListener(this.poiMatch.startItemListener);
			POIMatch.setListViewHeight(this.poiMatch.startMoreListView);
			// The flag is set before the dismissal check below, which tests startNetSearchFailed.
			POIMatch.markStartNetSearchFailed(this.poiMatch);
			// The dialog closes when the destination side is local-failed or local-done and the
			// start side is local-done or marked just above. Example: endLocalSearchDone is true
			// and startNetSearchFailed was just set, so the dialog is dismissed.
			if ((this.poiMatch.searchProgressDialog.isShowing())
					&& ((this.poiMatch.endLocalSearchFailed) || (this.poiMatch.endLocalSearchDone))
					&& ((this.poiMatch.startLocalSearchDone) || (this.poiMatch.startNetSearchFailed))) {
				this.poiMatch.searchProgressDialog.dismiss();
				POIMatch.markEndNetSearchFailed(this.poiMatch);
			}
			// startDone makes PoiMatchSearchClickListener ignore taps and lets
			// PoiMatchStartSelectListener refresh the network list.
			POIMatch.markStartDone(this.poiMatch);
			// Reports the found start name to the server on a new thread through
			// PoiMatchHandlerTask.
			new Thread(new PoiMatchHandlerTask(this)).start();
		} else if (msg.what == 1002) {
			// 1002: destination network results are in endResults. This mirrors 1001, but a known
			// start point alone can also close the dialog.
			this.poiMatch.endSelectView.setVisibility(View.VISIBLE);
			this.poiMatch.endSelectView.setText("请确认目的地");
			this.poiMatch.endMoreListView.setVisibility(View.VISIBLE);
			this.poiMatch.endResultView.setVisibility(View.GONE);
			// With endTaskState 1, row 0 becomes endPoint; otherwise 999 is passed and endPoint is
			// kept.
			if (this.poiMatch.endTaskState == 1)
			{
				this.poiMatch.endMoreAdapter = new PoiMatchAdapter(
						this.poiMatch, this.poiMatch.endResults, 0);
				this.poiMatch.endPoint = this.poiMatch.endMoreAdapter
						.getStation(0);
			} else
				this.poiMatch.endMoreAdapter = new PoiMatchAdapter(
						this.poiMatch, this.poiMatch.endResults, 999);
			this.poiMatch.endMoreListView
					.setAdapter(this.poiMatch.endMoreAdapter);
			this.poiMatch.endMoreListView
					.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			this.poiMatch.endMoreListView
					.setOnItemClickListener(this.poiMatch.startMoreItemListener);
			POIMatch.setListViewHeight(this.poiMatch.endMoreListView);
			POIMatch.markEndLocalSearchFailed(this.poiMatch);
			// && binds tighter than ||, so this reads: hasStartPoint, or both the destination side
			// and the start side are settled.
			if ((this.poiMatch.searchProgressDialog.isShowing())
					&& ((this.poiMatch.hasStartPoint)
							|| ((this.poiMatch.endLocalSearchFailed) || (this.poiMatch.endLocalSearchDone)) && ((this.poiMatch.startLocalSearchDone) || (this.poiMatch.startNetSearchFailed)))) {
				this.poiMatch.searchProgressDialog.dismiss();
				POIMatch.markEndNetSearchFailed(this.poiMatch);
			}
			// endDone makes PoiMatchSecondSearchClickListener ignore taps and lets
			// PoiMatchEndSelectListener refresh this list.
			POIMatch.markEndDone(this.poiMatch);
			new Thread(new OpenRouteTaskRunnable(this)).start();
		} else if (msg.what == 1003) {
			// 1003: local start stations are in startStations. Row 0 becomes startPoint
			// immediately, and a hint invites the user to tap for network results.
			this.poiMatch.startSelectView.setVisibility(View.VISIBLE);
			this.poiMatch.startSelectView.setText("请确认出发地");
			this.poiMatch.startResultView.setVisibility(View.VISIBLE);
			this.poiMatch.startResultView.setText("点击显示连网查询结果");
			// startStations must hold at least one entry when 1003 arrives, because row 0 is read
			// unconditionally.
			this.poiMatch.startListAdapter = new PoiMatchAdapter(this.poiMatch,
					this.poiMatch.startStations, 0, (byte) 0);
			this.poiMatch.startPoint = this.poiMatch.startListAdapter
					.getStation(0);
			this.poiMatch.startListView
					.setAdapter(this.poiMatch.startListAdapter);
			this.poiMatch.startListView
					.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			this.poiMatch.startListView
					.setOnItemClickListener(this.poiMatch.endItemListener);
			POIMatch.setListViewHeight(this.poiMatch.startListView);

			// The flag is set before the dismissal test, so this branch can settle the start side
			// by itself.
			POIMatch.markStartLocalSearchDone(this.poiMatch);

			if ((this.poiMatch.searchProgressDialog.isShowing())
					&& ((this.poiMatch.endLocalSearchFailed) || (this.poiMatch.endLocalSearchDone))
					&& ((this.poiMatch.startLocalSearchDone) || (this.poiMatch.startNetSearchFailed))) {
				this.poiMatch.searchProgressDialog.dismiss();
				POIMatch.markEndNetSearchFailed(this.poiMatch);
			}
			new Thread(new OpenRouteAltTaskRunnable(this)).start();
		} else if (msg.what == 1004) {
			// 1004: local destination stations are in endStations. This mirrors 1003, with the
			// hasStartPoint shortcut in the dismissal test.
			this.poiMatch.endSelectView.setVisibility(View.VISIBLE);
			this.poiMatch.endSelectView.setText("请确认目的地");
			this.poiMatch.endResultView.setVisibility(View.VISIBLE);
			this.poiMatch.endResultView.setText("点击显示连网查询结果");
			// endStations must hold at least one entry, because getStation(0) is called
			// unconditionally.
			this.poiMatch.startMoreAdapter = new PoiMatchAdapter(this.poiMatch,
					this.poiMatch.endStations, 0, (byte) 0);
			this.poiMatch.endPoint = this.poiMatch.startMoreAdapter
					.getStation(0);
			this.poiMatch.endListView
					.setAdapter(this.poiMatch.startMoreAdapter);
			this.poiMatch.endListView
					.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			this.poiMatch.endListView
					.setOnItemClickListener(this.poiMatch.endMoreItemListener);
			POIMatch.setListViewHeight(this.poiMatch.endListView);
			POIMatch.markEndLocalSearchDone(this.poiMatch);
			if ((this.poiMatch.searchProgressDialog.isShowing())
					&& ((this.poiMatch.hasStartPoint)
							|| ((this.poiMatch.endLocalSearchFailed) || (this.poiMatch.endLocalSearchDone)) && ((this.poiMatch.startLocalSearchDone) || (this.poiMatch.startNetSearchFailed)))) {
				this.poiMatch.searchProgressDialog.dismiss();
				POIMatch.markEndNetSearchFailed(this.poiMatch);
			}
			new Thread(new OpenRouteTaskRunnableB(this)).start();
		} else if (msg.what == 1011) {
			// 1011: the start point was not found. The flag counts as a settled start side for the
			// dismissal test.
			POIMatch.markStartNetSearchFailed(this.poiMatch);
			if ((this.poiMatch.searchProgressDialog.isShowing())
					&& ((this.poiMatch.endLocalSearchFailed) || (this.poiMatch.endLocalSearchDone))
					&& ((this.poiMatch.startLocalSearchDone) || (this.poiMatch.startNetSearchFailed))) {
				this.poiMatch.searchProgressDialog.dismiss();
				POIMatch.markEndNetSearchFailed(this.poiMatch);
			}
			new Thread(new OpenRouteAltTaskRunnableB(this)).start();
			// The dialog's only button is wired to ReturnToConsoleClickListener, which receives
			// this handler.
			new AlertDialog.Builder(this.poiMatch)
					.setTitle("没有找到起点")
					.setMessage("请检查起点是否正确")
					.setNegativeButton("好吧",
							new ReturnToConsoleClickListener(this)).create()
					.show();
		} else if (msg.what == 1012) {
			// 1012: the destination was not found. It is handled like 1011, but with the
			// hasStartPoint shortcut.
			POIMatch.markEndLocalSearchFailed(this.poiMatch);
			if ((this.poiMatch.searchProgressDialog.isShowing())
					&& ((this.poiMatch.hasStartPoint)
							|| ((this.poiMatch.endLocalSearchFailed) || (this.poiMatch.endLocalSearchDone)) && ((this.poiMatch.startLocalSearchDone) || (this.poiMatch.startNetSearchFailed)))) {
				this.poiMatch.searchProgressDialog.dismiss();
				POIMatch.markEndNetSearchFailed(this.poiMatch);
			}
			new Thread(new RouteTaskCountRunnable(this)).start();
			new AlertDialog.Builder(this.poiMatch)
					.setTitle("没有找到目的地")
					.setMessage("请检查目的地是否正确")
					.setNegativeButton("好吧",
							new ReturnToConsoleClickListenerB(this)).create()
					.show();
		} else if (msg.what == 2222) {
			// 2222: the network search produced no results. The toast uses the stored context.
			Toast.makeText(this.context, "没有搜索到结果，请检查您的网络设置", Toast.LENGTH_SHORT)
					.show();
			// The dialog closes only if both the start and the destination searches failed.
			if ((this.poiMatch.endSearchFailed)
					&& (this.poiMatch.startSearchFailed)
					&& (this.poiMatch.searchProgressDialog != null)
					&& (this.poiMatch.searchProgressDialog.isShowing()))
				this.poiMatch.searchProgressDialog.dismiss();
		}
	}
	final POIMatch poiMatch;
}
