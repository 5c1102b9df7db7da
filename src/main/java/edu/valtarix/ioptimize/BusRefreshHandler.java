/*
 * Handler for the station screen that redraws bus markers on the map from JSON strings held by the
 * owner. Message 10018 clears the markers and then either plots server buses directly or, when
 * local bus data exists, processes each local bus. Each such bus is placed between its
 * best-matching pair of campus stations, gets a direction from a rolling history and a rotated
 * arrow at its server position. That path then posts 10019, which pushes busPositions to the
 * gallery adapter. Message 10016 draws server buses only, and 11111 restarts the ad timer.
 */
package edu.valtarix.ioptimize;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import edu.valtarix.ioptimize.data.BusVehicle;
import edu.valtarix.ioptimize.data.NamedLocation;
import edu.valtarix.ioptimize.util.CampusLocations;
import edu.valtarix.ioptimize.util.DebugLog;
import edu.valtarix.ioptimize.util.JsonNode;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.SplashActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 定义一个负责处理定时器事件的Handler
final class BusRefreshHandler extends Handler
{
    /**
     * The activity whose map, JSON strings and position tables every case reads and writes.
     */
    final IMLineStationInformation owner;
    
    BusRefreshHandler(IMLineStationInformation imlinestationinformation)
    {
        super();
        owner = imlinestationinformation;
    }
    
    /**
     * Synchronized on this handler; hands the current busPositions to the gallery adapter's
     * highlight list, then notifies it so the list redraws.
     */
    private synchronized void refreshPositions() {
        DebugLog.logInfo("buslog_x", (new StringBuilder("positions=")).append(owner.busPositions.size()).toString());
        IMLineStationActivity.galleryAdapter.replaceHighlights(owner.busPositions);
        IMLineStationActivity.galleryAdapter.notifyDataSetChanged();
    }
    
