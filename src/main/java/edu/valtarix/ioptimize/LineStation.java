/*
 * Activity for searching lines and stations. It shows saved history in one list and search results
 * in another, inside a view flipper. onCreate reads the default city and the history limit from
 * the "UserDefaults" preferences, sets RoutePlanner's city, and wires the history list, the text
 * watcher and the search button. Searches report through stationHandler: refreshStationList shows
 * the results and dismisses the progress dialog, and onMessage handles the empty case. When a
 * started activity returns OK for request 0, the search is reset and the history is reread.
 */
package edu.valtarix.ioptimize;

import android.app.ProgressDialog;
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

import edu.valtarix.ioptimize.adapter.LineStationAdapter;
import edu.valtarix.ioptimize.data.CityUtils;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.route.HistoryStore;
import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LineStation extends BaseActivity {
	
	/**
	 * It starts at 0, so the first back press always shows the exit prompt.
	 */
	private long lastBackPress;
	
	private RelativeLayout titleLayout = null;
	private RelativeLayout searchLayout = null;
	EditText searchInput = null;
	private TextView historyTitle = null;
	ListView historyList = null;
	ViewFlipper flipper = null;
	ListView poiList = null;
	Button searchButton = null;
	int flipperIndex = 0;
	LineStationAdapter stationAdapter = null;
	/**
	 * Search results that refreshStationList puts into poiList.
	 */
	List stationEntries = null;
	/**
	 * Stored history for the default city, shown in historyList.
	 */
	List cachedHistory = null;
	MapPoint dataSource = null;
	RoutePlanner recorder = null;
	HistoryStore historyDao = null;
	private SharedPreferences prefs = null;
	String defaultCity;
	int maxHistories; 
	boolean loading; //is loading result data
	
	BusSearch busSearch = null;
    BusQuery busQuery = null;
    BusPagedResult busResult = null;
    List recentResults = new ArrayList();
    private SearchTextWatcher searchTextWatcher = null;
	/**
	 * Shown while a line search runs. It is dismissed by refreshStationList or by message 10009.
	 */
	ProgressDialog searchDialog = null;
	AdapterView.OnItemClickListener itemClickListener;
	public SearchResultHandler stationHandler;
    
    /**
     * The listener and the handler exist before onCreate. historyList and the result list share
     * the same click listener.
     */
    public LineStation() {
    	itemClickListener = new LineStationItemClickListener(this);
    	stationHandler = new SearchResultHandler(this);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_line_station);
       
       // getParent() is null when this activity is not embedded, so the dialog needs this activity
       // to run as a child of another.
       searchDialog = new ProgressDialog(this.getParent());
       searchDialog.setMessage("正在查询线路");
       this.getIntent();
       titleLayout = (RelativeLayout)findViewById(R.id.lineStationTitleRelativeLayout);
       searchLayout = (RelativeLayout)findViewById(R.id.lineStationSearchRelativeLayout);
       searchInput = (EditText)findViewById(R.id.lineStationSearchEditText);
       historyTitle = (TextView)findViewById(R.id.lineStationHistoryTitle);
       historyList = (ListView)findViewById(R.id.lineStationHistoryListView);
       poiList = (ListView)findViewById(R.id.lineStationPOIListView);
       flipper = (ViewFlipper)findViewById(R.id.lineStationViewFlipper);
       searchButton = (Button)findViewById(R.id.lineStationSearchButton);
       
       // With isAlgorithmSelf set, the button is hidden and searching relies on the text watcher
       // alone.
       if (MainConsole.isAlgorithmSelf){
       	searchButton.setVisibility(View.GONE);
       } else {
       	searchButton.setVisibility(View.VISIBLE);
       }
       
       flipperIndex = 0;
       flipper.setDisplayedChild(flipperIndex);
       searchTextWatcher = new SearchTextWatcher(this);
       this.recorder = new RoutePlanner(this, "edu.valtarix.ioptimize.LINESTATION");
       prefs = getSharedPreferences("UserDefaults", Context.MODE_PRIVATE);
       defaultCity = prefs.getString("theDefaultCityName", "");
       // Both a missing key and a stored 0 lead to the default of 20.
       maxHistories = prefs.getInt("MaxHistories", 0);
       if (maxHistories == 0){
       	maxHistories = 20;  //default value
       }
       // setCityName is static and so shared: the pinyin of the default city when isAlgorithmSelf
       // is set, otherwise an empty name.
       if (MainConsole.isAlgorithmSelf) {
       	RoutePlanner.setCityName(CityUtils.toPinyin(defaultCity));
       } else {
       	RoutePlanner.setCityName("");
       }
       historyDao = new HistoryStore(this, maxHistories);
       cachedHistory = historyDao.getLineStationHistory(defaultCity);        
       stationAdapter = new LineStationAdapter(this, cachedHistory, maxHistories);
       // Unlike the result list, historyList gets its adapter and click listener here, at
       // creation.
       historyList.setAdapter(stationAdapter);
       // Touches on the history list go to HideKeyboardTouchListener.
       historyList.setOnTouchListener(new HideKeyboardTouchListener(this));
       historyList.setOnItemClickListener(itemClickListener);
       searchInput.addTextChangedListener(searchTextWatcher);
       searchButton.setOnClickListener(new SearchClickListener(this));
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setVisibility(View.GONE);
		titleBar.setTitle("线站查询");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On an OK result from request 0, the search text is cleared,
		// the first flipper page is shown, and history is reread through a new HistoryStore so
		// entries saved meanwhile appear.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			searchInput.setText("");
			flipperIndex = 0;
			flipper.setDisplayedChild(flipperIndex);
			historyDao = new HistoryStore(this, maxHistories);
			cachedHistory = historyDao.getLineStationHistory(defaultCity);
			stationAdapter = new LineStationAdapter(this, this.cachedHistory, this.maxHistories);
			historyList.setAdapter(stationAdapter);
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Example: a prompt at time T, then a press at T+1800, finishes the activity. A press
    		// at T+2100 prompts again and resets the timer.
    		if (System.currentTimeMillis() - this.lastBackPress > 2000){
            	Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            	this.lastBackPress = System.currentTimeMillis();
            } else {
            	this.finish();
            }
			// Consuming the key keeps the default back action from finishing the activity on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode,event);
     }
    
	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		// 10009: the search found nothing.
		if (msg.what == 10009) {
			// Only this code is handled here; other codes reach only the base class.
			searchDialog.dismiss();
			Toast.makeText(this, "暂无返回,请尝试其他关键词", Toast.LENGTH_LONG).show();
		}
	}
    
	/**
	 * Called by the text watcher once the flipper page is chosen: the new text has no result
	 * loading yet.
	 */
	final void updateSearchState() {
		loading = false;
	}
    
	/**
	 * Touches views, so it must run on the UI thread. It dismisses searchDialog, which onCreate
	 * must have built first.
	 */
	public final void refreshStationList() {
		// maxHistories is passed as the adapter's third argument, just as it is for the history
		// adapter.
		this.stationAdapter = new LineStationAdapter(this, this.stationEntries, this.maxHistories);
		this.poiList.setAdapter(this.stationAdapter);
		this.poiList.setOnItemClickListener(this.itemClickListener);
		searchDialog.dismiss();
	}

}
