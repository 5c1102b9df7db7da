/*
 * Activity that presents one transit plan as text: a header with the start, the end and a distance
 * summary, a footer with a carbon and tree estimate, and rows of steps for each leg. onCreate
 * reads the plan and its two endpoints from the application object. It finds the cached Route the
 * plan came from and passes it with the map to com.amap.cn.apis.a. It then fills in missing stop
 * data through RoutePlanner and builds the header, footer and step rows, in that order.
 * buildStepViews keeps per-leg state in two parallel lists that needsRebuild resets.
 */
package edu.valtarix.ioptimize.maputils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.BusSegment;
import com.amap.api.search.route.Route;

import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.interfaces.RouteList;
import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;
import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.widget.LayoutForResult;

import java.util.ArrayList;
import java.util.List;

public class RouteInformation extends BaseActivity implements
		InfoWindowAdapter, OnInfoWindowClickListener, OnMarkerClickListener,
		OnMapClickListener {
	/**
	 * Index into routes of the Route handed to the map helper; it starts as RouteList.sortMode and
	 * is replaced when a matching Route is found.
	 */
	int routeIndex;

	/**
	 * When true, buildStepViews rebuilds segmentCounts and segmentExpanded from the data and
	 * collapses long legs; when false it reuses the stored values.
	 */
	boolean needsRebuild;
	List routes;
	AMap map;
	LinearLayout routeContainer;
	private LinearLayout headerLayout;
	private RelativeLayout footerLayout;
	private LatLonPoint centerPoint;
	private boolean fromMainConsole;
	private RouteSearchResult routeData;
	private List points;
	private RoutePlanner routeHelper;
	private int maxHistories;
	ViewFlipper viewFlipper;
	Button wordButton;
	Button mapButton;
	int currentPage;

	private int pageCount;
	private float touchStartX = 0;
	private float touchStartY = 0;

	/**
	 * Full row count per leg (stops plus 3), indexed like routeData.getRoutes(), with one extra
	 * slot for the final walk that stays 0.
	 */
	private List segmentCounts;
	/**
	 * Expanded flag per leg; a collapsed leg shows 4 rows whatever its stop count.
	 */
	List segmentExpanded;
	private Button returnButton;
	/**
	 * Attached to every step row that buildStepViews creates.
	 */
	View.OnClickListener stepClickListener = new RouteTabClickListener(this);
	private Handler handler = new RouteMessageHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_information);

		// Any exception while looking up the fragment is only printed, and map keeps its previous
		// value.
		try {
			if (map == null) {
				map = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyApp app = (MyApp) getApplication();
		routeData = app.getCache();
		points = app.getFavorites();
		fromMainConsole = MainConsole.isAlgorithmSelf;
		if (!fromMainConsole) {
			routeIndex = RouteList.sortMode;
			routes = app.getItems();
			// RouteList.sortMode indexes the plans as RouteList sorted them, while the Routes keep
			// RouteQueryTask's order, so the Route is the one this plan was made from.
			for (int i = 0; i < routes.size(); i++) {
				// The loop does not break, so if several Routes match, the last index wins; if
				// none matches, sortMode is kept.
				if (isRouteOf((Route) routes.get(i))) {
					routeIndex = i;
				}
			}
		}
		wordButton = (Button) findViewById(R.id.routeInformationWordButton);
		mapButton = (Button) findViewById(R.id.routeInformationMapButton);
		returnButton=(Button) findViewById(R.id.routeInformationReturnButton);
		routeContainer = (LinearLayout) findViewById(R.id.routeInformationLinearLayout);
		footerLayout = (RelativeLayout) findViewById(R.id.routeInformationFooterRelativeLayout);
		headerLayout = (LinearLayout) findViewById(R.id.routeInformationHeaderLinearLayout);
		viewFlipper = (ViewFlipper) findViewById(R.id.routeInformationViewFlipper);
		
		currentPage = 0;
		viewFlipper.setDisplayedChild(currentPage);
		segmentCounts = new ArrayList();
		segmentExpanded = new ArrayList();
		needsRebuild = true;
		pageCount = 0;

		SharedPreferences preferences = getSharedPreferences(
				"UserDefaults", MODE_PRIVATE);
		// A stored value of 0, or no stored value, falls back to 20.
		maxHistories = preferences.getInt("MaxHistories",
				0);
		if (maxHistories == 0) {
			maxHistories = 20;
		}

		routeHelper = new RoutePlanner(this,
				"edu.valtarix.ioptimize.ROUTEINFORMATION");
		// Must run before buildStepViews, which reads getLines() of every leg.
		computeStepLocations();
		// Plain average of the two endpoints; for example (30.0, 120.0) and (30.2, 120.4) give
		// (30.1, 120.2).
		centerPoint = new LatLonPoint(
				(routeData.getStartPoint().getLatitude() + routeData
						.getEndPoint().getLatitude()) / 2.0, (routeData
						.getStartPoint().getLongitude() + routeData
						.getEndPoint().getLongitude()) / 2.0);

		if (!fromMainConsole) {
			// With no routes nothing is passed to the map helper; otherwise routeIndex must be a
			// valid index into routes.
			if (routes != null && routes.size() != 0) {
				Route route = (Route) routes.get(routeIndex);
				com.amap.cn.apis.a rcl = new com.amap.cn.apis.a(this, map, route);
				rcl.b();
				rcl.a();
			}
		}

		wordButton.setOnClickListener(new LeftTabClickListener(this));
		mapButton.setOnClickListener(new RightTabClickListener(this));
		returnButton.setOnClickListener(new FinishClickListener(this));
		
		// The favourites list must hold at least two entries: index 0 is shown as the start and
		// index 1 as the end.
		MapPoint from = (MapPoint) points.get(0);
		MapPoint to = (MapPoint) points.get(1);
		// The sum of these three values is printed as metres. For example, 1234 gives
		// Math.round(12.34) = 12, shown as 1.2 km.
		double totalDistance = routeData.getTaxiCost()
				+ routeData.getWalkTime() + routeData.getDuration();
		// A zero transfer count gives the walking summary and the map hint. Otherwise the summary
		// counts transfers as the number of legs minus 1, so 3 legs show 2 transfers, and the stop
		// count comes from getTransferCount.
		if (routeData.getTransferCount() == 0) {
			String startString = "";
			if (from.getName().equals("当前位置")) {
				startString += "起点：当前位置";
			} else {
				startString += "起点：" + from.getName();
			}
			TextView startView = new TextView(this);
			startView.setTextSize(18.0f);
			startView.setText(startString);

			headerLayout.addView(startView);
			String endString = "终点：" + to.getName();

			TextView endView = new TextView(this);
			endView.setTextSize(18.0f);
			endView.setText(endString);

			headerLayout.addView(endView);
			String routeString = "";
			// Below 1000 the raw double is concatenated, so 850 shows as "850.0".
			if (totalDistance < 1000) {
				routeString = "路程约"
						+ totalDistance
						+ "米，" + "建议步行前往";

			} else
			{
				routeString = "路程约"
						+ (Math
								.round(totalDistance / 1000 * 10) / 10f)
						+ "公里，" + "建议步行前往";
			}
			TextView summaryView = new TextView(this);
			summaryView.setTextSize(18.0f);
			summaryView.setText(routeString);
			headerLayout.addView(summaryView);
			TextView hintView = new TextView(this);
			hintView.setTextSize(18.0f);
			hintView.setText("请点击上方“地图”按钮查看");

			headerLayout.addView(hintView);
		} else {
			String startString = "";
			if (from.getName().equals("当前位置")) {
				startString += "起点：当前位置";
			} else {
				startString += "起点：" + from.getName();
			}
			TextView startView = new TextView(this);
			startView.setTextSize(18.0f);
			startView.setText(startString);

			headerLayout.addView(startView);
			String endString = "终点：" + to.getName();

			TextView endView = new TextView(this);
			endView.setTextSize(18.0f);
			endView.setText(endString);

			headerLayout.addView(endView);

			String routeString = "";
			if (routeData.getRoutes().size() == 1) {
				routeString = "直达"
						+ "，共"
						+ routeData.getTransferCount()
						+ "站，"
						+ "路程约"
						+ (Math
								.round(totalDistance / 1000 * 10) / 10f)
						+ "公里";
			} else {
				routeString = "换乘" + (routeData.getRoutes().size() - 1)
						+ "次，" + "共" + routeData.getTransferCount() + "站，"
						+ "路程约"
						+ (Math
								.round(totalDistance / 1000 * 10) / 10f)
						+ "公里";
			}

			TextView summaryView = new TextView(this);
			summaryView.setTextSize(18.0f);
			summaryView.setText(routeString);
			headerLayout.addView(summaryView);
		}
		double travelDistance = routeData.getTaxiCost()
				+ routeData.getWalkTime() + routeData.getDuration();
		ImageView imageViewTree = new ImageView(this);
		imageViewTree.setBackgroundResource(R.drawable.tree3);
		footerLayout.addView(imageViewTree);
		TextView textViewGoodDeed = new TextView(this);
		// The carbon figure is 0.231 kg per km and the tree figure is that divided by 8. Above
		// 3464, 5000 gives 1.2 kg and 0.1 trees (one decimal place); below it, 2000 gives 0.46 kg
		// and 0.06 trees (two decimal places).
		if (travelDistance > 3464) {
			textViewGoodDeed
					.setText("       "
							+ "本次出行比开车减少了"
							+ (Math.round((0.231
									* travelDistance / 1000) * 10) / 10f)
							+ "千克碳排放，相当于种了"
							+ (Math
									.round(0.231 * travelDistance
											/ 1000 / 8 * 10) / 10f)
							+ "棵树~ 与微博好友分享您的环保成就，请猛击右上方的“分享”按钮");
		} else {
			textViewGoodDeed
					.setText("       "
							+ "本次出行比开车减少了"
							+ (Math.round((0.231
									* travelDistance / 1000) * 100) / 100f)
							+ "千克碳排放，相当于种了"
							+ (Math
									.round(0.231 * travelDistance
											/ 1000 / 8 * 100) / 100f)
							+ "棵树~ 与微博好友分享您的环保成就，请猛击右上方的“分享”按钮");
		}
		textViewGoodDeed.setTextSize(18.0f);
		textViewGoodDeed.setSingleLine(false);
		footerLayout.addView(textViewGoodDeed);
		buildStepViews();
	}

	/**
	 * Whether RouteQueryTask made routeData from this Route: its bus steps (every odd step) are
	 * routeData's legs, with the same line name and boarding stop.
	 */
	private boolean isRouteOf(Route route) {
		// For example, a Route with 5 steps counts as (5-1)/2 = 2 legs, and its steps 1 and 3 are
		// compared with legs 0 and 1.
		if ((route.getStepCount() - 1) / 2 != routeData.getRoutes().size()) {
			return false;
		}
		for (int j = 0; j < routeData.getRoutes().size(); j++) {
			BusSegment bus = (BusSegment) route.getStep(j * 2 + 1);
			StationInfo leg = (StationInfo) routeData.getRoutes().get(j);
			if (!bus.getLineName().replace("--", "-").equals(leg.getName())
					|| !bus.getOnStationName().equals(leg.getCode())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * For each leg whose radius and count are both not -1, fills only the missing stop list, start
	 * point and end point, using getLastTime with getCount and getRadius. Values already set are
	 * kept, so a repeated call changes nothing; legs with -1 are left as they are.
	 */
	private void computeStepLocations() {
	for (StationInfo routes : (List<StationInfo>) routeData.getRoutes()){
		if (routes.getRadius() != -1 && routes.getCount() != -1) {
			if (routes.getLines() == null) {
				routes.setLines(routeHelper.getPointsBetween(routes.getLastTime(),
						routes.getCount(), routes.getRadius()));
			}
			if (routes.getStartPoint() == null) {
				routes.setStartPoint(routeHelper.pointAt(
						routes.getLastTime(), routes.getCount()));
			}
			if (routes.getEndPoint() == null) {
				routes.setEndPoint(routeHelper.pointAt(
						routes.getLastTime(), routes.getRadius()));
			}
		}
	}

	}

	/**
	 * Appends one vertical group per leg plus a final group for the walk to the destination; rows
	 * already in routeContainer are not removed.
	 */
	final void buildStepViews() {
		int stationNumber = routeData.getRoutes()
				.size() + 1;

		if (needsRebuild) {
			segmentCounts.clear();
			segmentExpanded.clear();
			int i = 0;
			while (i < stationNumber) {
				segmentCounts.add(0);
				segmentExpanded.add(true);
				i++;
			}
		}
		pageCount = stationNumber;

		int stationIndex = 0;
		while (stationIndex < stationNumber) {

			LinearLayout linearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
			lp.setMargins(0, 0, 0, 10);
			linearLayout.setLayoutParams(lp);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			int innerLineIndex = 0;

			while (true) {

				int pointNumber = 0;

				// With a zero transfer count pointNumber stays 0, so every group, the final one
				// included, is added empty.
				if (routeData.getTransferCount() != 0) {
					if (stationIndex == routeData.getRoutes()
							.size()) {
						pointNumber = 1;

					} else {
						// 该站点的个数
						pointNumber = ((StationInfo) routeData.getRoutes()
								.get(stationIndex)).getLines().size() + 3;

						if (needsRebuild) {
							segmentCounts.set(stationIndex, pointNumber);
							if (pointNumber <= 4) {
								segmentExpanded.set(stationIndex, true);
							} else {
								// 站点过多需要折叠
								segmentExpanded.set(stationIndex, false);
								// A collapsed leg shows the name, the walk, "……" and the alighting
								// address; with 5 stops the last row reads "6.<address>，下车".
								pointNumber = 4;
							}
						} else {
							boolean expanded = (Boolean) segmentExpanded
									.get(stationIndex);
							if (expanded) {
								pointNumber = (Integer) segmentCounts
										.get(stationIndex);
							} else if (!expanded) {
								pointNumber = 4;

							} else {
								pointNumber = 0;
							}
						}

					}
				}

				if (innerLineIndex >= pointNumber) {
					break;
				}

				LayoutForResult view = new LayoutForResult(this);
				view.initStyle();
				view.initDetail();
				view.setDetail("");
				view.setOnClickListener(stepClickListener);

				boolean expanded = true;
				StationInfo station = null;

				if (stationIndex == routeData.getRoutes()
						.size()) {
					// The final row's id is 10000. Leg rows use stationIndex*100 + innerLineIndex,
					// so leg 2, row 3 gets 203.
					view.setId(0x2710);

					if (routeData.getDistance() >= 30) {
						view.setTitle("下车后步行"
								+ routeData.getDistance()
								+ "米抵达目的地");
					} else {
						view.setTitle("下车后步行约30米抵达目的地");
					}
					view.setTitleColor(this.getResources().getColor(
							R.color.black));
					// A distance of -1 replaces the walking title with the total distance in km,
					// computed as in the header.
					if (routeData.getDistance() == -1) {
						view.setTitle("步行约"
								+ String
										.valueOf((Math
												.round((routeData
														.getTaxiCost()
														+ routeData
																.getWalkTime() + routeData
														.getDuration()) / 1000.0 * 10) / 10f))
								+ "公里抵达目的地");

					}
					view.setBackgroundResource(R.drawable.shapesingle);

				} else {
					view.setId(stationIndex * 100 + innerLineIndex);
					expanded = (Boolean) segmentExpanded.get(stationIndex);
					station = (StationInfo) routeData.getRoutes()
							.get(stationIndex);
					MapPoint point = null;
					if (innerLineIndex == 0) {
						view.setTitle(station.getName());
						view.setTitleColor(getResources().getColor(R.color.black));
						view.setBackgroundResource(R.drawable.shapetopround);
					}

					if ((innerLineIndex > 1)
							&& (innerLineIndex != station.getLines().size() + 2)) {
						if (expanded) {
							point = (MapPoint) station.getLines().get(innerLineIndex - 2);
							view.setTitle((innerLineIndex - 1) + "."
									+ point.getName());
							view.setBackgroundResource(R.drawable.shapemiddle);
							view.setTitleColor(getResources().getColor(R.color.black));
						}
					}

					if ((innerLineIndex == station.getLines().size() + 2)
							&& (expanded)) {
						view.setTitle((innerLineIndex - 1) + "."
								+ station.getAddress() + "，下车");
						view.setBackgroundResource(R.drawable.shapebottomround);
						view.setTitleColor(getResources().getColor(R.color.black));
					}
					if (innerLineIndex == 1) {
						String directionString=null;
						// Walks of 30 m or less are shown as about 30 m; a leg named "建议您步行前往"
						// drops the walking part altogether.
						if(station.getFirstTime()<=30){
							directionString="步行约30米到"+station.getCode()+"站上车";
						}
						else{
							directionString="步行"+station.getFirstTime()+"米到"+station.getCode()+"站上车";
						}
						if(station.getName().equals("建议您步行前往"))
						{
							directionString ="到"+station.getCode()+"站上车";
						}
						view.setTitle(directionString);
						view.setBackgroundResource(R.drawable.shapemiddle);
						view.setTitleColor(getResources().getColor(R.color.black));
					}
					if (expanded == false) {
						if (innerLineIndex == 2) {
							view.setTitle("……");
							view.setBackgroundResource(R.drawable.shapemiddle);
							view.setTitleColor(getResources().getColor(R.color.black));
						}
						if (innerLineIndex == 4) {
							point = (MapPoint) station.getLines().get(
									station.getLines().size() - 1);
							view.setTitle(station.getLines().size() + "."
									+ point.getName());
							view.setBackgroundResource(R.drawable.shapebottomround);
							view.setTitleColor(getResources().getColor(R.color.black));
						}
						if (innerLineIndex == 3) {
							view.setTitle((station.getLines().size() + 1) + "."
									+ station.getAddress() + "，下车");
							view.setBackgroundResource(R.drawable.shapebottomround);
							view.setTitleColor(getResources().getColor(R.color.black));
						}
					}
				}

				linearLayout.addView(view);
				innerLineIndex++;
			}

			routeContainer.addView(linearLayout);
			stationIndex++;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Marker clicks report false, and the map-click and info-window-click handlers below do
	 * nothing.
	 */
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	public void onInfoWindowClick(Marker marker) {
	}

	public void onMapClick(LatLng latLng) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	@Override
	public void finish()
	{
		super.finish();
		// Passes getParent(), not this activity, to ActivityTransition, unlike the listeners that
		// pass the map activity itself.
		ActivityTransition.create(getParent()).finishAndCollect();
	}

}