    /**
     * For each locally reported bus, finds the station pair it lies between, classifies where it
     * sits on that segment, updates its direction and draws its markers, then records a snapshot
     * of this pass in positionHistory. Any parse or lookup failure aborts the rest of the pass and
     * is logged, so busPositions may be left partly filled.
     */
    private void processLocalBuses() {
    	try {
              // Consecutive entries in this list are treated as the segments a bus can lie on.
              List allStations = CampusLocations.getCampusMarkers();
              JsonNode tempLocalBusInfosNode = new JsonNode(owner.localBusInfos);
              JsonNode tempServerBusInfosNode = new JsonNode(owner.serverBusInfos);
              // Both payloads are read as edu.result arrays; local entries give the position used
              // for placement, server entries the position where markers are drawn.
              ArrayList tempLocalBusInfos = (ArrayList) tempLocalBusInfosNode
                      .getChild("edu").getChild("result").getList();
              DebugLog.logInfo("buslog_h", "tempLocalBusInfos"
                      + owner.localBusInfos);
              DebugLog.logInfo("buslog_h", "tempServerBusInfos"
                      + owner.serverBusInfos);
              ArrayList tempServerBusInfos = (ArrayList) tempServerBusInfosNode
                      .getChild("edu").getChild("result").getList();

              // 若当前公布表中有位置 将其存入前位置表
              if (owner.busPositions.size() > 0) {
                  // The last non-empty position list is kept as the previous one, so a pass that
                  // finds no buses does not wipe it.
                  owner.previousBusPositions.clear();
                  owner.previousBusPositions.addAll(owner.busPositions);
              }

              // Cleared before the loop so it holds only this pass's buses; refreshPositions later
              // shows exactly this list.
              owner.busPositions.clear();
              // 位于首段线路上的车牌号
              String prePlate = null;

              // One single-entry map of plate to BusVehicle per local bus; appended to
              // positionHistory at the end as this pass's snapshot.
              List<Map<String, BusVehicle>> tempList = new ArrayList<Map<String, BusVehicle>>();

              // 先是对本地众车进行处理
              for (int i = 0; i < tempLocalBusInfos.size(); i++) {
                  Map<String, BusVehicle> tempMap = new LinkedHashMap<String, BusVehicle>();
                  JsonNode tempnode = (JsonNode) tempLocalBusInfos.get(i);
                  String jsonbody = tempnode.toJsonString();
                  JSONObject jsonObject = new JSONObject(jsonbody);
                  // Plate, speed and order are read as strings, while coordinates, direction and
                  // report time are parsed as numbers from the same entry's JSON text.
                  Map<String, String> headers = tempnode.asStringMap();
                  String provider_id = headers.get("provider_id");
                  String message_id = headers.get("message_id");
                  double longitude = jsonObject.getDouble("longitude");
                  double latitude = jsonObject.getDouble("latitude");
                  String plate = headers.get("plate");
                  String speed = headers.get("speed");
                  String direction = headers.get("order");
                  int pre = jsonObject.getInt("direction");
                  long report_time = jsonObject.getLong("report_time");
                  // Each bus overwrites the report time in turn, so the last entry's value wins.
                  owner.setReportTime(report_time + "");
                  LatLng latlng = new LatLng(latitude, longitude);
                  // 遍历所有站点 求二站 三车的夹角
                  for (int j = 0; j < allStations.size(); j++) {
                      // The last index has no following station and is skipped, so n stations
                      // yield n-1 segments.
                      if(j<=allStations.size()-2)
                      {
                          NamedLocation tempLocation = (NamedLocation) allStations
                                  .get(j);
                          NamedLocation nextLocation = (NamedLocation) allStations
                                  .get(j + 1);
                          LatLng tempLatlng = tempLocation.getLatLng();
                          LatLng nextStationlatlng = nextLocation.getLatLng();
                          // a=nextStationlatlng与车之间距离
                          // b=templatlng与车之间的距离
                          // c=templatlng与nestLatlng之间的距离
                          float c = AMapUtils.calculateLineDistance(tempLatlng,
                                  nextStationlatlng);// 两站之间距离
                          DebugLog.logInfo(
                                  "buslog_s",
                                  (new StringBuilder(String.valueOf(
                                          ((NamedLocation) allStations.get(j)).getName())))
                                          .append(" 与 ")
                                          .append(((NamedLocation) allStations.get(j + 1)).getName())
                                          .append("两站之间距离c="
                                          ).append(c).toString());
                          float b = AMapUtils.calculateLineDistance(tempLatlng,
                                  latlng);// 第一站与车之间距离
                          DebugLog.logInfo(
                                  "buslog_s",
                                  (new StringBuilder("站 ")).append(
                                          ((NamedLocation) allStations.get(j)).getName())
                                          .append(" 与车").append(plate)
                                          .append("距离 b=").append(b).toString());
                          float a = AMapUtils.calculateLineDistance(
                                  nextStationlatlng, latlng);// 第二站与车之间距离
                          DebugLog.logInfo(
                                  "buslog_s",
                                  (new StringBuilder("站 ")).append(
                                          ((NamedLocation) allStations.get(j + 1)).getName())
                                          .append(" 与车").append(plate)
                                          .append("距离 a=").append(a).toString());
                          // 求二站与车之间夹角 由(a方+b方-c方)/(2*a*b)
                          double tempDress = 0;
                          // The result is the angle at the bus between the two stations, in
                          // degrees; it approaches 180 when the bus sits on the line between them.
                          // Example: stations 100 m apart with the bus midway gives a=b=50, c=100,
                          // so (2500+2500-10000)/5000 = -1 and the angle is 180; a bus with a=b=c
                          // gives 60.
                          tempDress = Math.acos((a * a + b * b - c * c)
                                  / (2 * a * b))
                                  / Math.PI * 180;
                          owner.currentAngle = tempDress;
                          DebugLog.logInfo("buslog_s", "tempDress=" + owner.currentAngle);
                          // Keeps the segment with the widest angle so far, the one the bus lies
                          // most nearly on, together with its three distances. maxAngle is reset
                          // to 0 after each bus so the next bus starts a fresh search.
                          if (owner.currentAngle > owner.maxAngle) {
                              owner.maxAngle = owner.currentAngle;
                              owner.nearestStationIndex = j;
                              owner.triangleSides.put("a", a);
                              owner.triangleSides.put("b", b);
                              owner.triangleSides.put("c", c);
                          }
                      }

                      if (j == allStations.size() - 1) {
                          continue;
                      }
                  }
                  // 判断车所在线路位置位置
                  owner.maxAngle = 0;

                  // 获取该车所在站点位置
                  NamedLocation tempLocation = (NamedLocation) allStations
                          .get(owner.nearestStationIndex);
                  NamedLocation nextLocation = (NamedLocation) allStations
                          .get(owner.nearestStationIndex + 1);

                  // A bus whose best segment is the first one is remembered as prePlate. If
                  // several buses qualify, the last one wins, and only that plate gets the heading
                  // adjustment further down.
                  if (owner.nearestStationIndex == 0) {
                      prePlate = plate;
                  }

                  DebugLog.logInfo("buslog_e", (new StringBuilder("车")).append(plate)
                          .append(" 在").append(tempLocation.getName())
                          .append(" 与 ").append(nextLocation.getName())
                          .append(" 之间").toString());
                  // These are the distances of the winning segment, so the classification below
                  // uses the chosen segment rather than the last one tried.
                  Float c = owner.triangleSides.get("c");
                  Float a = owner.triangleSides.get("a");
                  Float b = owner.triangleSides.get("b");
                  // Half the segment length splits it into the half nearer the first station and
                  // the half nearer the second.
                  float middlec = c / 2;
                  int prePlateSize = owner.positionHistory.size();
                  // 比较最早与最近一次记录中该车的站点和位置 判断行驶方向
                  if (prePlateSize >= 9) {
                      // Direction is recomputed only from a full history. The history grows by one
                      // per pass and is cleared when it already holds 10, so start-of-pass sizes
                      // run 0 to 10 and then 1 again. Direction is therefore set on the passes
                      // that see 9 or 10 snapshots; otherwise the plate keeps its last value in
                      // busDirections.
                      int pos3 = 0;
                      int nid3 = 0;

                      // preList3 is the newest stored snapshot and preList2 the oldest; the
                      // current pass is not yet in the history.
                      List<Map<String, BusVehicle>> preList3 = owner.positionHistory
                              .get(prePlateSize - 1);
                      List<Map<String, BusVehicle>> preList2 = owner.positionHistory
                              .get(0);
                      // Scans the snapshot for this plate. If the plate is absent, station and
                      // position stay 0; if it appears more than once, the last match wins.
                      for (int i3 = 0; i3 < preList3.size(); i3++) {
                          Map<String, BusVehicle> pPrePlate = preList3.get(i3);
                          BusVehicle temppreBus = pPrePlate.get(plate);
                          if (temppreBus != null) {
                              nid3 = temppreBus.getStation();
                              pos3 = temppreBus.getPosition();
                          }
                      }
                      int pos2 = 0;
                      int nid2 = 0;
                      for (int i2 = 0; i2 < preList2.size(); i2++) {
                          Map<String, BusVehicle> pPrePlate = preList2.get(i2);
                          BusVehicle temppreBus = pPrePlate.get(plate);
                          if (temppreBus != null) {
                              nid2 = temppreBus.getStation();
                              pos2 = temppreBus.getPosition();
                          }
                      }

                      DebugLog.logInfo("buslogdev", "nid3=" + nid3 + " nid2=" + nid2);
                      DebugLog.logInfo("buslogdev", "pos3=" + pos3 + " pos2=" + pos2);
                      // At the same station, a larger position gives 1, a smaller one -1 and an
                      // equal one 0. At different stations, a higher station index gives 1 and a
                      // lower one -1. Example: station 3 in the oldest snapshot and 4 in the
                      // newest gives 1.
                      if (nid3 == nid2) {
                          if (pos3 == pos2)
                              owner.busDirections.put(plate, 0);
                          if (pos3 > pos2)
                              owner.busDirections.put(plate, 1);
                          if (pos3 < pos2)
                              owner.busDirections.put(plate, -1);
                      } else {
                          if (nid3 > nid2)
                              owner.busDirections.put(plate, 1);
                          else
                              owner.busDirections.put(plate, -1);
                      }
                      DebugLog.logInfo("buslogdev", "busmap.getPrePlate" + owner.busDirections.get(plate));
                  }

                  // A fresh BusVehicle each pass; the direction is copied from busDirections only
                  // when that plate has one.
                  BusVehicle tempBus = new BusVehicle();
                  tempBus.setPlateNumber(plate);
                  if(owner.busDirections.get(plate)!=null)
                  {
                    tempBus.setDirection(owner.busDirections.get(plate));
                    DebugLog.logInfo("buslogdev", "busPosition.setDirection" + owner.busDirections.get(plate));
                  }
                  // Placement uses an 11 m threshold. Within 11 m of the first station gives that
                  // station index with position 1; within 11 m of the second gives index+1 with
                  // position 1. Between 11 m and half the segment from the first station gives
                  // position 2 on the first station; the same range from the second gives position
                  // 0 on index+1. Example: c=200, b=40, a=160 gives a half of 100, so the first
                  // station with position 2.
                  if (b <= 11) {
                      tempBus.setStation(owner.nearestStationIndex);
                      tempBus.setPosition(1);
                      owner.busPositions.add(tempBus);
                  }

                  if (a <= 11) {
                      tempBus.setStation(owner.nearestStationIndex+1);
                      tempBus.setPosition(1);
                      owner.busPositions.add(tempBus);
                  }
                  if (b > 11 && b < middlec) {
                      tempBus.setStation(owner.nearestStationIndex);
                      tempBus.setPosition(2);
                      owner.busPositions.add(tempBus);
                  }
                  if (a > 11 && a <= middlec) {
                      tempBus.setStation(owner.nearestStationIndex+1);
                      tempBus.setPosition(0);
                      owner.busPositions.add(tempBus);
                  }
                  // 为车添加朝向
                  for (int j = 0; j < tempServerBusInfos.size(); j++) {
                      // Looks for the server entry with the same plate. Markers go at the server
                      // coordinates, and the heading comes from calculateRotation of the local and
                      // server coordinates.
                      JsonNode tempBusnode = (JsonNode) tempServerBusInfos.get(j);
                      String busjsonbody = tempBusnode.toJsonString();
                      JSONObject busjsonObject = new JSONObject(busjsonbody);
                      Map<String, String> busheaders = tempBusnode.asStringMap();
                      String busplate = busheaders.get("plate");
                      double buslongitude = busjsonObject.getDouble("longitude");
                      double buslatitude = busjsonObject.getDouble("latitude");
                      String busspeed = busheaders.get("speed");
                      // Entries with an empty plate on either side are skipped with a log line.
                      if (!TextUtils.isEmpty(busplate) && !TextUtils.isEmpty(plate)) {
                          if (busplate.equals(plate)) {
                              // The bus icon is centred on its point by the 0.5 anchor and tracked
                              // in busMarkers, so the next 10018 or 10016 removes it.
                              Marker tempMarker = owner.aMap.addMarker(new MarkerOptions()
                                      .position(
                                              new LatLng(buslatitude,buslongitude))
                                              .title("车牌号:" + busplate)
                                              .snippet("速度" + busspeed)
                                              .icon(BitmapDescriptorFactory
                                                      .fromResource(R.drawable.bus2))
                                              .anchor(0.5f, 0.5f));
                              IMLineStationInformation.busMarkers.add(tempMarker);

                              double rotate = IMLineStationInformation.calculateRotation(longitude,
                                      latitude, buslongitude, buslatitude);
                              // 返回500时沿用该车上次记录的角度, 无记录则为0
                              if (rotate != 500) {
                                  owner.busRotations.put(plate,rotate);//角度
                                  DebugLog.logInfo("buslog",(new StringBuilder("map.put "))
                                                  .append(busplate).append("=")
                                                  .append(rotate).toString());

                              } else if (rotate == 500
                                      && owner.busRotations.get(plate) != null) {
                                  rotate = owner.busRotations.get(busplate);
                                  DebugLog.logInfo("buslog1",(new StringBuilder("map get"))
                                                  .append(busplate).append("=")
                                                  .append(rotate).toString());
                              } else {
                                  rotate = 0;
                              }

                              // No arrow is drawn for a heading of 0 or for a server position that
                              // isInvalidPosition rejects; either case also skips the
                              // first-segment adjustment.
                              if (rotate != 0 && !IMLineStationInformation.isInvalidPosition(buslatitude, buslongitude)) {

                                  Matrix matrix = new Matrix();
                                  // 添加车朝向
                                  DebugLog.logInfo("buslog", (new StringBuilder("rotate:"))
                                          .append((float) rotate).toString());
                                  matrix.setRotate((float) rotate);
                                  // The arrow drawable is rotated by the heading in degrees into a
                                  // new filtered bitmap, then drawn as a second marker on the same
                                  // spot as the bus icon.
                                  Bitmap bitmapArrowOrig = ((BitmapDrawable) owner
                                          .getResources().getDrawable(R.drawable.jiantou)).getBitmap();
                                  bitmapArrowOrig = Bitmap.createBitmap(
                                          bitmapArrowOrig, 0, 0,
                                          bitmapArrowOrig.getWidth(),
                                          bitmapArrowOrig.getHeight(),
                                          matrix, true);
                                  Marker busarrow = owner.aMap.addMarker(new MarkerOptions().position(
                                                          new LatLng(buslatitude,buslongitude))
                                                  .title("车牌号:" + plate)
                                                  .snippet("速度" + speed)
                                                  .icon(BitmapDescriptorFactory
                                                          .fromBitmap(bitmapArrowOrig))
                                                          .anchor(0.5f, 0.5f));
                                  IMLineStationInformation.busMarkers.add(busarrow);

                                  // Applies only to a bus on the first segment. A heading strictly
                                  // between 0 and 180 sets position 0; any other heading sets
                                  // the station to the last station index. Direction becomes 1 either
                                  // way, on the object already in busPositions.
                                  if (plate.equals(prePlate)) {
                                      if(rotate<180&&rotate>0)
                                      {
                                          tempBus.setPosition(0);
                                          tempBus.setDirection(1);
                                      }else
                                      {
                                          tempBus.setStation(allStations
                                                  .size() - 1);
                                          tempBus.setDirection(1);
                                      }
                                  }
                              }
                              else
                              {
                                  DebugLog
                                  .logInfo("buslog","rotate=0 currPlate="+busplate);
                              }

                          }
                      } else {
                          DebugLog.logInfo("buslog","两次比较时 车牌号为空");
                      }
                  }

                  DebugLog
                  .logInfo("buslogdev",(new StringBuilder(
                          "一辆车busPosition"))
                          .append(tempBus.toString()).toString());
                  // Every local bus enters the snapshot, even one that matched no placement check
                  // and so is missing from busPositions.
                  tempMap.put(plate, tempBus);
                  tempList.add(tempMap);
              }
              // 10019 is the code handleMessage routes to refreshPositions; sending it through
              // owner.handler queues the gallery update as a separate message.
              Message message = new Message();
              message.what = 10019;
              owner.handler.sendMessage(message);

              // A history that already holds 10 snapshots is dropped before this pass is added, so
              // it restarts at one entry.
              if (owner.positionHistory.size() > 9) {
                  owner.positionHistory.clear();
              }
              owner.positionHistory.add(tempList);
              DebugLog.logInfo("buslogdev","-------------------------------------------------------------------"
                 );

          } catch (Exception e) {
              DebugLog.logInfo("buslog","IM_BUSINＦO_FIRST error");
              e.printStackTrace();
          }
    }
    
