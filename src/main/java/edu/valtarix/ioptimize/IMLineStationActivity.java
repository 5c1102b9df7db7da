/*
 * Activity for the real-time bus screen, which lists catalogue routes, saved line and station
 * history, and search results. onCreate reads the default city and the history limit from the
 * "UserDefaults" preferences, sets RoutePlanner's city, loads the history, and wires the lists and
 * listeners that the constructor has already built. Queries run on their own threads, and their
 * outcomes come back as message codes to onMessage, which runs on the UI thread. The public static
 * fields hold the chosen line's details, so other classes can read them without a reference to
 * this activity.
 */
package edu.valtarix.ioptimize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amap.api.search.busline.BusPagedResult;
import com.amap.api.search.busline.BusQuery;
import com.amap.api.search.busline.BusSearch;
import com.amap.api.search.busline.BusStationItem;

import edu.valtarix.ioptimize.adapter.GalleryAdapter;
import edu.valtarix.ioptimize.adapter.LineStationAdapter;
import edu.valtarix.ioptimize.adapter.NameDescAdapter;
import edu.valtarix.ioptimize.data.CityUtils;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.route.HistoryStore;
import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;
import edu.valtarix.ioptimize.ui.HandlerRegistry;
import edu.valtarix.ioptimize.ui.IMInfoTab;
import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.util.RouteCatalog;

import java.util.ArrayList;
import java.util.List;

public class IMLineStationActivity extends BaseActivity {
	
	/**
	 * Time of the last back press in milliseconds. It starts at 0, so the first press is always
	 * more than 2000 ms after it and shows the exit prompt.
	 */
	private long lastBackPress;
	
	private RelativeLayout titleLayout = null;
	private RelativeLayout searchLayout = null;
	EditText searchInput = null;
	private TextView historyTitle = null;
	ViewFlipper flipper = null;
	ListView poiList = null;
	private Button searchButton = null;
	/**
	 * Index of the flipper child that is shown; onCreate resets it to 0.
	 */
	int flipperIndex = 0;
	LineStationAdapter stationAdapter = null;
	
	/**
	 * Entries that refreshStationList shows in poiList. They are separate from cachedHistory,
	 * which holds the stored history.
	 */
	List historyEntries = null;
	List cachedHistory = null;
	MapPoint dataSource = null;
	RoutePlanner recorder = null;
	HistoryStore historyDao = null;
	private SharedPreferences prefs = null;
	String defaultCity;
	/**
	 * The stored value 0 means unset and is replaced by 20 in onCreate.
	 */
	int maxHistories; 
	
	BusSearch busSearch = null;
    BusQuery busQuery = null;
    BusPagedResult busResult = null;
    List recentResults = new ArrayList();
    private StationTextWatcher searchTextWatcher = null;
	AdapterView.OnItemClickListener itemClickListener;
	private ListView stationList; //directly choose a busline from the list
	/**
	 * These fields are static, so they are shared by every instance and outlive any one activity.
	 */
	public static int linePriority;
	public static String operatingTime;
	public static String lineId;
	public static int pointType;
	/**
	 * On message 10014 it is reversed in place before 10015 is sent.
	 */
	public static ArrayList pendingStations = new ArrayList();
	public static String lineName;
	public static String lineShortName;
	public static String lineDetail;
	public static GalleryAdapter galleryAdapter;
	List routes; 
	boolean loading; //is loading result data

    
    /**
     * The click listener and the handler are made here, before onCreate, so both exist when the
     * views are wired.
     */
    public IMLineStationActivity() {
    	itemClickListener = new StationItemClickListener(this);
    	stationHandler = new WeakActivityHandler(this);
    }

    // runs the query on a background thread
    void startQuery(String query) {
    	// Each call starts a new thread. Nothing here joins or cancels it, so two quick calls run
    	// two queries at once.
    	new Thread(new BusLineByIdTask(this, query)).start();
    }

	/**
	 * Called by the text watcher once the flipper page is chosen: the new text has no result
	 * loading yet.
	 */
	final void updateSearchState() {
		loading = false;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_imbusline_station);
       
       titleLayout = (RelativeLayout)findViewById(R.id.lineStationTitleRelativeLayout);
       searchLayout = (RelativeLayout)findViewById(R.id.lineStationSearchRelativeLayout);
       searchInput = (EditText)findViewById(R.id.lineStationSearchEditText);
       historyTitle = (TextView)findViewById(R.id.lineStationHistoryTitle);
       poiList = (ListView)findViewById(R.id.lineStationPOIListView);
       this.stationList = ((ListView)findViewById(R.id.lv_ssgongjiao));
       flipper = (ViewFlipper)findViewById(R.id.lineStationViewFlipper);
       searchButton = (Button)findViewById(R.id.lineStationSearchButton);
       

