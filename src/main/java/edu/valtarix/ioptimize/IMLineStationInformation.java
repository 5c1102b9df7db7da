/*
 * Reads the line chosen on the realtime screen from IMLineStationActivity's statics and builds the
 * station gallery, the map, the two pager pages and the tab buttons. It then starts the work that
 * feeds them: a Timer whose onUpdateTick fetches positions off the UI thread and posts 10018, an
 * AdLoadThread whose results come back as 10020 and 10021, a report thread and an update check.
 * onMessage runs on the UI thread, and its 10021 case restarts adTimer with the period the ad
 * server stored. onDestroy cancels the update timer, if one was made, and stops adTimer.
 */
package edu.valtarix.ioptimize;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.search.busline.BusStationItem;
import com.prirotec.lib.update.PrefsUtils;

import edu.valtarix.ioptimize.data.ApiResponse;
import edu.valtarix.ioptimize.data.BusVehicle;
import edu.valtarix.ioptimize.data.UserIdProvider;
import edu.valtarix.ioptimize.task.http.ApiRequest;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;
import edu.valtarix.ioptimize.util.AdKeys;
import edu.valtarix.ioptimize.widget.TickTimer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The "文字" tab of IMInfoTab for the line chosen on the realtime screen (IMLineStationActivity's
 * statics): its stations in a gallery, the campus buses on the map, refreshed by a timer from the
 * bus server, the ad banner and the news pages. Its registered handler takes 10015 (stations
 * reversed), 10020 (ad image) and 10021 (ad text); handler is the BusRefreshHandler.
 */
public class IMLineStationInformation extends BaseActivity
{
	/**
	 * lineName is compared with this by equals, so only this exact name starts the update timer.
	 */
	static final String CAMPUS_LINE = "清华大学校车";

	/** Bus and arrow markers on the map, removed before each redraw. */
	static List busMarkers = new ArrayList();
	static String reportRemark;
	/**
	 * Static fields, shared by every instance; onCreate overwrites reportLineName with the line
	 * shown, so the screen created last wins.
	 */
	static String reportLineName;

	AMap aMap;
	TickTimer adTimer;
	Handler handler;

	// State of BusRefreshHandler's passes.
	ArrayList busPositions = new ArrayList();
	List previousBusPositions = new ArrayList();
	Map<String, Integer> busDirections = new HashMap<String, Integer>();
	Map<String, Double> busRotations = new HashMap<String, Double>();
	Map<String, Float> triangleSides = new HashMap<String, Float>();
	List<List<Map<String, BusVehicle>>> positionHistory = new ArrayList<List<Map<String, BusVehicle>>>();
	double currentAngle;
	double maxAngle;
	int nearestStationIndex;
	/** The reply before the last one and the last one of getBusInfojson.php. */
	String localBusInfos;
	String serverBusInfos;

	LayoutInflater inflater;
	/** Nothing in the app supplies news, so the list stays empty. */
	List newsList = new ArrayList();
	List<View> pageViews = new ArrayList<View>();
	ViewPager viewPager;
	ViewFlipper viewFlipper;
	Button leftTabButton;
	Button rightTabButton;
	String lineName;
	View overlayView;

