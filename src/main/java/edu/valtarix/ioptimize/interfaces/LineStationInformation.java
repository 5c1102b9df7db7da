/*
 * Shows either the stops along one transit line or the lines that pass through one station, driven
 * by the extras of the launching intent. onCreate turns those extras into a MapPoint and picks a
 * display mode, then loadStations fills the list. Station and line types are looked up
 * synchronously through RoutePlanner and bound to a LineInformationAdapter straight away. The
 * PointTypeNormal type instead shows a progress dialog and starts a background runnable.
 * showBusLines later binds busLineStations and dismisses that same dialog, so it depends on the
 * dialog created in that branch.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.search.busline.BusLineItem;
import com.amap.api.search.busline.BusPagedResult;
import com.amap.api.search.busline.BusQuery;
import com.amap.api.search.busline.BusSearch;

import edu.valtarix.ioptimize.LineStation;
import edu.valtarix.ioptimize.adapter.LineInformationAdapter;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;
import edu.valtarix.ioptimize.util.ActivityTransition;

import java.util.ArrayList;
import java.util.List;

public class LineStationInformation extends BaseActivity{
	private Button returnButton;
	private TextView titleView;
	private Button reverseButton;//逆转按钮
	private TextView listNameView;
	private TextView listTimeView;
	private TextView listStationView;
	private ViewFlipper viewFlipper;
	private ListView listView;
	private Intent intent;
	private SharedPreferences preferences;
	/**
	 * Created in onCreate with this activity and a tag string; loadStations uses it for the
	 * station lookups, while line lookups go through the static RoutePlanner.getStationNames.
	 */
	RoutePlanner stationSearcher;
	String cityName;
	//适配器
	LineInformationAdapter adapter=null;
	private ProgressDialog loadProgressDialog=null;
	//是否使用index位来表示一个节点的信息
	private boolean useIndexIdentify=false;
	//线路种类
	private int pointType = 0;
	//索引节点
	private int pointIndex=0;
	//id节点
	String pointIdentify = "";
	//名称
	private String name="";
	private String shortName="";
	private String address="";
	/**
	 * Rebuilt from the extras in onCreate: for non-normal types its priority carries the integer
	 * index, for the normal type its extra carries the string id, and loadStations switches on its
	 * type.
	 */
	MapPoint point=null;
	//表示最终结果
	List results=new ArrayList();
	//结果模式，用于区分是该线路全部位置信息，还是该站点换乘线路信息
	int mode = 0;
	//用来查询公交线路的搜索器
	BusSearch busSearch=null;
	//公交线路查询条件
	BusQuery busQuery=null;
	//公交线路查询结果
	BusPagedResult busPagedResult=null;
	//公交线路
	List busLines=new ArrayList();
	//公交线路针对线路查询时候，第一条线路
	BusLineItem busLine=null;
	//公交线路的站点--通过线路查询站点时候使用
	ArrayList busLineStations=new ArrayList();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_station_information);
		//初始化控件,使用资源
		returnButton=(Button)this.findViewById(R.id.lineStationInformationReturnButton);
		titleView=(TextView)this.findViewById(R.id.lineStationInformationTitle);
		reverseButton=(Button)this.findViewById(R.id.lineStationInformationReverseButton);
		listNameView=(TextView)this.findViewById(R.id.lineStationInformationListTitleName);
		listTimeView=(TextView)this.findViewById(R.id.lineStationInformationListTitleTime);
		listStationView=(TextView)this.findViewById(R.id.lineStationInformationListTitleStation);
		viewFlipper=(ViewFlipper)this.findViewById(R.id.lineStationInformationViewFlipper);
		listView=(ListView)this.findViewById(R.id.lineStationInformationListView);
		//解析信息
		//借用模型，将传过来的常亮转变具体的类型
		intent=getIntent();
		// The type arrives as an int index, so it is compared against
		// PointType.toIndex(PointTypeNormal); a missing extra reads as 0.
		pointType=intent.getIntExtra("edu.valtarix.ioptimize.LINESTATION_TYPE", 0);
		if(pointType==PointType.toIndex(PointType.PointTypeNormal))
		{
			this.useIndexIdentify=false;
			// The same extra key is read as a String here but as an int in the else branch, so the
			// sender must put the matching kind for the type it sends.
			pointIdentify=intent.getStringExtra("edu.valtarix.ioptimize.LINESTATION_IDENTIFY");
		}
		//当使用索引来clear的时候，表明不是点状数据，是线路。线路的信息从搜索中得到，需要用到索引来作检索
		else
		{
			this.useIndexIdentify=true;
			pointIndex=intent.getIntExtra("edu.valtarix.ioptimize.LINESTATION_IDENTIFY", 0);
		}
		name=intent.getStringExtra("edu.valtarix.ioptimize.LINESTATION_NAME");
		shortName=intent.getStringExtra("edu.valtarix.ioptimize.LINESTATION_SHORTNAME");
		address=intent.getStringExtra("edu.valtarix.ioptimize.LINESTATION_ADDRESS");
		point=new MapPoint(name,pointType);
		if(useIndexIdentify)
			point.setPriority(pointIndex);
		else
			point.setExtra(pointIdentify);
		// The address extra is stored as the detail, which mode 0 shows in the time header; the
		// short name is stored as the address.
		point.setDetail(address);
		point.setAddress(shortName);
		// A station shows the lines through it (mode 1), any other point the stops of its line.
		mode=(point.getType()==PointType.PointTypeBusstation||point.getType()==PointType.PointTypeSubwaystation)?1:0;
		preferences=getSharedPreferences("UserDefaults",MODE_PRIVATE);
		// An empty city name is used when no default city has been saved.
		cityName = preferences.getString("theDefaultCityName", "");
		//获得查询器和数据库
		stationSearcher=new RoutePlanner(LineStationInformation.this,"edu.valtarix.ioptimize.LINESTATIONINFORMATION");
		//开始，线程加载列表数据
		loadStations();
		returnButton.setOnClickListener(new LineStationInformationLineStationClickListener(this));
		reverseButton.setOnClickListener(new LineStationInformationReverseClickListener(this));
	}
	//主线程调用刷新功能
	public final void loadStations()
	{
		// Only the PointTypeNormal branch is asynchronous; every other listed type replaces
		// results before the code below runs, and an unlisted type leaves the initial empty list.
		switch (point.getType()) {
			case PointTypeNormal:
			{
				loadProgressDialog=new ProgressDialog(LineStationInformation.this);
				loadProgressDialog.setMessage("正在查询线路");
				loadProgressDialog.show();
				loadProgressDialog.setOnCancelListener(new LineStationInformationCancelListener(this));
				// results stays as the empty list from the field initializer on this path, so the
				// checks below only log and no adapter is bound here.
				new Thread(new LineStationInformationLoadRunnable(this)).start();
				break;
			}
			case PointTypeBusstation:
			{
				// Both station kinds look up the lines through the stop by the index stored as the
				// point's priority.
				results=stationSearcher.getLineNames(point.getPriority());
				break;
			}
			case PointTypeSubwaystation:
			{
				results=stationSearcher.getLineNames(point.getPriority());
				break;
			}
			case PointTypeBusline:
			{
				results=RoutePlanner.getStationNames(point.getPriority());
				break;
			}
			case PointTypeSubwayline:
			{
				System.out.println("是subwayline的类型");
				results=RoutePlanner.getStationNames(point.getPriority());
				break;
			}
			default:
				break;
		}
		if(results==null||results.size()==0)
		{
			System.out.println("没有得到结果");
		}
		else
		{
			System.out.println("得到结果了啊");
			// Each result is cast to MapPoint, so the lookups are expected to return MapPoint
			// elements.
			for(int i=0;i<results.size();i++)
			{
				System.out.println(((MapPoint)results.get(i)).getName());
			}
		
		}
		System.out.println("当前mode=="+mode);
		// The child index equals the mode: child 0 is the line view, child 1 the station view.
		viewFlipper.setDisplayedChild(mode);
		if(mode==0)
		{
			reverseButton.setVisibility(Button.VISIBLE);
			listNameView.setText(point.getName());
			listTimeView.setText(point.getDetail());
			titleView.setText("线路信息");
		}
		else if(mode==1)
		{
			reverseButton.setVisibility(Button.GONE);
			listStationView.setText(point.getName());
			titleView.setText("站点信息");
		}
		//由于公交车查询特殊，这里不直接设置adapter
		if(point.getType()!=PointType.PointTypeNormal)
		{
			adapter=new LineInformationAdapter(this, results);
			//为每个adapter设置上下文
			adapter.setActivity(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}
	}
	
	
	
	//点击listView的监听器
	AdapterView.OnItemClickListener itemClickListener=new LineStationInformationItemClickListener(this);
	//将所有的线路统一作为bus来出现
	public final void showBusLines()
	{
		// Called after the background load for the PointTypeNormal type; it touches views, so it
		// has to run on the UI thread.
		reverseButton.setVisibility(Button.GONE);
		//**************定制内部适配器*****************
	    adapter=new LineInformationAdapter(this, busLineStations); 
	    //为每个adapter设置上下文
	    adapter.setActivity(this);
	    listView.setAdapter(adapter);
	    // Dismisses the dialog created in the PointTypeNormal branch of loadStations; on any other
	    // path that field is still null.
	    loadProgressDialog.dismiss();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_line_station_information, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Navigates to the parent activity declared for this one in the manifest.
			NavUtils.navigateUpFromSameTask(this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
		}
	}
	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On back, returns RESULT_OK to the caller and runs the exit transition, and the key
			// event is still passed to super.
			Intent intent = new Intent(this, LineStation.class);
			setResult(Activity.RESULT_OK, intent);
			finish();	
			ActivityTransition.create(this).finishAndCollect();
		}
		return super.onKeyDown(keyCode, event);
	}
	
 	//句柄
    public LineStationInformationHandler loadHandler=new LineStationInformationHandler(this);
 }
