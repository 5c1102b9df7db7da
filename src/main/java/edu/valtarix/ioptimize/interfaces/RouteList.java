/*
 * Shows the transit plans found between a start and an end point passed in the launching Intent.
 * The plans come either synchronously from RoutePlanner or from RouteSearcher with a waiting
 * thread, and the resulting messages go through resultHandler. showRoutes then groups the plans by
 * the stored sort method: buildPlanMatrix sorts them and buckets their indices per section,
 * getSectionCount and getRowCount size each section, and addSection turns each section into
 * LayoutForResult rows inside resultLayout. Because later steps read planMatrix, segmentCounts,
 * rowsToShow and sectionComplete, these must be filled in exactly that order.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.RoutePlan;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.data.UserIdProvider;
import edu.valtarix.ioptimize.route.HistoryStore;
import edu.valtarix.ioptimize.route.RoutePlanner;
import edu.valtarix.ioptimize.route.RouteSearcher;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;
import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.widget.LayoutForResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteList extends BaseActivity {

    private Intent intent;
    String sendFrom;
    private String startName;
    private String endName;
    private double startLongitude,startLatitude,endLongitude,endLatitude;
    private String startAddress,endAddress;
    MapPoint startPoint,endPoint;
    boolean isSelfAlgorithm = false;
    int	consoleMode;
	
	private SharedPreferences prefs;
	UserIdProvider dataProvider;
	
	private Button returnButton;				//返回按钮
	private Button sortButton;
	private TextView startTextView,endTextView;
	private int minCost,maxCost;
	LinearLayout		   resultLayout;		// 放置列表的布局  
	ProgressDialog queryProgressDialog = null;
	
	private RoutePlanner routePlanner;			// 自主开发的查询算法  
    RouteSearcher routeSearcher;			// 非自主算法时使用的路线查询接口
    HistoryStore cacheManager;
    
    String defaultCityName;
    boolean queryFinished;
    long startTime;
    long planTime;
    
    RoutePlan planResult = null;			//方案  
    RouteSearchResult selectedResult;
    /**
     * Per-section header points for sort methods 1 and 3; the section count and each section's row
     * count are read from these entries.
     */
    List stations = new ArrayList();			//目的站
    /**
     * One list per section holding indices into planResult.getStations(), valid only for the order
     * produced by the sort in buildPlanMatrix.
     */
    List planMatrix = new ArrayList();		//记录每个section包含哪些方案的下标
    /**
     * Distinct route counts for sort method 2, in order of first appearance; entry j labels the
     * section held in planMatrix entry j.
     */
    List segmentCounts = new ArrayList();	
    /**
     * Indexed by section like sectionComplete; getSectionCount pre-fills both so that getRowCount
     * can call set() on any section index.
     */
    List rowsToShow = new ArrayList();		//记录每一张表的cell个数
    List sectionComplete = new ArrayList();	//记录每一张表是否全显示出来了
    boolean expanded;						//是否点击showMore按钮
    boolean firstLoad=true;		    //表示是否是第一次加载，默认为true
    
    int sortMethod;
    public static int sortMode;                    //排序方式
  
    View.OnClickListener itemClickListener = new RouteListItemClickListener(this);
    /*
     * 读取排序方法，未设置时默认为1并保存
     */
    final void loadSortMethod(){
    	// A stored 0 is treated the same as unset, because 0 is also the default that getInt
    	// returns.
    	SharedPreferences prefSort = getSharedPreferences("UserDefaults", 0);
        sortMethod = prefSort.getInt("排序方法" , 0);
    	if(sortMethod == 0){
    		sortMethod = 1;//默认按策略排序
    		SharedPreferences.Editor prefEditor = prefSort.edit();
    		// commit() writes the default synchronously, so a later read of the preference already
    		// sees 1.
    		prefEditor.putInt("排序方法", sortMethod).commit();
    	}
	}
    
    private int getRowCount(int indexOfSection){
    	int numberOfRowsInSection = 0;
    	// Row 0 is always the section header, so the counts here are header plus plan rows. For
    	// example, a station whose getIndex() is 7 gives totalRows 8, which is cut to 5 on first
    	// load: the header, three plans, and a "更多方案" row at position 4.
    	if(sortMethod == 3 || sortMethod == 1){
			if(!expanded){
	    		int currentSectionIndex = ((MapPoint)stations.get(indexOfSection)).getIndex();
	    		int totalRows = currentSectionIndex + 1;
	    		
	    		System.out.println("这是第"+indexOfSection+"个section");
	    		System.out.println("numOfRowsToShow大小"+rowsToShow.size());
	    		System.out.println("totalRows="+totalRows);
	    		// Records the full row count so that a later non-first load can return it for
	    		// sections already marked complete.
	    		rowsToShow.set(indexOfSection,totalRows);
	    		
	        	if(firstLoad){
	        		if(totalRows<=5){
	        			sectionComplete.set(indexOfSection,true);
	        			return 	totalRows;
	        		}
	        		else{
	        			sectionComplete.set(indexOfSection,false);
	        			return 5;
	        		}		
	        	}
	        	else{
	        		// A section marked incomplete keeps returning 5 here until the expanded branch
	        		// marks it complete.
	        		if((Boolean) sectionComplete.get(indexOfSection)){
	        			return (Integer) rowsToShow.get(indexOfSection);
	        		}
	        		else{
	        			return 5;
	        		}
	        	}
			}
			else if(expanded){
				// When expanded, every bucketed plan is shown plus the header, which can exceed
				// getIndex()+1; addSection renders those extra rows as unreachable.
				int currentMatrixRowNum = ((List)planMatrix.get(indexOfSection)).size();
				sectionComplete.set(indexOfSection,true);
				return currentMatrixRowNum+1;
			}
		}
    	if(sortMethod == 2){
    		numberOfRowsInSection = ((List)planMatrix.get(indexOfSection)).size() + 1;
    	}
		// Returns 0 for any sort method other than 1, 2 or 3, so addSection then adds an empty
		// section.
		return numberOfRowsInSection;
    }
    
    /*
     * 处理计算结果，没有方案时弹出提示框，否则按排序方法分组显示
     */
    final void showRoutes(){
    	System.out.println("project数目："+planResult.getStations().size());
    	// The zero-plan check runs before any matrix work, so the sections are never built for an
    	// empty result.
    	if(planResult.getStations().size() == 0){
    		System.out.println("project数目为0");
    		resultHandler.sendMessage(Message.obtain(resultHandler, 2003));
    		// Distance between the planned start and end, compared with 2000 below to choose
    		// between a "check your places" dialog and a "walk there" dialog.
    		int distance = planResult.getStartPoint().distanceTo(planResult.getEndPoint());
    		// consoleMode 0 uses wording that mentions only the destination; any other mode
    		// mentions both the start and the destination.
    		if(consoleMode == 0){
    			if(distance >= 2000){
    				new AlertDialog.Builder(RouteList.this)
    				.setTitle("找不到可行方案")
    				.setMessage("请检查目的地\n及当前城市是否正确")
    				.setNegativeButton("取消",new RouteListBackDialogListenerC(RouteList.this))
    				.setNeutralButton("查看地图", new RouteListPoiDialogListenerC(RouteList.this))
    				.create()
    				.show();
    			}
    			else{
    				new AlertDialog.Builder(RouteList.this)
    				.setTitle("找不到可行方案")
    				.setMessage("您距离目的地只有" + distance + "米\n" + "建议您步行前往，健康又环保")
    				.setNegativeButton("取消",new RouteListBackDialogListenerD(RouteList.this))
    				.setNeutralButton("查看地图", new RouteListPoiDialogListenerD(RouteList.this))
    				.create()
    				.show();
    			}
    		}
    		else{
    			if(distance >= 2000){
    				new AlertDialog.Builder(RouteList.this)
    				.setTitle("找不到可行方案")
    				.setMessage("请检查出发地/目的地\n及当前城市是否正确")
    				.setNegativeButton("取消",new RouteListBackDialogListener(RouteList.this))
    				.setNeutralButton("查看地图", new RouteListPoiDialogListener(RouteList.this))
    				.create()
    				.show();
    			}
    			else{
    				new AlertDialog.Builder(RouteList.this)
    				.setTitle("找不到可行方案")
    				.setMessage("出发地距离目的地只有" + distance + "米\n" + "建议您步行前往，健康又环保")
    				.setNegativeButton("取消", new RouteListBackDialogListenerB(RouteList.this))
    				.setNeutralButton("查看地图",new RouteListPoiDialogListenerB(RouteList.this))
    				.create()
    				.show();
    			}
    		}
    	}
    	else{
    		// These two values bound the range that the green, blue and red indicator thresholds
    		// in addSection are measured against.
    		minCost = planResult.getRouteType();
    		maxCost = planResult.getWalkLimit();
    		// Must run before getSectionCount, because under sort method 2 the section count is
    		// the number of buckets that this call creates.
    		buildPlanMatrix();
    		int numberOfSectionsInTableView = getSectionCount();
    		System.out.println("numberOfSectionsInTableView=" + numberOfSectionsInTableView);
    		System.out.println("numOfRowsToShow大小在for循环appendTableRow之前"+rowsToShow.size());
    		for(int i = 0;i < numberOfSectionsInTableView;i++){
    			addSection(i);
    		}	

    	}
    }

    /*
     * 重新读取排序方法并刷新列表
     */
    static void reloadRouteList(RouteList list){
    	// Re-reads the preference first so that the sort-method checks in showRoutes and its
    	// helpers see the newly chosen value.
    	list.loadSortMethod();
    	// Clears the old sections first; otherwise showRoutes would append the new ones below
    	// them.
    	list.resultLayout.removeAllViews();
    	list.showRoutes();
    }

    static void markQueryFinished(RouteList list){
    	list.queryFinished = true;
    }

    private void addSection(int indexOfSection){
    	//************************************************************************//
    	LinearLayout section = new LinearLayout(this); //整张表格的layout
		LinearLayout.LayoutParams sectionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		sectionLayoutParams.setMargins(0, 0, 0, 10);
		section.setLayoutParams(sectionLayoutParams);
		section.setOrientation(LinearLayout.VERTICAL);
		//************************************************************************//
    	if(sortMethod == 3 || sortMethod == 1){
    		int currentStationIndex = ((MapPoint)stations.get(indexOfSection)).getIndex();
    	
			// getRowCount is re-evaluated on every pass; it also writes into rowsToShow and
			// sectionComplete, so those entries are set before the checks below read them.
			for(int i=0; i<getRowCount(indexOfSection); i++){
				System.out.println("numberOfRowsInSection=" + getRowCount(indexOfSection));
				// 每行是一个LayoutForResult，设定对应的ID
				LayoutForResult statRow = new LayoutForResult(this);
				// Encodes the section and row into the view id, e.g. section 2 row 3 gives 203,
				// which the shared click listener receives through the clicked view.
				statRow.setId(100 * indexOfSection + i); //防止View的ID重复的最简单方法  
				statRow.setOnClickListener(itemClickListener);

				String transferStationName = "";
				// 表头部分,目的站标题的显示
				if (i == 0)            	
				{
					// 目的站的标题渲染  
					char theIndexLetter = (char)(indexOfSection+65);
					MapPoint tmpMatrix = (MapPoint)stations.get(indexOfSection); // 获取到本页的目的站
					String stationName = tmpMatrix.getName();
					String subString = stationName.substring(stationName.length()-1);			//取最后一个字符
					// Appends "站" only when the name does not already end with it, so a name like
					// "X站" does not become "X站站".
					if(subString.equals("站") == true){
						statRow.setTitle(theIndexLetter + ". " + tmpMatrix.getName());
					}
					else{
						statRow.setTitle(theIndexLetter + ". " + tmpMatrix.getName() + "站");
					}
					String direction = "";
					MapPoint aStation = tmpMatrix;
					int degree = RoutePlanner.bearingDegrees(planResult.getStartPoint().getLatitude(), 
							planResult.getStartPoint().getLongitude(), 
							aStation.getLatitude(), aStation.getLongitude());
					// Maps the bearing to eight compass labels. North, east, south and west each
					// span 40 degrees (e.g. 70 to 110 for 东), and the diagonal labels fill the
					// gaps between them, so 45 gives 东北 and 100 gives 东.
					if (degree <= 20 || degree >= 340 || degree == 0) {
						direction = "北";
					} else if (degree > 20 && degree < 70) {
						direction += "东北";
					} else if (degree >= 70 && degree <= 110) {
						direction += "东";
					} else if (degree > 110 && degree < 160) {
						direction += "东南";
					} else if (degree >= 160 && degree <= 200) {
						direction += "南";
					} else if (degree > 200 && degree < 250) {
						direction += "西南";
					} else if (degree >= 250 && degree <= 290) {
						direction += "西";
					} else if (degree > 290 && degree < 340) {
						direction += "西北";
					}
					// The detail reads as the direction followed by the point's getRank() value
					// with the meter suffix, e.g. "东北300米".
					direction += aStation.getRank() + "米";
					// The check uses the title built above, so a point named "当前位置" is first
					// turned into "当前位置站" and then replaced by the plain label.
					if(statRow.getTitle().contains("当前位置站")){
						statRow.setTitle("当前位置");
					}
					else{
						RouteSearchResult tmpResult = (RouteSearchResult)planResult.getStations().get(0);

						// When the first plan's message is "no plan!!", the title drops its letter
						// prefix and shows only the raw station name.
						if(tmpResult.getMessage() != null && tmpResult.getMessage().equals("no plan!!")){
							statRow.setTitle(tmpMatrix.getName());
						}
					}
					statRow.setDetail(direction);
					statRow.setTitleColor(getResources().getColor(R.color.white));
					statRow.setBackgroundResource(R.drawable.shapetopround);
					statRow.setDetailColor(getResources().getColor(R.color.white));
					statRow.initStyle();
				}


				else if(i == 4 && (Boolean) sectionComplete.get(indexOfSection) == false){		//显示showMore
					statRow.setBackgroundResource(R.drawable.shapebottomround);
					statRow.setTitleColor(getResources().getColor(R.color.black));
					statRow.setDetailColor(getResources().getColor(R.color.brown));
					statRow.initStyle();
					statRow.setTitle("更多方案");
					statRow.setDetail("");
				}


				else if(i<=currentStationIndex){
					// 取出该行对应的方案
					System.out.println("planMatrix["+indexOfSection+"].size="+((List)planMatrix.get(indexOfSection)).size());
					// Uses i-1 because row 0 is the header, so row 1 shows the first plan index in
					// this section's bucket.
					RouteSearchResult tmpResult = (RouteSearchResult)planResult.getStations().get((Integer)(((List)planMatrix.get(indexOfSection)).get(i-1)));
					int rounteNumber = tmpResult.getRoutes().size();						//当前线路数目

					// 遍历各条线路来进行标题的构建  
					for (int k = 0; k < rounteNumber; k++) {
						StationInfo aStation = (StationInfo) tmpResult.getRoutes().get(k);
						String routeCityName = aStation.getCity();
						// Shortens each route label before joining; for example "快车" becomes "快",
						// and "电车" and "地铁" are removed.
						if(routeCityName.contains("电车")){
							routeCityName = routeCityName.replace("电车","");
						}
						if(routeCityName.contains("快车")){
							routeCityName = routeCityName.replace("快车","快");
						}
						if(routeCityName.contains("地铁")){
							routeCityName = routeCityName.replace("地铁","");
						}
						if(routeCityName.contains("临线")){
							routeCityName = routeCityName.replace("临线","临");
						}
						transferStationName += routeCityName;

						// The separator is skipped after the last route, so routes A and B give
						// "A⇒B".
						if (k != rounteNumber - 1){
							transferStationName += "⇒";
						}
					}
					// Titles longer than 10 characters keep their first 10 characters and get
					// "...", e.g. a 14-character chain shows 13 characters in total.
					if(transferStationName.length()>10){
						transferStationName = transferStationName.substring(0, 10)+"...";
					}
					statRow.setTitle(transferStationName);
					statRow.setDetail(tmpResult.getTransferCount() + "站");
					if(statRow.getTitle().contains("建议您步行前往")){
						statRow.setTitle("");
					}
					// Only the row at getIndex() gets the rounded bottom, since that is the last
					// reachable row of a fully shown section.
					if(i == currentStationIndex){
						statRow.setBackgroundResource(R.drawable.shapebottomround);		//最后一行加底部圆角
					}
					else{
						statRow.setBackgroundResource(R.drawable.shapemiddle);
					}
					statRow.setTitleColor(getResources().getColor(R.color.black));
					statRow.setDetailColor(getResources().getColor(R.color.brown));

					// 设定在显示线路的时候的指示图  
					if(maxCost == minCost 
							|| tmpResult.getWalkDistance() - minCost < 0.25 * (maxCost - minCost)
							|| (tmpResult.getRoutes().size() == 1 && tmpResult.getTransferCount() < 5)){
						statRow.setIndicator(R.drawable.indicatorgreen);
					}
					else if(tmpResult.getWalkDistance() - minCost < 0.8 * (maxCost - minCost)||
							maxCost < 1.5 * minCost ){
						statRow.setIndicator(R.drawable.indicatorblue);
					}
					else{
						statRow.setIndicator(R.drawable.indicatorred);
					}
				}
				else if (i > currentStationIndex) { //不可达站
						RouteSearchResult tmpResult = (RouteSearchResult) planResult.getStations().get((Integer)(((List)planMatrix.get(indexOfSection)).get(i-1)));
						StationInfo aStation = (StationInfo) tmpResult.getRoutes().get(0);
						transferStationName = aStation.getCity();
						if(transferStationName.contains("电车")){
							transferStationName = transferStationName.replace("电车","");
						}
						if(transferStationName.contains("快车")){
							transferStationName = transferStationName.replace("快车","快");
						}
						if(transferStationName.contains("地铁")){
							transferStationName = transferStationName.replace("地铁","");
						}
						if(transferStationName.contains("临线")){
							transferStationName = transferStationName.replace("临线","临");
						}
						statRow.setTitle(transferStationName);
						statRow.setDetail("不可达");
						statRow.setBackgroundResource(R.drawable.shapemiddle);
						statRow.setTitleColor(getResources().getColor(R.color.black));
						statRow.setDetailColor(getResources().getColor(R.color.brown));
						statRow.setIndicator(R.drawable.indicatorred);
				}
				// 添加该行
				section.addView(statRow);
			}
		}
    	else if(sortMethod == 2){
    		// The row count is taken once for the loop bound and again inside the loop to find the
    		// last row for the rounded bottom.
    		int numberOfRowsInSection2 = getRowCount(indexOfSection);
    		for(int i=0; i<numberOfRowsInSection2; i++){
				int numberOfRowsInSection = getRowCount(indexOfSection);
				// 每行是一个LayoutForResult，设定对应的ID
				LayoutForResult statRow = new LayoutForResult(this);
				// The extra 10000 keeps these ids apart from the ids used by sort methods 1 and 3
				// for the same section and row.
				statRow.setId(100 * indexOfSection + i + 10000); //防止View的ID重复的最简单方法  
				statRow.setOnClickListener(itemClickListener);

				String headerText = "";
				String transferStationName = "";
				
				if (i == 0)  {
					// The count of routes in the plan: 1 is labeled 直达, and otherwise there are
					// one fewer transfers, so 3 routes give "换乘2次".
					int num = (Integer)segmentCounts.get(indexOfSection);
					if(num == 1){
						headerText = "直达";
					}
					else{
						headerText = "换乘" +( num - 1)+"次";
					}
					statRow.setTitle(headerText);
					statRow.initStyle();
					statRow.initDetail();
					statRow.setTitleColor(getResources().getColor(R.color.white));
					statRow.setBackgroundResource(R.drawable.shapetopround);
				
					statRow.setDetail("");
				}
				
				if (i > 0) {
					RouteSearchResult tmpResult1 = (RouteSearchResult)planResult.getStations().get((Integer)(((List)planMatrix.get(indexOfSection)).get(i-1)));
					int rounteNumber = tmpResult1.getRoutes().size();
					// 遍历各条线路来进行标题的构建  
					for (int k = 0; k < rounteNumber; k++) {
						StationInfo aStation = (StationInfo) tmpResult1.getRoutes().get(k);
						String routeCityName = aStation.getCity();
						if(routeCityName.contains("电车")){
							routeCityName = routeCityName.replace("电车","");
						}
						if(routeCityName.contains("快车")){
							routeCityName = routeCityName.replace("快车","快");
						}
						if(routeCityName.contains("地铁")){
							routeCityName = routeCityName.replace("地铁","");
						}
						if(routeCityName.contains("临线")){
							routeCityName = routeCityName.replace("临线","临");
						}
						transferStationName += routeCityName;

						if (k != rounteNumber - 1)            //最后一条线路之后不加⇒
						{
							transferStationName += "⇒";
						}
					}
					
					statRow.setDetail(tmpResult1.getTransferCount() + "站");
					
					if(transferStationName.length()>10){
						transferStationName = transferStationName.substring(0, 10)+"...";
					}
					statRow.setTitle(transferStationName);
					// The last row is found through the section size instead of a station index,
					// because these sections hold only plans of equal route count.
					if(i == numberOfRowsInSection - 1){	
						statRow.setBackgroundResource(R.drawable.shapebottomround);
					}
					else{
						statRow.setBackgroundResource(R.drawable.shapemiddle);
					}
					statRow.setTitleColor(getResources().getColor(R.color.black ));
					statRow.setDetailColor(getResources().getColor(R.color.brown));
					// 设定在显示线路的时候的指示图  
					if(maxCost == minCost 
							|| tmpResult1.getWalkDistance() - minCost < 0.25 * (maxCost - minCost)
							|| (tmpResult1.getRoutes().size() == 1 && tmpResult1.getTransferCount() < 5)){
						statRow.setIndicator(R.drawable.indicatorgreen);
					}
					else if(tmpResult1.getWalkDistance() - minCost < 0.8 * (maxCost - minCost) ||
							maxCost < 1.5 * minCost){
						statRow.setIndicator(R.drawable.indicatorblue);
					}
					else{
						statRow.setIndicator(R.drawable.indicatorred);
					}
				}
				// 添加该行
				section.addView(statRow);
			}
    		
    	}
		
		// Sections are appended in call order, which is why showRoutes adds them by ascending
		// index.
		resultLayout.addView(section);//最终加进去
		
    }
    
    private void buildPlanMatrix(){
    	if(sortMethod == 3){				//按名称排	
    		// Sorting happens before bucketing, so the indices stored in planMatrix refer to the
    		// sorted list that addSection later reads.
    		Collections.sort(planResult.getStations(),new RouteNameOrder(RouteList.this));
    		int numberOfSections1 = stations.size();
    		for(int i = 0;i<numberOfSections1;i++){				//添加table
    			List segment = new ArrayList();
    			planMatrix.add(segment);
    		}
    		for(int i=0; i<planResult.getStations().size(); i++){
    			// 获取对应的当前方案  
    			RouteSearchResult tmpRes = (RouteSearchResult)planResult.getStations().get(i);

    			// A plan joins the first station whose name and type both match its start point,
    			// and break keeps it in one bucket only; a plan that matches no station is left
    			// out of every section.
    			for(int index=0; index<this.stations.size(); index++){
    				// 获取到对应的目的站  
    				MapPoint tmpStaion = (MapPoint)stations.get(index);

    				// 构建planMatrix  
    				if(tmpRes.getStartPoint().getName().equals(tmpStaion.getName())
    						&& tmpRes.getStartPoint().getType() == tmpStaion.getType()){
    					((List)planMatrix.get(index)).add(i);
    					break;
    				}
    			}
    		}
    	}
    	// Same bucketing as for sort method 3; only the comparator differs.
    	if(sortMethod == 1){					//按策略排
    		Collections.sort(planResult.getStations(),new RouteTypeOrder(RouteList.this));

    		int matrixRowNum = stations.size();
    		System.out.println("matrixRowNum = " + matrixRowNum);
    		for(int i = 0;i<matrixRowNum;i++){
    			List segment = new ArrayList();
    			planMatrix.add(segment);
    		}
    		for(int i=0; i<planResult.getStations().size(); i++){
    			// 获取对应的当前方案  
    			RouteSearchResult tmpRes = (RouteSearchResult)planResult.getStations().get(i);

    			for(int index=0; index<this.stations.size(); index++){
    				// 获取到对应的目的站  
    				MapPoint tmpStaion = (MapPoint)stations.get(index);

    				// 构建planMatrix
     				if(tmpRes.getStartPoint().getName().equals(tmpStaion.getName())
    						&& tmpRes.getStartPoint().getType() == tmpStaion.getType()){
    					((List)planMatrix.get(index)).add(i);
    					
    					break;
    				}
    			}
    		}
    		
    	}
    	if(sortMethod == 2){				//按换乘次数排
    		Collections.sort(planResult.getStations(),new RouteCountOrder(RouteList.this));

    		for (int i = 0; i < this.planResult.getStations().size(); i++){
    			RouteSearchResult route = (RouteSearchResult) planResult.getStations().get(i);
    			// Only plans whose isSuccess() returns false are grouped here; the others appear
    			// in no section under this sort method.
    			boolean isNormal = route.isSuccess();
    			if(!isNormal){	
    				boolean isAdd = false;
    				// Collects distinct route counts in order of first appearance. For example,
    				// counts 1, 2, 1, 3 give segmentCounts [1, 2, 3] and buckets [[0, 2], [1],
    				// [3]].
    				for(int j=0;j<segmentCounts.size();j++){
    					if(route.getRoutes().size() == (Integer) segmentCounts.get(j)){
    						isAdd = true;
    					}
    				}
    				if(isAdd == false){
    					segmentCounts.add(route.getRoutes().size());
    				}
    			}
    		}

    		for(int i = 0;i<segmentCounts.size();i++){
    			List numOfTransfer = new ArrayList();
    			planMatrix.add(numOfTransfer);
    		}
    		
    		for(int i=0; i<planResult.getStations().size(); i++){
    			RouteSearchResult route = (RouteSearchResult) planResult.getStations().get(i);
    			boolean isNormal = route.isSuccess();
    			if(!isNormal){
    				for(int j=0;j<segmentCounts.size();j++){
    					if(route.getRoutes().size() == (Integer)((segmentCounts.get(j)))){
    						((List)(planMatrix.get(j))).add(i);
    					}
    				}
    			}
    		}
    	}
    }
    /*
     * 查询区块数量
     */
    private int getSectionCount(){
    	int sectionCount = 0;
    	if(sortMethod == 3 || sortMethod == 1){
    		// On first load each station gets a complete flag and a zero row count, so that the
    		// set() calls in getRowCount have an element to replace.
    		if(firstLoad == true){
    			sectionComplete = new ArrayList();
    			rowsToShow = new ArrayList();
    			for(int i = 0;i<stations.size();i++){
    				sectionComplete.add(true);
    				rowsToShow.add(0);
    			}
    		}
    		sectionCount = stations.size();
    	}
    	else if(sortMethod == 2){
    		// Under sort method 2 the number of sections is the number of distinct route counts
    		// found by buildPlanMatrix.
    		sectionCount = planMatrix.size();
    	}
    	return sectionCount;
    }

    /**
     * Receives the messages sent in onCreate and showRoutes; those sends use this field, so it
     * exists before onCreate runs.
     */
    Handler resultHandler = new RouteSearchResultHandler(RouteList.this);
    
    @Override
    public void finish() {
        // The result is set before super.finish(), so the caller receives RESULT_OK when this
        // activity closes.
        setResult(RESULT_OK);
        super.finish();
        // Runs after super.finish() so that the transition applies to this activity as it leaves.
        ActivityTransition activityTransition = ActivityTransition.create(this);
        activityTransition.finishAndCollect();
    }
    /*
     * 获取从上一个页面传递过来的起始点和终点，并开始查询
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list);

    	dataProvider = new UserIdProvider(this);
        
    	//获取城市名
    	cacheManager = new HistoryStore(RouteList.this);
    	prefs = getSharedPreferences("UserDefaults", 0);
    	// An empty string is stored when no default city has been saved.
    	defaultCityName = prefs.getString("theDefaultCityName", "");	   

    	returnButton = (Button)findViewById(R.id.routeListReturnButton);						//返回按钮 
        sortButton = (Button)findViewById(R.id.routeListSortButton);
        startTextView = (TextView)findViewById(R.id.routeListStartTextView);					//起点 
        endTextView = (TextView)findViewById(R.id.routeListEndTextView);						//终点 
        resultLayout = (LinearLayout)findViewById(R.id.routeListResultLinearLayout);			//本界面的布局 
        
        returnButton.setOnClickListener(new RouteListBackClickListenerB(RouteList.this));
        sortButton.setOnClickListener(new SortOrderClickListener(RouteList.this));
        
        intent = getIntent();
        // Read once here; showRoutes uses it later to choose the wording of the no-plan dialog.
        consoleMode = intent.getIntExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", 0);							//查询模式，来自Console  
        isSelfAlgorithm = intent.getBooleanExtra("edu.valtarix.ioptimize.ISALGORITHMSELF", false);				//判断是否使用自主算法 
        
        startName = intent.getStringExtra("edu.valtarix.ioptimize.STARTNAME");								//出发点的名称 
        startLongitude = intent.getDoubleExtra("edu.valtarix.ioptimize.STARTLONGITUDE", 0);					//出发点的经度 
        startLatitude = intent.getDoubleExtra("edu.valtarix.ioptimize.STARTLATITUDE", 0);					//出发点的纬度 
        endName = intent.getStringExtra("edu.valtarix.ioptimize.ENDNAME");									//目的点的名称 
        endLongitude = intent.getDoubleExtra("edu.valtarix.ioptimize.ENDLONGITUDE", 0);						//目的点的经度 
        endLatitude = intent.getDoubleExtra("edu.valtarix.ioptimize.ENDLATITUDE",0);   						//目的点的纬度 
        startAddress = intent.getStringExtra("edu.valtarix.ioptimize.STARTADDRESS"); //获取起点的地址  
        endAddress = intent.getStringExtra("edu.valtarix.ioptimize.ENDADDRESS");     //获取终点的地址  
        
        // Missing coordinate extras default to 0, so the points are built even when the caller
        // omits them.
        startPoint = new MapPoint(startName,startLatitude,startLongitude,startAddress);			//获取地图上的点 
        endPoint = new MapPoint(endName,endLatitude,endLongitude,endAddress); 					//获取地图上的点 
        
        sendFrom = intent.getStringExtra("edu.valtarix.ioptimize.SENDFROM");							//获取来源 
        
        // 初始化信息 
        startTime = System.currentTimeMillis();													//记录查询开始的时间 
        // Cleared before either search path starts; markQueryFinished sets it later.
        queryFinished = false;
        routePlanner = new RoutePlanner(RouteList.this, "edu.valtarix.ioptimize.ROUTELIST");			// 自主开发的查询算法  
        routeSearcher = new RouteSearcher(RouteList.this);	
        
        startTextView.setText("起点：" + startName);												//界面显示起点文字显示 
        endTextView.setText("终点：" + endName);													//界面显示终点文字显示 
        
        // 进行初始化  
        loadSortMethod();
        
        // Queued before either search path starts, so the handler receives it 15 seconds later
        // whichever path runs.
        resultHandler.sendMessageDelayed(Message.obtain(resultHandler, 2004), 15000);						// 15s后发送2004消息
        // 判断调用自主算法还是API接口  
        if(isSelfAlgorithm == true){
        	// The self-developed planner runs synchronously on this thread, so planResult is
        	// already set when message 2002 is handled.
        	planResult = routePlanner.planRoute(startPoint, endPoint);							// 立即调动算法  
        	System.out.println("Lat:" + startPoint.getLatitude());
        	planTime = System.currentTimeMillis();
        	// Reads the first plan only when the list is non-empty, since get(0) on an empty list
        	// would throw.
        	if(!planResult.getStations().isEmpty()){
        		String stationName= ((RouteSearchResult) this.planResult.getStations().get(0)).getStartPoint().getName();
        		
        		System.out.println("ProjectStartPoint:" + stationName);
        	}
        	resultHandler.sendMessage(Message.obtain(resultHandler, 2002)); 								// 向处理方法发送消息 
        }
        else{
        	// 调用API接口  
        	routeSearcher.search(startPoint, endPoint);
        	// The external search returns results elsewhere; this thread runs the waiting logic of
        	// RouteLoadWaitRunnable alongside it.
        	new Thread(new RouteLoadWaitRunnable(RouteList.this)).start();
        } 
        
        // 显示查询进度框  
        queryProgressDialog = ProgressDialog.show(RouteList.this, null, "正在查询线路", false, false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resets a static flag on POIMatch, so the value does not outlive this screen.
        POIMatch.debugEnabled = false;
    }
    
    /*
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {     	        
    		// Both known sources simply close this screen; any other source falls through to the
    		// default key handling.
    		if (sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.MAINCONSOLE")) {
    			finish();
    		}
    		else if (sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.POIMATCH")) {
    			finish(); 
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
