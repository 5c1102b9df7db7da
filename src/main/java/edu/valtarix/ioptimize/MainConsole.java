/*
 * Runs the app's main search screen. It restores the saved city, last position and history from
 * the "UserDefaults" preferences, sets up the simple and traditional input modes, and turns a
 * search into a POIMatch or RouteList activity started for a result. Location fixes come in
 * through onLocationChanged, which passes them to the map, keeps them as the start point and saves
 * them so a later search can fall back to the last position. onMessage reacts to handler codes by
 * closing dialogs or filling inputs, and onActivityResult clears isSearching and refreshes what
 * the returning screen may have changed. Listener classes built with this console read and write
 * its package-visible fields, so they all share its state.
 */
package edu.valtarix.ioptimize;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.umeng.analytics.MobclickAgent;

import edu.valtarix.ioptimize.data.LocationInfo;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.interfaces.POIMatch;
import edu.valtarix.ioptimize.interfaces.RouteList;
import edu.valtarix.ioptimize.route.HistoryStore;
import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;
import edu.valtarix.ioptimize.util.ActivityTransition;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

// 主界面
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainConsole extends BaseActivity implements AMapLocationListener,LocationSource {

	// 数据是否尚待加载
	public static boolean isLoadPending = true;
	// 是否是程序第一次运行
	private static boolean firstLaunch = true;
	
	// 默认城市名（北京）
	static String currentCity = null;
	// 存储的数据版本（版本号）
	private static String dataVersion = null;
	// 是否使用自有算法
	public static boolean isAlgorithmSelf = false;
	
	// gps定位到的城市名
	static String gpsCityName = null;
	// 历史记录显示及点击
	ListView historyListView;									// 历史记录ListView
	/**
	 * Rebuilt from routeHistory.getSearchHistory(currentCity) in reloadView, in onResume and when
	 * request 2 returns OK, so the list always follows the current city.
	 */
	PoiAdapter historyAdapter;
	// 地点搜索列表显示（根据关键词搜索）
	ListView poiListView;		
	/**
	 * Obtained in onCreate. The shake listener is registered in onResume and unregistered in both
	 * onPause and onStop.
	 */
	private SensorManager mSensorManager;						// 摇晃检测
	Vibrator mVibrator;											// 震动
	/**
	 * 地图相关
	 */
	private long maxHeapSize;
	private AMap aMap;
	/**
	 * Set by activate once the map enables this class as its location source. onLocationChanged
	 * passes each fix to it, and onResume re-activates only when it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;	// 地图定位监听
	/**
	 * Created in onCreate when the map exists, or lazily in activate. deactivate accepts it being
	 * null.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Starts at 0, so the first back press always falls outside the 2000 ms window in onKeyDown.
	 */
	private long lastBackPress;									// 上次按返回键的时间
	// 用户设置
	SharedPreferences preferences;
	// 程序存储默认启动状态
	private int pendingState = 0, defaultState = 1;
	// 加载对话框
	private ProgressDialog progressDialog3 = null;

	/**
	 * Set to true by showSwitchCityDialog when the prompt is built.
	 */
	boolean gpsDialogShown = false;								// 是否已提示切换到GPS定位城市
	/**
	 * 0 is the simple mode, with one destination and the start taken from the location fix.
	 * reloadView uses the value directly as the flipper's child index, so the numbers must match
	 * the child order in the layout.
	 */
	int searchMode = 1, 										// 搜索模式 = 1是传统搜索
		startPage = 0;
	/**
	 * 地图窗口 按钮
	 */
	private ImageView turnOverButton = null;					// 调换起点终点按钮
	/**
	 * Shows the location accuracy in whole metres. onResume paints it red while its text reads
	 * "定位中".
	 */
	private Button mapButton = null,							// 显示定位精度
					searchButton = null,						// 搜索按钮
					cityButton = null;							// 默认城市按钮 （修改默认城市）
	// 搜索模式切换
	ViewFlipper modeFlipper = null, 
				mapHistoryFlipper = null;						// 地图/历史记录切换
	RelativeLayout simpleModeLayout = null;
	LinearLayout traditionalModeLayout = null;

	Button simpleButton = null,									// 快捷模式按钮
			traditionalButton = null;							// 传统模式按钮
	/**
	 * Message 10012 writes the same text into this field and into traditionalStartEdit.
	 */
	EditText simpleEditText = null,								// 简单输入框（用于表示终点）
				traditionalStartEdit = null,					// 传统输入框（用于表示起点）
				traditionalEndEdit = null;						// 传统输入框（用于表示终点）
	private ImageButton clearSimpleButton = null,				// 清除简单模式输入框文本
						clearStartButton = null,				// 清除起点文本
						clearEndButton = null;					// 清除终点文本
	TextView historyTitle = null;								// 历史记录头部提示标识

	/**
	 * Cancelled when message 10000 arrives, but only if it is non-null.
	 */
	private ProgressDialog loadingDialog = null;				// 加载进度框，用于显示加载过程
	// 历史记录存储对象
	HistoryStore routeHistory = null;
	// 地点适配器，根据关键字搜索显示地图地点
	PoiAdapter poiAdapter = null;
	// 起点 经度 纬度信息，在地图上定位的信息
	double startLatitude = 0,
			startLongitude = 0,
			locationAccuracy = 1000.0;
	// GPS位置管理器
	private LocationManagerProxy gpsLocationManager = null;
	
	// 地点搜索匹配对象
	MapPoint cityData = null;
	//匹配成后POI
	List matchedPois = null;
	// 数据加载器，加载数据库信息

	RoutePlanner dataLoader = null;
	/**
	 * One watcher instance is attached to all three edit texts in onCreate.
	 */
	private SearchTextWatcher2 inputWatcher = null;				// 输入搜索监听
	/**
	 * Shared by all three edit texts, like inputWatcher.
	 */
	private SearchFocusListener focusListener = null;			// 输入框焦点状态监听
	/**
	 * Cancelled in onStop. Cancelling discards any scheduled tasks.
	 */
	private Timer timer = new Timer();

	// 上次定位的经度 纬度信息
	double lastLatitude = 0, lastLongitude = 0;
	LocationInfo startLocationInfo = null, lastLocationInfo = null;
	/**
	 * Shake threshold; the listener built with this console can read it through the console.
	 */
	float shakeThreshold = 60.0f;								// 摇晃阈值
	/**
	 * A stored value of 0, which is also the default when the key is missing, is replaced by 20 in
	 * reloadView.
	 */
	private int maxHistories = 0;								// 历史最大记录

	// 判断是否正在搜素
	boolean isSearching = false;
	
	/**
	 * Built once when the console is constructed and bound to this instance.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MainConsoleItemClickListener(this);
	/**
	 * Public so other components can post the message codes that onMessage handles.
	 */
	public MainConsoleHandler messageHandler = new MainConsoleHandler(this);

	/**
	 * 根据搜索模式调整模式切换区的高度
	 */
	static void resizeModeFlipper(MainConsole console) {
		// Example: in mode 0 a traditional layout 200 px high gives the flipper 100 px; in mode 1
		// a simple layout 60 px high gives 120 px. Before layout, getHeight returns 0, so the
		// flipper would be given height 0.
		ViewGroup.LayoutParams layoutParams = console.modeFlipper.getLayoutParams();
		if (console.searchMode == 0) {
			layoutParams.height = console.traditionalModeLayout.getHeight() / 2;
			System.out.println(Integer.toString(layoutParams.height));
		} else {
			layoutParams.height = console.simpleModeLayout.getHeight() * 2;
		}
		console.modeFlipper.setLayoutParams(layoutParams);
	}

	/**
	 * 检查input是否是数字
	 * 
	 * @param str
	 * @return
	 */
	static boolean isDigits(String str) {
		// One to nine ASCII digits 0–9, so Integer.parseInt always takes it; an empty string, a
		// sign or a decimal point fails.
		Pattern pattern = Pattern.compile("[0-9]{1,9}");
		// matches() requires the whole string to fit the pattern, so "12a" fails even though it
		// begins with digits.
		java.util.regex.Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	
	/**
	 * 初始化数据加载器，加载城市数据
	 */
	final void initDataLoader() {
		// A new planner is built on every call, but the city database is loaded only while the
		// static isLoadPending is true. Message 10000 clears that flag, so a later call, such as
		// after settings return, skips the load. An IOException is only printed and the screen
		// carries on.
		dataLoader = new RoutePlanner(this, "edu.valtarix.ioptimize.MAINCONSOLE");
		if (isLoadPending) {
			dataVersion.contains(MainConsole.currentCity);
			RoutePlanner.setCityName("");
			isAlgorithmSelf = false;
			try {
				dataLoader.loadCityDatabase(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重新读取用户设置并刷新界面
	 */
	final void reloadView() {

		System.out.println("reloadView开始的地方");
		// Mode 0 is the default for the preferences file on Android, making it private to the app.
		preferences = getSharedPreferences("UserDefaults", 0);
		modeFlipper.setDisplayedChild(searchMode);
		
		currentCity = preferences.getString("theDefaultCityName", "");
		
		// An empty city, or one containing "null", falls back to 北京 and is saved under both keys,
		// so the default city and the GPS city start out equal.
		if(currentCity.length() == 0||currentCity.contains("null")) {
			currentCity = "北京";
			preferences.edit().putString("theDefaultCityName", currentCity).commit();
			preferences.edit().putString("GPSCityName", currentCity).commit();
			gpsCityName = currentCity;
		} else {

			// Otherwise the GPS city comes from its own key. The 北京 fallback for it stays in
			// memory only and is not saved.
			gpsCityName = preferences.getString("GPSCityName", "");
			if(gpsCityName.length() == 0||gpsCityName.contains("null")) {
				gpsCityName = "北京";
			}
		}
		
		
		
		System.out.println("currentCity:" + currentCity);

		// 现在是北京数据
		dataVersion = preferences.getString("storedDataVersion","");
		// Any stored version string that lacks 北京 is replaced by a fixed 北京 version and saved.
		if(!(dataVersion.contains("北京"))) {
			dataVersion = "北京1347241298";
			preferences.edit().putString("storedDataVersion", dataVersion).commit();
		}
		System.out.println("得到citycenter之后");
		// onLocationChanged saves these keys as strings. The default "0" gives 0.0, which
		// startSearch treats as having no last position. A stored value that is not a number would
		// make parseDouble throw.
		lastLatitude = Double.parseDouble(preferences.getString("edu.valtarix.ioptimize.LASTLATITUDE", "0"));
		lastLongitude = Double.parseDouble(preferences.getString("edu.valtarix.ioptimize.LASTLONGITUDE", "0"));
		System.out.println("得到lastlocation之后");
		maxHistories = preferences.getInt("MaxHistories", 0);
		if (maxHistories == 0)
			maxHistories = 20;

		cityData = null;
		// Reads the key again after the fix-up above, so an empty setting has already become 北京
		// here.
		currentCity = preferences.getString("theDefaultCityName", "");
		cityButton.setText(currentCity);

		// 历史搜索对象
		routeHistory = new HistoryStore(this);
		// Rebuilds the history store and adapter for the city just loaded. onResume later relies
		// on routeHistory being set here.
		historyAdapter = new PoiAdapter(this, this, 
				routeHistory.getSearchHistory(currentCity),
				(byte) 0);
		historyListView.setAdapter(historyAdapter);
	}

	/**
	 * 根据当前搜索模式检查输入并开始搜索
	 */
	static void startSearch(MainConsole console) {
		// Mode 0 needs a current fix. A coordinate of exactly 0 counts as no fix, because the
		// fields start at 0 and only onLocationChanged changes them.
		if (console.searchMode == 0) {
			if (console.startLatitude != 0 && console.startLongitude != 0) {
				if (console.simpleEditText.getText().length() != 0) {
					Intent intent = new Intent(console, POIMatch.class);
					intent.putExtra("HasStartPoint", true)
							.putExtra("edu.valtarix.ioptimize.STARTLATITUDE", console.startLatitude)
							.putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", console.startLongitude)
							.putExtra("End", console.simpleEditText.getText().toString())
							.putExtra("edu.valtarix.ioptimize.CURRENTCITY", currentCity)
							.putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", isAlgorithmSelf)
							.putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);
					console.startActivityForResult(intent, 2);
					// Dialogs and transitions use getParent(), so this console is expected to run
					// embedded inside a parent activity.
					ActivityTransition.create(console.getParent()).finishSimple();
				} else {
					Toast.makeText(console, "请输入目的地", Toast.LENGTH_SHORT).show();
					console.isSearching = false;
				}
			} else if (console.lastLatitude != 0 && console.lastLongitude != 0) {
				// No fix yet, but a saved position exists. The dialog leaves the next step and the
				// isSearching reset to listeners built with this console.
				new AlertDialog.Builder(console.getParent())
						.setTitle("还没有定到位呢亲，是否使用上一次的位置信息？")
						.setPositiveButton("好啊", new StartPoiMatchDialogListener(console))
						.setNegativeButton("算了再等等吧", new ResetShakeFlagCancelListener(console))
						.create().show();
			} else {
				// isSearching is reset on every path that neither starts an activity nor shows a
				// dialog. For a started activity, onActivityResult resets it instead.
				console.isSearching = false;
				Toast.makeText(console, "没有定到位哦亲，还是用传统模式吧",
						Toast.LENGTH_SHORT).show();
			}
		} else if (console.searchMode == 1) {
			// 以 "@纬度@经度" 形式输入时直接查询路线
			if (console.traditionalStartEdit.getText().length() != 0
					&& console.traditionalEndEdit.getText().length() != 0
					&& console.traditionalStartEdit.getText().charAt(0) == '@'
					&& console.traditionalEndEdit.getText().charAt(0) == '@'
					&& console.traditionalStartEdit.getText().toString().substring(1).split("@").length == 2
					&& console.traditionalEndEdit.getText().toString().substring(1).split("@").length == 2
					&& isDigits(console.traditionalStartEdit.getText().toString().substring(1).split("@")[0])
					&& isDigits(console.traditionalStartEdit.getText().toString().substring(1).split("@")[1])
					&& isDigits(console.traditionalEndEdit.getText().toString().substring(1).split("@")[0])
					&& isDigits(console.traditionalEndEdit.getText().toString().substring(1).split("@")[1])) {
				// Index 0 is latitude and index 1 is longitude, for example "@39900000@116400000"
				// gives latitude 39.9; like the other paths they are sent as doubles in degrees.
				String[] startParts = console.traditionalStartEdit.getText().toString().substring(1).split("@");
				// Each field must split into exactly two parts after the leading "@", each of one
				// to nine digits, so parseInt cannot overflow. Dividing by 1e6 turns the integers
				// into degrees.
				String[] endParts = console.traditionalEndEdit.getText().toString().substring(1).split("@");
				// Request code 0; an OK result reloads the whole view in onActivityResult.
				Intent intent = new Intent(console, RouteList.class);
				intent.putExtra("edu.valtarix.ioptimize.STARTNAME", "测试起点")
						.putExtra("edu.valtarix.ioptimize.STARTADDRESS", "测试地址")
						.putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", Integer.parseInt(startParts[1]) / 1e6)
						.putExtra("edu.valtarix.ioptimize.STARTLATITUDE", Integer.parseInt(startParts[0]) / 1e6)
						.putExtra("edu.valtarix.ioptimize.ENDNAME", "测试终点")
						.putExtra("edu.valtarix.ioptimize.ENDADDRESS", "测试地址")
						.putExtra("edu.valtarix.ioptimize.ENDLONGITUDE", Integer.parseInt(endParts[1]) / 1e6)
						.putExtra("edu.valtarix.ioptimize.ENDLATITUDE", Integer.parseInt(endParts[0]) / 1e6)
						.putExtra("edu.valtarix.ioptimize.SENDFROM", "edu.valtarix.ioptimize.MAINCONSOLE")
						.putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", isAlgorithmSelf)
						.putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 1);
				console.startActivityForResult(intent, 0);
				ActivityTransition.create(console.getParent()).finishSimple();
			} else {
				// Otherwise a destination is required. With start text, the match uses that text
				// (HasStartPoint false). Without it, the current fix is used, then the saved last
				// position after a prompt, and failing both a toast asks for a start point.
				Intent intent = new Intent(console, POIMatch.class);
				if (console.traditionalEndEdit.getText().length() != 0) {
					intent.putExtra("End", console.traditionalEndEdit.getText().toString());
					if (console.traditionalStartEdit.getText().length() != 0) {
						intent.putExtra("HasStartPoint", false)
								.putExtra("Start", console.traditionalStartEdit.getText().toString())
								.putExtra("edu.valtarix.ioptimize.CURRENTCITY", currentCity)
								.putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", isAlgorithmSelf)
								.putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 1);
						console.startActivityForResult(intent, 2);
						ActivityTransition.create(console.getParent()).finishSimple();
					} else if (console.startLatitude != 0 && console.startLongitude != 0) {
						intent.putExtra("HasStartPoint", true)
								.putExtra("edu.valtarix.ioptimize.STARTLATITUDE", console.startLatitude)
								.putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", console.startLongitude)
								.putExtra("edu.valtarix.ioptimize.CURRENTCITY", currentCity)
								.putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", isAlgorithmSelf)
								.putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 1);
						console.startActivityForResult(intent, 2);
						ActivityTransition.create(console.getParent()).finishSimple();
					} else if (console.lastLatitude != 0 && console.lastLongitude != 0) {
						// The intent already holds the destination. The positive button's listener
						// receives it so it can finish the request.
						new AlertDialog.Builder(console.getParent())
								.setTitle("还没有定到位呢亲，是否使用上一次的位置信息？")
								.setPositiveButton("好啊", new StartRouteDialogListener(console, intent))
								.setNegativeButton("算了再等等吧", new ResetShakeFlagDialogListener(console))
								.create().show();
					} else {
						console.isSearching = false;
						Toast.makeText(console, "没有定到位哦亲，输入出发地吧",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(console, "请输入目的地", Toast.LENGTH_SHORT).show();
					console.isSearching = false;
				}
			}
		} else {
			// Any mode other than 0 or 1 is only logged; isSearching is left as it was.
			Log.i("error", "模式出问题了？");
		}
	}

	/**
	 * 更新定位按钮的文本（定位精度）和状态
	 */
	final void updateRadiusButton() {
		// The text truncates the accuracy, so 37.8 is shown as "37米". onLocationChanged never sets
		// an accuracy below 5.
		double theRadius = locationAccuracy >= 100 ? locationAccuracy : 100.0;
		mapButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_console_left_button_selector));
		mapButton.setText(Integer.toString((int) locationAccuracy) + "米");
	}

	/**
	 * 提示是否切换到GPS定位到的城市
	 */
	static void showSwitchCityDialog(MainConsole console) {
		// The title and both buttons use the static gpsCityName and currentCity as they are when
		// the dialog is built.
		console.gpsDialogShown = true;
		new AlertDialog.Builder(console.getParent())
				.setTitle("GPS定位到你目前在" + gpsCityName + "，是否切换城市？")
				.setPositiveButton("切换到" + gpsCityName, new ConfirmGpsCityListener(console))
				.setNegativeButton("留在" + currentCity, new DismissOnlyDialogListener(console))
				.create().show();
	}
	
	
	@Override
	protected final void onMessage(Message message) {
		super.onMessage(message);
		String theText;
		// Unknown codes are ignored after the base class has seen the message.
		switch (message.what) {
		case 10000:
			if (null != MainConsole.this.loadingDialog) {
				MainConsole.this.loadingDialog.cancel();
			}
			// Once this is cleared, initDataLoader no longer reloads the city database, for this
			// instance or for any later one, because the flag is static.
			isLoadPending = false;
			break;
		case 10001:
			// Another component has changed the default city; only the saved value and the button
			// are refreshed here.
			currentCity = preferences.getString("theDefaultCityName", "");
			cityButton.setText(currentCity);
			break;
		case 10007:
			theText = (String) message.obj;
			if (!TextUtils.isEmpty(theText)) {
				// The text is wrapped only when it is non-empty, so an empty or null object is
				// shown as it came in.
				theText = "正在加载" + theText + "请稍候...";
			}
			// The dialog is created once and reused by later 10007 messages. Code 10008 hides it
			// without discarding it.
			if (null == MainConsole.this.progressDialog3) {
				MainConsole.this.progressDialog3 = new ProgressDialog(
						MainConsole.this.getParent());
			}
			MainConsole.this.progressDialog3.setMessage(theText);
			MainConsole.this.progressDialog3.show();
			break;
		case 10008:
			if (null != MainConsole.this.progressDialog3) {
				MainConsole.this.progressDialog3.cancel();
			}
			break;
		case 10012:
			theText = (String)message.obj;
			// Both start fields get the text, so it shows whichever mode is visible.
			simpleEditText.setText(theText);
			traditionalStartEdit.setText(theText);
			break;
		case 10013:
			theText = (String)message.obj;
			traditionalEndEdit.setText(theText);
			break;
		}
	}

	/**
	 * 激活地图控件，一些初始化操作 传入地图控件
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Repeated calls reuse the same manager and register this class again as its listener.
		// onResume uses this to restart updates that onPause stopped.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		//使用异步回调方式定位
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 
				10,       
				5000, 
				this);
	}

	@Override
	public void deactivate() {
		// Stops the fixes while the console is paused; onResume asks for them again.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
		}
	}
	
	
	/**
	 * 处理从其他界面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is handled only with RESULT_OK. A cancelled return leaves isSearching
		// as it was.
		if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) {
			isSearching = false;
			// Request 2 comes from POIMatch. Only the history list is refreshed, since the match
			// may have added an entry.
			routeHistory = new HistoryStore(this);
			historyAdapter = new PoiAdapter(this, this, 
					routeHistory.getSearchHistory(currentCity),
					(byte) 0);
			historyListView.setAdapter(historyAdapter);
		}
		if (requestCode == 0
				&& resultCode == Activity.RESULT_OK) {
			isSearching = false;
			reloadView();
		}
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			isSearching = false;
			reloadView();
		}
		if (requestCode == 5
				&& resultCode == Activity.RESULT_OK) {
			isSearching = false;
		}
		if (requestCode == 3
				&& resultCode == Activity.RESULT_OK) {
			isSearching = false;
			System.out.println("从stationline返回这里");
		}

		if (requestCode == 4
				&& resultCode == Activity.RESULT_OK) {
			isSearching = false;
			// reloadView must run before initDataLoader. The loader reads dataVersion and
			// currentCity, which reloadView fills, and with dataVersion still null the call in
			// initDataLoader would throw.
			reloadView();
			initDataLoader();
			System.out.println("从SETTINGS返回这里");
		}
	}

	/**
	 * activity生命周期 入口，字面界面View 同时还有一些初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_console);
		// launchStatus is set to 1 here and to 2 in onPause, which lets the next launch tell a
		// paused exit from a running one.
		preferences = getSharedPreferences("UserDefaults", 0);
		// 已不是第一次启动
		firstLaunch = false;
		// 记录启动状态
		preferences.edit().putInt("launchStatus", 1).commit();

		this.maxHeapSize = 100;
		System.out.println("maxHeapSize=" + maxHeapSize);
		if (this.maxHeapSize < 43)
			Toast.makeText(this, "您的机型配置较低，无法使用离线功能，将使用在线查询",Toast.LENGTH_SHORT).show();
		// 滑移按钮 （调换起点和终点位置）
		this.turnOverButton = (ImageView) this
				.findViewById(R.id.turnOver);

		// Every view must be found before reloadView runs below, because it uses modeFlipper,
		// cityButton and historyListView.
		this.simpleButton = (Button) this.findViewById(R.id.simpleButton);
		this.traditionalButton = (Button) this
				.findViewById(R.id.traditionalButton);
		this.cityButton = (Button) this.findViewById(R.id.cityButton);

		// 快捷 传统 （显示不同的搜索模式界面）
		this.simpleModeLayout = (RelativeLayout) this
				.findViewById(R.id.mainConsoleModeSimple);
		this.traditionalModeLayout = (LinearLayout) this
				.findViewById(R.id.mainConsoleModeTraditional);

		// 快捷模式仅仅只有一个终点
		this.mapButton = (Button) this.findViewById(R.id.mapButton);
		this.searchButton = (Button)this.findViewById(R.id.searchButton);
		this.simpleEditText = (EditText) this
				.findViewById(R.id.mEditTextSimple);
		this.traditionalStartEdit = (EditText) this
				.findViewById(R.id.mEditTextTraditionalStart);
		this.traditionalEndEdit = (EditText) this
				.findViewById(R.id.mEditTextTraditionalEnd);
		this.clearSimpleButton = (ImageButton) this
				.findViewById(R.id.clearButtonSimple);
		this.clearStartButton = (ImageButton) this
				.findViewById(R.id.clearButtonTraditionalStart);
		this.clearEndButton = (ImageButton) this
				.findViewById(R.id.clearButtonTraditionalEnd);

		// 查看器
		this.modeFlipper = (ViewFlipper) this
				.findViewById(R.id.modeFlipper);
		this.mapHistoryFlipper = (ViewFlipper) this
				.findViewById(R.id.maphistoryFlipper);
		// 历史记录头部
		this.historyTitle = (TextView) this.findViewById(R.id.historyTitle);
		// 历史记录内容区
		this.historyListView = (ListView) this
				.findViewById(R.id.historyListView);
		// 地点搜索
		this.poiListView = (ListView) this.findViewById(R.id.poiListView);

		// 入口标识（起点标识）
		this.startPage = 0;
		// 0 means "no fix yet" until the first location arrives.
		this.startLatitude = 0;
		this.startLongitude = 0;

		// Built before the text and focus listeners are attached at the end of onCreate, after
		// reloadView has filled the screen.
		this.inputWatcher = new SearchTextWatcher2(this);
		this.focusListener = new SearchFocusListener(this, (byte) 0);
		this.historyListView.setOnTouchListener(new HideKeyboardTouchListener2(this));
		this.historyListView.setOnItemClickListener(new SearchSuggestionItemClickListener(this));

		/**
		 * 清除文本按钮 事件
		 */
		this.clearSimpleButton.setOnClickListener(new ClearEndTextListener(this));
		this.clearStartButton.setOnClickListener(new ClearStartTextListener(this));
		this.clearEndButton.setOnClickListener(new ClearSecondaryTextListener(this));

		/**
		 * 定位按钮 事件
		 */
		this.mapButton.setOnClickListener(new LocateToggleClickListener(this));
		
		/**
		 * 地图搜索框点击监听
		 */
		this.simpleEditText.setOnClickListener(new FrequentTabClickListener(this));
		this.traditionalStartEdit.setOnClickListener(new FrequentTabBackListener(this));
		this.traditionalEndEdit.setOnClickListener(new FrequentTabResetListener(this));
		/**
		 * 城市选择按钮 事件
		 */
		this.cityButton.setOnClickListener(new OpenCitySelectionListener(this));

		this.simpleButton.setOnClickListener(new SwitchToLeftTabListener(this));
		
		/**
		 * 快捷 传统 window 按钮
		 */
		this.traditionalButton.setOnClickListener(new SwitchToRightTabListener(this));

		/**
		 * 滑移按钮 点击事件
		 */
		this.turnOverButton.setOnClickListener(new SwapFieldsClickListener(this));
		
		/**
		 * 搜索按钮
		 */
		this.searchButton.setOnClickListener(new RefreshClickListener(this));
		
		/**
		 * 重新加载视图
		 */
		reloadView();
		
		/**
		 * 初始化数据加载器
		 */
		initDataLoader();

		// 检查GPS是否打开
		gpsLocationManager = LocationManagerProxy.getInstance(this);
		// A disabled GPS provider only shows a hint. Updates are still requested from the "lbs"
		// provider in activate.
		if (!gpsLocationManager
				.isProviderEnabled("gps")) {
			Toast.makeText(MainConsole.this, "请打开GPS服务以获取更准确的定位",
					Toast.LENGTH_SHORT).show();
		}

		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			boolean showMapIntent;
			// Without a map, no location source is set, so activate is never called and no fixes
			// arrive. The start point stays at 0, and simple-mode searches then depend on the
			// saved last position.
			if (aMap == null) {
				Toast.makeText(this, "AMapUtil show", Toast.LENGTH_LONG).show();
				showMapIntent = false;
			} else {
				showMapIntent = true;
			}

			if (showMapIntent) {
				mAMapLocationManager = LocationManagerProxy.getInstance(this);
				// Setting the source and enabling my-location makes the map call activate with its
				// listener.
				aMap.setLocationSource(this);// 设置定位监听
				aMap.setMyLocationEnabled(true);
			}
		}

		this.simpleEditText.addTextChangedListener(this.inputWatcher);
		this.traditionalStartEdit.addTextChangedListener(this.inputWatcher);
		this.traditionalEndEdit.addTextChangedListener(this.inputWatcher);
		this.simpleEditText.setOnFocusChangeListener(this.focusListener);
		this.traditionalStartEdit.setOnFocusChangeListener(this.focusListener);
		this.traditionalEndEdit.setOnFocusChangeListener(this.focusListener);

		// 获取传感器服务，摇晃监听在onResume中注册
		mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Runs in the background on every creation of the console.
		VersionCheckTask versionCheckTask = new VersionCheckTask(this);
		versionCheckTask.execute();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 连按两次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go to the base class, and its return value decides whether the
		// event counts as handled.
		boolean isDone = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				) {
			// lastBackPress starts at 0, so the first press always shows the toast. A second press
			// within 2000 ms finishes the activity.
			if(System.currentTimeMillis() - lastBackPress > 2000){
				Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
			}else{
				// A second press within 2000 ms of the first closes this activity.
				finish();
			}
		} else {
			isDone = super.onKeyDown(keyCode, event);
		}
		return isDone;
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The map gets every fix first, so its location marker moves even when the coordinates
		// have not changed.
		if(mListener!=null){
			mListener.onLocationChanged(amapLocation);
		}
		if (amapLocation != null) {
			boolean modifyLocation = false;
			// Exact double comparison, so any change at all, however small, counts as a move.
			if (this.startLatitude != amapLocation.getLatitude()
					|| this.startLongitude != amapLocation.getLongitude()) {
				modifyLocation = true;
			}
			if (modifyLocation) {
				if (amapLocation != null) {
					this.startLatitude = amapLocation.getLatitude();
					this.startLongitude = amapLocation.getLongitude();
					// Accuracy has a floor of 5 m; a reported 2.0 becomes 5.0.
					locationAccuracy = Math.max(5.0f,
							amapLocation.getAccuracy());
					// Saved as strings under the keys reloadView reads back with parseDouble.
					preferences
							.edit()
							.putString("edu.valtarix.ioptimize.LASTLATITUDE",
									Double.toString(this.startLatitude))
							.putString("edu.valtarix.ioptimize.LASTLONGITUDE",
									Double.toString(this.startLongitude))
							.commit();

					updateRadiusButton();
					// Each changed fix starts its own reverse-geocoding thread with this console.
					Thread t = new Thread(new ReverseGeocodeRunnable(this));
					t.start();
				}
			}
			// Saved on every fix, changed or not, as integer microdegrees plus a local timestamp;
			// for example, latitude 39.9 is stored as 39900000.
			preferences=getSharedPreferences("UserDefaults",0);
			preferences.edit()
			.putInt("lastLocationLatitude", (int)(amapLocation.getLatitude()*1e6))
			.putInt("lastLocationLongitude", (int)(amapLocation.getLongitude()*1e6))
			.putString("lastLocationTimeStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()))
			.commit();
		}
	}

	/**
	 * 程序暂停时候onPause()
	 */
	@Override
	protected void onPause() {
		// Records the paused state before location updates and the shake sensor are stopped.
		preferences.edit().putInt("launchStatus", 2)
			.commit();
			
		deactivate();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(sensorListener);
		}
		
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}


	@Override
	public void onProviderEnabled(String arg0) {
	}


	/**
	 * 在继续时候调用onResume()
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		// The button's text decides its background: red while it still reads "定位中", the normal
		// selector otherwise.
		if ("定位中".equals(mapButton.getText().toString())) {
			mapButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.redbg));
		} else {
			mapButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_console_left_button_selector));
		}
		
		//注册摇晃监听
		mSensorManager.registerListener(
				sensorListener,//传感器事件回调监听器，当传感器的值改变时，系统会调用监听器中的onSensorChanged(SensorEvent event)方法 
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), //传感器类型
				SensorManager.SENSOR_DELAY_NORMAL);//时间间隔
		// registerListener relies on mSensorManager from onCreate, and it is matched by the
		// unregister calls in onPause and onStop.
		super.onResume();
		// The map activated the location source; fixes stopped by onPause start again.
		if (mListener != null) {
			activate(mListener);
		}
		//重新加载默认城市信息
		currentCity = preferences.getString("theDefaultCityName", "");
		cityButton.setText(currentCity);
		// The frequent places follow the city, which the city selection may have changed.
		historyListView.setAdapter(historyAdapter = new PoiAdapter(this, this, routeHistory.getSearchHistory(currentCity), (byte) 0));
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	protected void onStop() {
		// Cancelling discards any scheduled tasks. The shake sensor is also unregistered here,
		// covering a stop that onPause did not reach.
		timer.cancel();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(sensorListener);
		}
		super.onStop();
	}
	
	/**
	 * Initialized when the console is constructed, before onCreate, so onResume, onPause and
	 * onStop always find it set.
	 */
	private SensorEventListener sensorListener = new ShakeSensorListener(this);

}