    /**
     * Plots one plain bus marker per server entry, with the default anchor and no heading; used
     * when there is no local data. The report time ends up as the last entry's.
     */
    private void showServerBuses() {
        try {
            JsonNode tempServerBusInfosNode = new JsonNode(owner.serverBusInfos);
            ArrayList tempServerBusInfos = (ArrayList) tempServerBusInfosNode
                    .getChild("edu").getChild("result").getList();
            for (int i = 0; i < tempServerBusInfos.size(); i++) {
                JsonNode tempnode = (JsonNode) tempServerBusInfos.get(i);
                String jsonbody = tempnode.toJsonString();
                JSONObject jsonObject = new JSONObject(jsonbody);
                Map<String, String> headers = tempnode.asStringMap();
                double longitude = jsonObject.getDouble("longitude");
                double latitude = jsonObject.getDouble("latitude");
                long report_time = jsonObject.getLong("report_time");
                owner.setReportTime(report_time + "");
                String plate = headers.get("plate");
                String speed = headers.get("speed");

                Marker tempMarker = owner.aMap.addMarker(new MarkerOptions()
                        .position(
                                new LatLng(latitude,
                                        longitude))
                        .title("车牌号:" + plate)
                        .snippet("速度" + speed)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bus2)));
                IMLineStationInformation.busMarkers.add(tempMarker);
            }
        } catch (Exception e) {
            DebugLog.logInfo("buslog","IM_BUSINＦO_FIRST error");
            e.printStackTrace();
        }

    }
    
    /**
     * Dispatches on message.what; unknown codes are ignored.
     */
    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 10018: 
        {
        	// Markers are hidden and removed from the map, then the list is emptied, all under the
        	// SplashActivity class lock that guards busMarkers here and in 10016.
        	if (IMLineStationInformation.busMarkers.size() > 0) {
                synchronized (SplashActivity.class) {
                    for (Marker marker : (List<Marker>) IMLineStationInformation.busMarkers) {
                    	marker.hideInfoWindow();
                        marker.remove();
                    }
                    IMLineStationInformation.busMarkers.clear();
                }
        	}
            // 更新所有车位置
            if (TextUtils.isEmpty(owner.localBusInfos)) {// 如果本地为空 直接显示服务器信息
                // An empty or null local string means no local positions, so only server markers
                // are drawn and busPositions and the history are left as they were.
                showServerBuses();
            } else {

                processLocalBuses();
            }

            break;
        }

        case 10019: 
        	refreshPositions();
        	break;
        case 10016: 
        {
            // 清空已有所有位置
            if (IMLineStationInformation.busMarkers.size() > 0) {
                synchronized (SplashActivity.class) {
                    for (Marker marker : (List<Marker>) IMLineStationInformation.busMarkers) {
                        marker.hideInfoWindow();
                        marker.remove();
                    }
                    IMLineStationInformation.busMarkers.clear();
                }
            }
            // Draws the same markers as showServerBuses but does not update the report time. The
            // JSON is parsed before the try, so only failures inside the loop are caught and
            // logged.
            String tempinfo = owner.serverBusInfos;
            JsonNode tempServerBusInfosNode = new JsonNode(tempinfo);

            ArrayList tempServerBusInfos = (ArrayList) tempServerBusInfosNode
                    .getChild("edu").getChild("result").getList();

            try {

                for (int i = 0; i < tempServerBusInfos.size(); i++) {
                    JsonNode tempnode = (JsonNode) tempServerBusInfos.get(i);
                    String jsonbody = tempnode.toJsonString();
                    JSONObject jsonObject = new JSONObject(jsonbody);
                    Map<String, String> headers = tempnode.asStringMap();
                    String provider_id = headers.get("provider_id");
                    String message_id = headers.get("message_id");
                    double longitude = jsonObject.getDouble("longitude");
                    double latitude = jsonObject.getDouble("latitude");
                    String plate = headers.get("plate");
                    String speed = headers.get("speed");
                    String direction = headers.get("order");

                    Marker tempMarker = owner.aMap.addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(latitude,
                                            longitude))
                            .title("车牌号:" + plate)
                            .snippet("速度" + speed)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.bus2)));
                    IMLineStationInformation.busMarkers.add(tempMarker);
                }

            } catch (Exception e) {
                DebugLog.logInfo("buslog","IM_BUSINＦO_FIRST error");
                e.printStackTrace();
            }

            break;
        }

        case 11111: 
        	// Restarts owner.adTimer after a failed later ad load from AdLoadThread.
        	owner.adTimer.start();
        	break;
        }
    }
}
