/*
 * Builds a LocationInfo record on a background thread, serializes it to JSON and posts it to the
 * server as the json_string parameter, then logs the response. Its fields come from the user id,
 * the fixed marker "B", the owner's subtitle and city, the static district, remark and line name,
 * and the current time.
 */
package edu.valtarix.ioptimize;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import edu.valtarix.ioptimize.data.LocationInfo;
import edu.valtarix.ioptimize.task.http.ApiRequest;
import edu.valtarix.ioptimize.util.DebugLog;

import java.util.HashMap;

final class BusReportThread extends Thread
{
    final IMLineStationInformation owner;
    private final String userId;
    
    BusReportThread(IMLineStationInformation imlinestationinformation, String s)
    {
        super();
        owner = imlinestationinformation;
        userId = s;
    }
    
    @Override
    public final void run()
    {
        try
        {
            LocationInfo locationinfo = new LocationInfo();
            locationinfo.setTitle(userId);
            locationinfo.setAddress("B");
            locationinfo.setSubtitle(owner.getReportSubtitle());
            locationinfo.setDistrict(IMLineStationInformation.getReportDistrict());
            locationinfo.setCity(owner.getReportCity());
            // stopName carries the send time as epoch milliseconds.
            locationinfo.setStopName((new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
            // String.valueOf turns a null remark or line name into the text "null" rather than
            // failing.
            locationinfo.setRemark((new StringBuilder(String.valueOf(IMLineStationInformation.reportRemark))).toString());
            locationinfo.setLineName((new StringBuilder(String.valueOf(IMLineStationInformation.reportLineName))).toString());
            HashMap hashmap = new HashMap();
            // LocationInfo has no getters, so its fields are read directly.
            hashmap.put("json_string", JSON.toJSONString(locationinfo, new SerializeConfig(true)));
            DebugLog.logInfo("buslogbbs", ApiRequest.postAdRecord(hashmap).getResult().toJsonString());
        }
        catch (Exception exception)
        {
            // Any failure, including one while building the record, is only printed; nothing is
            // retried.
            exception.printStackTrace();
        }
    }
}
