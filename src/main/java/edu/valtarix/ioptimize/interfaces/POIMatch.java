/*
 * Turns the start and destination names typed by the user into chosen map points, then opens
 * RouteList with both coordinates. onCreate chooses the work from the extras: with HasStartPoint
 * only the destination is searched, and the start coordinates come from the intent. When
 * ISALGORITHMSELF is set, each name is first matched locally by RoutePlanner.searchPlacesByName. A
 * non-empty match posts 1003 for the start or 1004 for the end to matchHandler, and an empty match
 * starts a background runnable instead; without that flag, runnables are started directly.
 * searchStartByNetwork and searchEndByNetwork run an AMap PoiSearch and report through handler
 * codes. The static mark helpers set status flags on a given instance, and startRouteSearch checks
 * the selected points before launching the route list.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.poisearch.PoiSearch;

import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.adapter.PoiMatchAdapter;
import edu.valtarix.ioptimize.data.CityUtils;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.UserIdProvider;
import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;
import edu.valtarix.ioptimize.util.ActivityTransition;

import java.util.ArrayList;
import java.util.List;

public class POIMatch extends BaseActivity {
	/**
	 * When true, the start is given as coordinates in the intent, only the destination is
	 * searched, and startRouteSearch labels the start as "当前位置".
	 */
	boolean hasStartPoint=false;
	private SensorManager sensorManager;
	Vibrator vibrator;
	private Intent intent;
	boolean startSearchFailed=false;
	boolean endSearchFailed=false;
	
	ListView startListView=null;
	ListView endListView=null;
	ListView startMoreListView=null;
	ListView endMoreListView=null;
	
	TextView startSelectView=null;
	TextView endSelectView=null;
	TextView startResultView=null;
	TextView endResultView=null;
	
	// 显示到达/开始的文字内容
	String startName="";
	String endName="";
	MapPoint startPoint=null;
	MapPoint endPoint=null;
	//查询的结果
	List startResults=null;
	/**
	 * Each network search first sets these to a new empty list and then to page 1 of its result.
	 */
	List endResults=null;
	//弹出的列表的搜索结果的适配器
	PoiMatchAdapter startListAdapter=null;
	PoiMatchAdapter endListAdapter=null;
	//显示按钮显示更多信息的适配器
	PoiMatchAdapter startMoreAdapter=null;
	PoiMatchAdapter endMoreAdapter=null;
	
	Intent routeIntent=null;
	
	//工具类
	private RoutePlanner stationSearcher=null;
	//使用自己的算法获得的出发点匹配结果
	List startStations=null;
	//结束点
	List endStations=null;
	
	/*
	任务状态：指示匹配过程当中子线程的状态
		0--未开始
		1--运行
	*/
	int startTaskState=0;
	int endTaskState=0;
	//主控制台模式
	int mainConsoleMode;
	
	long startTime;
	//开始点的经纬度
	double startLatitude;
	double startLongitude;
	//结束点
	double endLatitude;
	double endLongitude;
	UserIdProvider localData;
	boolean startDone=false;
	boolean endDone=false;
	//本地和网络搜索的状态标记
	boolean endLocalSearchFailed=false;
	boolean startLocalSearchDone=false;
	boolean endLocalSearchDone=false;
	boolean startNetSearchFailed=false;
	boolean endNetSearchFailed=false;
	/**
	 * Static, so one value is shared by every instance.
	 */
	public static boolean debugEnabled=false;
	String city=null;
	//是否为我们自己的算法获取的结果
	boolean isAlgorithmSelf=true;
	SharedPreferences preferences=null;
	//进度条
	ProgressDialog searchProgressDialog=null;
	
	//创建句柄
    PoiMatchHandler matchHandler;
	
	@Override
	public void finish() {
		// Every finish, including the one from the back key, also runs the exit transition.
		super.finish();
		ActivityTransition.create(this).finishAndCollect();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poimatch);
		//在开始时就弹出进度条
		searchProgressDialog=new ProgressDialog(POIMatch.this);
		searchProgressDialog.setMessage("正在查询匹配地点");
		searchProgressDialog.setOnCancelListener(new PoiMatchCancelListener(this));
		//初始化
		startSelectView=(TextView)this.findViewById(R.id.select_start);
		endSelectView=(TextView)this.findViewById(R.id.select_end);
		startResultView=(TextView)this.findViewById(R.id.poiMatchShowNetResultStart);
		endResultView=(TextView)this.findViewById(R.id.poiMatchShowNetResultEnd);
		startListView=(ListView)this.findViewById(R.id.listForStart);
		endListView=(ListView)this.findViewById(R.id.listForEnd);
		startMoreListView=(ListView)this.findViewById(R.id.poiMatchMoreListStart);
		endMoreListView=(ListView)this.findViewById(R.id.poiMatchMoreListEnd);
		localData=new UserIdProvider(this);
		// Every task state and done or failed flag is reset, so each search begins as not started
		// and not done.
		startTaskState=0;
		endTaskState=0;
		startDone=false;
		endDone=false;
		endNetSearchFailed=false;
		endLocalSearchFailed=false;
		startLocalSearchDone=false;
		endLocalSearchDone=false;
		startNetSearchFailed=false;
		endNetSearchFailed=false;
		startTime=System.currentTimeMillis();
		//创建句柄
		matchHandler = new PoiMatchHandler(this,this,this.getApplicationContext());//这里创建句柄的时候自带loop，无需调用looper()就可以创建
        intent = this.getIntent();
        //获得模式
        mainConsoleMode=intent.getIntExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);
        // Defaults to false, in which case both the Start and End names are searched.
        hasStartPoint=intent.getBooleanExtra("HasStartPoint", false);
		//当前城市
		city=intent.getStringExtra("edu.valtarix.ioptimize.CURRENTCITY");
        // Defaults to false, which takes the network path; stationSearcher is then never created
        // and stays null.
        isAlgorithmSelf=intent.getBooleanExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", false);
        System.out.println("这个isAlgorithmSelf是："+isAlgorithmSelf);
        searchProgressDialog.show();
        if(isAlgorithmSelf){
        	stationSearcher=new RoutePlanner(this,"edu.valtarix.ioptimize.POIMATCH");
        }
        if(hasStartPoint)
        {
        	//多了几个初始化
        	startLatitude=intent.getDoubleExtra("edu.valtarix.ioptimize.STARTLATITUDE", 0);//获得带初始地点的经纬度
    		startLongitude=intent.getDoubleExtra("edu.valtarix.ioptimize.STARTLONGITUDE", 0);
        	endName=intent.getStringExtra("End");//获得该目的地
    		if(!isAlgorithmSelf){
    			//开启子线程
    			Thread thread = new Thread(new PoiMatchRetryLoader(this));//刷新子线程
    			thread.start();//开始刷新匹配的点
    			// The task state becomes 1 only after its thread has started.
    			endTaskState=1;
    		}
    		else{
    			//检查本地是否吻合
    			endStations=stationSearcher.searchPlacesByName(endName);
    			if(endStations.isEmpty())
    			{
    				//转换到用远端搜索
    				Thread thread = new Thread(new PoiMatchRetryLoaderB(this));//刷新子线程
    				thread.start();//开始刷新匹配的点
    				endTaskState=1;
    			}
    			else
    				//本地有结果，直接通知句柄
    				matchHandler.sendEmptyMessage(1004);
    		}
    	 }
        else
         {
 	    	startName=intent.getStringExtra("Start");
 	    	endName=intent.getStringExtra("End");
 	    	
			if(!isAlgorithmSelf){
				//开启子线程
				Thread thread = new Thread(new PoiMatchUpdateLoader(this));//刷新子线程
	    		thread.start();//开始刷新匹配的点
	    		startTaskState=1;
				// Without the local algorithm, the start and end searches run in two threads at
				// the same time.
				Thread thread2 = new Thread(new PoiMatchReloadTask(this));//刷新子线程
				thread2.start();//开始刷新匹配的点
				endTaskState=1;
			}
			else{
				//检查本地是否吻合
				startStations=stationSearcher.searchPlacesByName(startName);
				if(startStations.isEmpty())
				{
					//转换到用远端搜索
					Thread thread = new Thread(new PoiMatchRefreshTask(this));//刷新子线程
		    		thread.start();//开始刷新匹配的点
		    		startTaskState=1;
				}
				else
					//本地有结果，直接通知句柄
					matchHandler.sendEmptyMessage(1003);
				endStations=stationSearcher.searchPlacesByName(endName);
				if(endStations.isEmpty())
				{
					//转换到用远端搜索
					Thread thread = new Thread(new PoiMatchReloadRetryTask(this));//刷新子线程
		    		thread.start();//开始刷新匹配的点
		    		endTaskState=1;
				}
				else
					//本地有结果，直接通知句柄
					matchHandler.sendEmptyMessage(1004);
			}
          }
        
        startResultView.setOnClickListener(new PoiMatchSearchClickListener(this));
        endResultView.setOnClickListener(new PoiMatchSecondSearchClickListener(this));
		//获得传感器服务
	    sensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
	    vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	//重写返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// The overridden finish also runs the exit transition here.
			routeIntent = new Intent(this,MainConsole.class);
	    	setResult(Activity.RESULT_OK, routeIntent);
	    	finish();
		}
		//将event继续传到后面去执行
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The static helpers set flags on the instance they are given, which lets code holding only a
	 * reference mark progress.
	 */
	static void markEndLocalSearchFailed(POIMatch match) {
		match.endLocalSearchFailed=true;
	}
	
	static void markEndNetSearchFailed(POIMatch match) {
		match.endNetSearchFailed=true;
	}
	
	static void markStartDone(POIMatch match) {
		match.startDone=true;
	}
	
	static void markStartLocalSearchDone(POIMatch match) {
		match.startLocalSearchDone=true;
	}
	
	static void markEndDone(POIMatch match) {
		match.endDone=true;
	}
	
	static void markEndLocalSearchDone(POIMatch match) {
		match.endLocalSearchDone=true;
	}
	
	static void markStartNetSearchFailed(POIMatch match) {
		match.startNetSearchFailed=true;
	}
	
	//通过网络搜索目的地
	static void searchEndByNetwork(POIMatch match) {
		// PoiMatchEndRouteTask is started first; the POI search below then blocks the calling
		// thread until searchPOI returns or throws.
		new Thread(new PoiMatchEndRouteTask(match)).start();
		//城市代码为"null"时不限定城市
		PoiSearch search = CityUtils.toAreaCode(match.city).equals("null")
				? new PoiSearch(match, new PoiSearch.Query(match.endName, ""))
				: new PoiSearch(match, new PoiSearch.Query(match.endName, "", CityUtils.toAreaCode(match.city)));
		try {
			// Setting an empty list first means a search that throws leaves an empty list, not the
			// previous results.
			match.endResults=new ArrayList();
			match.endResults=search.searchPOI().getPage(1);
			// Codes sent: 1002 for a non-empty first page, 1012 for a null or empty one, and 2222
			// on AMapException, which also sets endSearchFailed.
			if(match.endResults!=null&&match.endResults.size()!=0)
			{
				match.matchHandler.sendEmptyMessage(1002);
			}
			else
			{
				match.matchHandler.sendEmptyMessage(1012);
			}
		} catch (AMapException e) {
			match.endSearchFailed=true;
			match.matchHandler.sendEmptyMessage(2222);
			e.printStackTrace();
		}
	}
	
	//通过网络搜索出发地
	static void searchStartByNetwork(POIMatch match) {
		new Thread(new PoiMatchStartRouteTask(match)).start();
		//城市代码为"null"时不限定城市
		PoiSearch search = CityUtils.toAreaCode(match.city).equals("null")
				? new PoiSearch(match, new PoiSearch.Query(match.startName, ""))
				: new PoiSearch(match, new PoiSearch.Query(match.startName, "", CityUtils.toAreaCode(match.city)));
		try {
			match.startResults=new ArrayList();
			match.startResults=search.searchPOI().getPage(1);
			if(match.startResults!=null&&match.startResults.size()!=0)
			{
				match.matchHandler.sendEmptyMessage(1001);
			}
			else
			{
				match.matchHandler.sendEmptyMessage(1011);
			}
		} catch (Exception e) {
			match.startSearchFailed=true;
			match.matchHandler.sendEmptyMessage(2222);
			e.printStackTrace();
		}
	}
	
	//检查出发地和目的地后跳转到路线列表
	static void startRouteSearch(POIMatch match) {
		// The destination is checked first, then the start, but the start only when no start
		// coordinates came with the intent.
		if(match.endPoint==null)
		{
			Toast.makeText(match, "请选择目的地", Toast.LENGTH_SHORT).show();
		}
		else if(!match.hasStartPoint&&match.startPoint==null)
		{
			Toast.makeText(match, "请选择出发点", Toast.LENGTH_SHORT).show();
		}
		else
		{
			match.routeIntent=new Intent(match, RouteList.class);
			// Destination coordinates are copied into the fields that are put into the intent
			// below.
			match.endLongitude=match.endPoint.getLongitude();
			match.endLatitude=match.endPoint.getLatitude();
			if(!match.hasStartPoint)
			{
				match.startLongitude=match.startPoint.getLongitude();
				match.startLatitude=match.startPoint.getLatitude();
				match.routeIntent.putExtra("edu.valtarix.ioptimize.STARTNAME", match.startPoint.getName())
						.putExtra("edu.valtarix.ioptimize.STARTADDRESS", match.startPoint.getDetail());
			}
			else
			{
				// With a given start there is no start MapPoint, so fixed labels are sent, and the
				// coordinates remain those read in onCreate.
				match.routeIntent.putExtra("edu.valtarix.ioptimize.STARTNAME", "当前位置")
						.putExtra("edu.valtarix.ioptimize.STARTADDRESS", "没有信息");
			}
			match.routeIntent.putExtra("edu.valtarix.ioptimize.STARTLONGITUDE", match.startLongitude)
					.putExtra("edu.valtarix.ioptimize.STARTLATITUDE", match.startLatitude)
					.putExtra("edu.valtarix.ioptimize.ENDNAME", match.endPoint.getName())
					.putExtra("edu.valtarix.ioptimize.ENDADDRESS", match.endPoint.getDetail())
					.putExtra("edu.valtarix.ioptimize.ENDLONGITUDE", match.endLongitude)
					.putExtra("edu.valtarix.ioptimize.ENDLATITUDE", match.endLatitude)
					.putExtra("edu.valtarix.ioptimize.SENDFROM", "edu.valtarix.ioptimize.POIMATCH")
					.putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", match.isAlgorithmSelf)
					.putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", match.mainConsoleMode);
			System.out.println("测试起点:"+match.startLatitude+","+match.startLongitude);
			System.out.println("测试终点:"+match.endLatitude+","+match.endLongitude);
			//累计搜索次数
			match.preferences=match.getSharedPreferences("UserDefaults", MODE_PRIVATE);
			match.preferences.edit().putInt("totalSearchCount", match.preferences.getInt("totalSearchCount", 0)+1).commit();
			// Request code 0; the transition runs right after the launch.
			match.startActivityForResult(match.routeIntent, 0);
			ActivityTransition.create(match).finishAndCollect();
		}
	}
	
	//查询的listener	
	AdapterView.OnItemClickListener startItemListener=new PoiMatchStartItemListener(this);
	//选择的listener
	AdapterView.OnItemClickListener endItemListener=new PoiMatchStartSelectListener(this);
	/**
	 * These listener fields are built when the instance is constructed, before onCreate, and each
	 * holds this activity.
	 */
	AdapterView.OnItemClickListener startMoreItemListener=new PoiMatchEndItemListener(this);
	AdapterView.OnItemClickListener endMoreItemListener=new PoiMatchEndSelectListener(this);
	
	//摇一摇检测sensorManager
	private SensorEventListener sensorListener=new PoiMatchShakeListener(this);
	@Override
	protected void onPause() {
		// Unregistering on pause pairs with the registration in onResume.
		if(sensorManager!=null)
		{
			sensorManager.unregisterListener(sensorListener);
		}
		super.onPause();
	}
	
	/**
	 * Sizes the ListView to show every row without scrolling: the row heights are summed, plus one
	 * divider between each pair of rows.
	 */
	public static void setListViewHeight(ListView listView) {    
        // 获取ListView对应的Adapter    
        ListAdapter listAdapter = listView.getAdapter();     
        // With no adapter, the layout height is left unchanged.
        if (listAdapter == null) {    
            return;    
        }    
     
        int totalHeight = 0;    
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目    
            View listItem = listAdapter.getView(i, null, listView);    
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高    
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度    
        }    
     
        ViewGroup.LayoutParams params = listView.getLayoutParams();    
        // Example: three rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px.
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));    
        // listView.getDividerHeight()获取子项间分隔符占用的高度    
        // params.height最后得到整个ListView完整显示需要的高度    
        listView.setLayoutParams(params);    
    }
	
	@Override
	protected void onResume() {
		// 注册监听器
				sensorManager.registerListener(sensorListener, sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),// 设置感应器类型
						SensorManager.SENSOR_DELAY_FASTEST);// 设置时间间隔
		// The accelerometer listener is registered at the fastest rate before super.onResume; it
		// relies on sensorManager set in onCreate.
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The title bar is set in onStart, so the texts and button listeners are applied again
		// each time the activity becomes visible: the left button reads 返回 and the right button
		// 搜索.
		titleBar.setTitle("出发地与目的地");
		titleBar.getLeftButton().setText("返回");
		titleBar.getRightButton().setText("搜索");
		titleBar.getLeftButton().setOnClickListener(new PoiMatchConfirmListener(this));
		titleBar.getRightButton().setOnClickListener(new PoiMatchActionListener(this));
	}
}