      	historyTitle.setText("常用公交及地点");
 		// The catalogue routes fill stationList in onCreate, through a NameDescAdapter.
 		this.routes = RouteCatalog.getRoutes();
       
       // When MainConsole.isAlgorithmSelf is set the button is hidden, leaving the text watcher as
       // the only way to search.
       if (MainConsole.isAlgorithmSelf){
       	searchButton.setVisibility(View.GONE);
       } else {
       	searchButton.setVisibility(View.VISIBLE);
       }   
       flipperIndex = 0;
       flipper.setDisplayedChild(flipperIndex);
       searchTextWatcher = new StationTextWatcher(this);
       recorder = new RoutePlanner(this, "edu.valtarix.ioptimize.LINESTATION");
       prefs = getSharedPreferences("UserDefaults", Context.MODE_PRIVATE);
       defaultCity = prefs.getString("theDefaultCityName", "");
       // A missing key and a stored 0 both read as 0 here, so both end up as the default.
       maxHistories = prefs.getInt("MaxHistories", 0);
       if (maxHistories == 0){
       	maxHistories = 20;  //default value
       }
       // setCityName is static and so affects every RoutePlanner user. It gets the pinyin of the
       // default city when isAlgorithmSelf is set, and otherwise an empty name.
       if (MainConsole.isAlgorithmSelf) {
       	RoutePlanner.setCityName(CityUtils.toPinyin(defaultCity));
       } else {
       	RoutePlanner.setCityName("");
       }
       historyDao = new HistoryStore(this, maxHistories);
       cachedHistory = historyDao.getLineStationHistory(defaultCity);        
       stationAdapter = new LineStationAdapter(this, cachedHistory, maxHistories);
       searchInput.addTextChangedListener(searchTextWatcher);
       poiList.setOnTouchListener(new HideKeyboardTouchListener3(this));
       searchButton.setOnClickListener(new SearchClickListener2(this));
    	this.stationList.setAdapter(new NameDescAdapter(this.routes, this));
    	this.stationList.setOnItemClickListener(new BusLineStationClickListener(this));
       
		// Started by message 10003 to open the info tab.
		infoIntent = new Intent(this, IMInfoTab.class);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setVisibility(View.GONE);
		titleBar.setTitle("实时公交");
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Example: a first press at time T shows the prompt and stores T. A press at T+1500
    		// finishes the activity. A press at T+2500 shows the prompt again and stores the new
    		// time.
    		if (System.currentTimeMillis() - this.lastBackPress > 2000){
            	Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            	this.lastBackPress = System.currentTimeMillis();
            } else {
            	this.finish();
            }
			// Returning true consumes the back key, so the default handling, which would finish at
			// once, never runs.
			return true;
		}
		return super.onKeyDown(keyCode,event);
     }
    
	/**
	 * A new adapter is built on every call instead of updating the old one. This touches views and
	 * must run on the UI thread.
	 */
	public final void refreshStationList() {
		this.stationAdapter = new LineStationAdapter(this, this.historyEntries, this.maxHistories);
		this.poiList.setAdapter(this.stationAdapter);
		this.poiList.setOnItemClickListener(this.itemClickListener);
		progressDialog.cancel();
	}

    @Override
    protected final void onMessage(Message paramMessage)
    {
      super.onMessage(paramMessage);
      //deal with task event
      switch (paramMessage.what){
        // 10003: the line data is ready, so the info tab opens and the parent activity is finished
        // through ActivityTransition.
        case 10003: 
            progressDialog.cancel();
            startActivity(infoIntent);
            ActivityTransition.create(getParent()).finish();
            return;
        // 10009: the query found nothing.
        case 10009: 
            progressDialog.cancel();
            Toast.makeText(this, "暂无返回,请尝试其他关键词", Toast.LENGTH_LONG).show();
            return;
        // 10014: reverses the pending stations through a copy, so [A, B, C] becomes [C, B, A].
        // Each element must be a BusStationItem or the cast throws. IMLineStationInformation then
        // gets 10015.
        case 10014:
        	ArrayList reversed = new ArrayList();
        	for (int i = pendingStations.size() - 1; i >= 0; i--) {
        		reversed.add((BusStationItem) pendingStations.get(i));
        	}
            pendingStations.clear();
            pendingStations.addAll(reversed);
        	HandlerRegistry.sendMessage(IMLineStationInformation.class, 10015);
        }
    }

	Intent infoIntent; //info tab class
	public WeakActivityHandler stationHandler;

}