	private Timer updateTimer;
	private TextView reportTimeView;
	private ImageView adImage;
	private TextView adText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imline_station_information);
		inflater = getLayoutInflater();
		// PrefsUtils must be initialised before loadAd runs and before the 10021 case reads the ad
		// interval from it.
		PrefsUtils.init(getApplicationContext());

		// Taken from IMLineStationActivity's static, which must be set before this screen starts;
		// it titles the bar in onStart and decides the campus case below.
		lineName = IMLineStationActivity.lineShortName;
		reportLineName = lineName;
		((TextView) findViewById(R.id.imlsi_tv_lineTime)).setText("运营时间 " + IMLineStationActivity.operatingTime);
		reportTimeView = (TextView) findViewById(R.id.imlsi_tv_reportTime);
		((Gallery) findViewById(R.id.imlsi_gallery)).setAdapter(IMLineStationActivity.galleryAdapter);

		viewFlipper = (ViewFlipper) findViewById(R.id.imlsi_flipper);
		leftTabButton = (Button) findViewById(R.id.imlsi_bt_left);
		rightTabButton = (Button) findViewById(R.id.imlsi_bt_right);
		leftTabButton.setOnClickListener(new LeftTabClickListener(this));
		rightTabButton.setOnClickListener(new RightTabClickListener(this));

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		aMap = mapFragment.getMap();
		aMap.setInfoWindowAdapter(new EmptyInfoWindowAdapter(this));
		overlayView = findViewById(R.id.imlsi_ad);
		mapFragment.getView().setOnTouchListener(new TouchVisibilityListener(this));
		adImage = (ImageView) findViewById(R.id.imlsi_iv_ad);
		adText = (TextView) findViewById(R.id.imlsi_tv_ad);

		// Page 0 the news list, page 1 the line's stations in order.
		ListView newsListView = new ListView(this);
		newsListView.setAdapter(new NewsListAdapter(this));
		pageViews.add(newsListView);
		StringBuilder stations = new StringBuilder();
		for (Object station : IMLineStationActivity.pendingStations)
		{
			// The arrow goes only between names, so stops A, B, C give "A → B → C"; an empty list
			// leaves the page blank.
			stations.append(stations.length() > 0 ? " → " : "").append(((BusStationItem) station).getmName());
		}
		TextView stationsView = new TextView(this);
		stationsView.setText(stations);
		pageViews.add(stationsView);
		viewPager = (ViewPager) findViewById(R.id.imlsi_pager);
		viewPager.setAdapter(new NewsPagerAdapter(this));
		findViewById(R.id.imlsi_bt_page1).setOnClickListener(new SelectFirstPageListener(this));
		findViewById(R.id.imlsi_bt_page2).setOnClickListener(new SelectSecondPageListener(this));

		findViewById(R.id.imlsi_bt_map).setOnClickListener(new OpenMapClickListener(this));
		findViewById(R.id.imlsi_bt_settings).setOnClickListener(new OpenSettingsListener(this));

		// The handler must exist before the timer starts, because the first tick, 100 ms later,
		// posts 10018 to it.
		handler = new BusRefreshHandler(this);
		// The bus server reports the campus buses only.
		if (CAMPUS_LINE.equals(lineName))
		{
			updateTimer = new Timer();
			// The first run comes after 100 ms and then one every 10 000 ms, all on the Timer's
			// own background thread.
			updateTimer.schedule(new UpdateTimerTask(this), 100, 10000);
		}

		// The period is 60 000 ms until the first 10021 message replaces it with the server's
		// interval.
		adTimer = new TickTimer(new TimerRefreshListener(this), 60000);
		loadAd(true);
		new BusReportThread(this, new UserIdProvider(this).getUserId()).start();
		new CheckUpdateTask(this).execute();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		titleBar.setTitle(lineName);
		titleBar.getLeftButton().setText("返回");
		titleBar.getLeftButton().setOnClickListener(new FinishClickListener2(this));
		titleBar.getRightButton().setText("关闭");
		titleBar.getRightButton().setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// updateTimer stays null on every line but the campus one, hence the check; adTimer is
		// always created in onCreate.
		if (updateTimer != null)
			updateTimer.cancel();
		adTimer.stop();
	}

	@Override
	protected void onMessage(Message msg)
	{
		super.onMessage(msg);
		switch (msg.what)
		{
		case 10015:
			IMLineStationActivity.galleryAdapter.notifyDataSetChanged();
			break;
		case 10020:
			FileEntry entry = (FileEntry) msg.obj;
			// createFromPath returns null if the file cannot be decoded, which clears the image;
			// the entry's name is what WebLinkClickListener gets for the overlay.
			adImage.setImageDrawable(Drawable.createFromPath(entry.getFile().getPath()));
			overlayView.setOnClickListener(new WebLinkClickListener(this, entry.getName()));
			break;
		case 10021:
			adText.setText((String) msg.obj);
			// The next ad comes after the interval the ad server gave, in seconds.
			adTimer.setPeriod(Long.parseLong(PrefsUtils.getString(AdKeys.interval, "60")) * 1000);
			// start follows setPeriod so the new period applies. Example: a stored "30" gives 30
			// 000 ms; a value that is not a whole number throws in parseLong before start is
			// reached.
			adTimer.start();
			break;
		}
	}

	/** The dialogs' and transitions' activity: the tab host when embedded. */
	public Activity getContext()
	{
		return getParent() != null ? getParent() : this;
	}

	void loadAd(boolean initial)
	{
		new AdLoadThread(this, initial).start();
	}

	/**
	 * Runs on the timer's thread: fetches the buses' positions, keeps the previous reply as the
	 * local one and has the handler place the buses.
	 */
	void onUpdateTick()
	{
		// A blocking network call, which is acceptable here because the Timer thread is not the UI
		// thread.
		ApiResponse response = ApiRequest.fetchBusInfo(null);
		if (response.isSuccess())
		{
			// The old reply is shifted before the new one is stored, so localBusInfos receives the
			// previous reply, and it is null after the first success. A failed fetch changes
			// neither field and posts nothing.
			localBusInfos = serverBusInfos;
			serverBusInfos = response.getResult().toJsonString();
			handler.sendEmptyMessage(10018);
		}
	}

	/** Shows the time of the bus report, given in milliseconds. */
	void setReportTime(String time)
	{
		// Example: "0" shows the epoch in the device's time zone; a value that is not a long
		// throws NumberFormatException.
		reportTimeView.setText("更新 " + new SimpleDateFormat("HH:mm:ss").format(new Date(Long.parseLong(time))));
	}

	String getReportSubtitle()
	{
		return getScreenSize();
	}

	String getReportCity()
	{
		// The city stored by the city screens, or an empty string when none was chosen.
		return getSharedPreferences("UserDefaults", Context.MODE_PRIVATE).getString("theDefaultCityName", "");
	}

	static String getReportDistrict()
	{
		return getDeviceModel();
	}

	/**
	 * Heading from the first point to the second, in degrees clockwise from north. 0 when the bus
	 * has not moved (no arrow), 500 when the first point is no position (keep the last heading).
	 */
	static double calculateRotation(double lon1, double lat1, double lon2, double lat2)
	{
		if (isInvalidPosition(lat1, lon1))
			return 500;
		// A degree of longitude shrinks by cos(latitude), so east is scaled into the same units as
		// north; at 60° a longitude step of 0.001 counts as 0.0005.
		double east = (lon2 - lon1) * Math.cos(Math.toRadians(lat1));
		double north = lat2 - lat1;
		if (east == 0 && north == 0)
			return 0;
		// atan2(east, north) measures from north toward east in (-180, 180], and adding 360 then
		// taking % 360 maps it to [0, 360). Example: due west gives -90 + 360 = 270, and due south
		// gives 180.
		return (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
	}

	/** No fix (0, 0) or out of range. */
	static boolean isInvalidPosition(double lat, double lon)
	{
		// Example: (0, 0) and a latitude of 91 are invalid, while (0.0001, 0) passes.
		return (lat == 0 && lon == 0) || Math.abs(lat) > 90 || Math.abs(lon) > 180;
	}
}
