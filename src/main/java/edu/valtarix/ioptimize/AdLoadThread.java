/*
 * Fetches the current ad on its own thread, stores its fields in preferences and tells the station
 * screen what to show. The request sends the stored local time, which defaults to "0". On the
 * initial load the picture is downloaded first; its file and link are posted as message 10020 and
 * the text as 10021. Later loads post only the text, after a one-second pause. Interval, fetch
 * time and server local time are saved only after the text is posted, and a failed later load
 * sends 11111 through owner.handler.
 */
package edu.valtarix.ioptimize;

import android.os.Message;
import android.widget.Toast;

import com.prirotec.lib.update.PrefsUtils;

import edu.valtarix.ioptimize.task.http.ApiRequest;
import edu.valtarix.ioptimize.ui.HandlerRegistry;
import edu.valtarix.ioptimize.util.AdKeys;
import edu.valtarix.ioptimize.util.FileDownloader;
import edu.valtarix.ioptimize.util.JsonNode;
import edu.valtarix.ioptimize.util.StorageException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class AdLoadThread extends Thread
{
    final IMLineStationInformation owner;
    private final boolean initialLoad;
    
    AdLoadThread(IMLineStationInformation imlinestationinformation, boolean flag)
    {
        super();
        owner = imlinestationinformation;
        initialLoad = flag;
    }
    
    @Override
    public final void run()
    {
        try
        {
            Map hashmap = new HashMap();
            hashmap.put("localtime", PrefsUtils.getString(AdKeys.localTime, "0"));
            // Interval is read directly under the edu node and the ad fields under edu.result, all
            // as strings.
            JsonNode eduNode = ApiRequest.fetchAd(hashmap).getResult().getChild("edu");
            String interval = (String) eduNode.asStringMap().get("interval");
            Map result = eduNode.getChild("result").asStringMap();
            String adId = (String) result.get("ad_id");
            String adType = (String) result.get("ad_type");
            String adText = (String) result.get("ad_text");
            String localTime = (String) result.get("localtime");
            String adPic = (String) result.get("ad_pic");
            String adUrl = (String) result.get("ad_url");
            // The five ad fields are saved before either branch, so they are stored even when the
            // picture download later fails.
            PrefsUtils.saveString(AdKeys.adId, adId);
            PrefsUtils.saveString(AdKeys.adType, adType);
            PrefsUtils.saveString(AdKeys.adText, adText);
            PrefsUtils.saveString(AdKeys.adPic, adPic);
            PrefsUtils.saveString(AdKeys.adUrl, adUrl);
            if (initialLoad)
            {
            	try
                {
                    File file = FileDownloader.download(adPic);
                    // A null file sends nothing and leaves interval, current time and local time
                    // unchanged, so the next request repeats the old local time.
                    if (file != null)
                    {
                        HandlerRegistry.sendMessage(edu.valtarix.ioptimize.IMLineStationInformation.class, 10020, new FileEntry(owner, file, adUrl));
                        HandlerRegistry.sendMessage(edu.valtarix.ioptimize.IMLineStationInformation.class, 10021, adText);
                        PrefsUtils.saveString(AdKeys.interval, interval);
                        // Current time is stored as epoch milliseconds in decimal text.
                        PrefsUtils.saveString(AdKeys.currentTime, (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
                        PrefsUtils.saveString(AdKeys.localTime, localTime);
                    }
                }
                catch(StorageException exception)
                {
                	exception.printStackTrace();
                    // Toast只能在主线程中显示
                    owner.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(owner, "SD异常,请检查你的SD卡", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            else
            {
                // The pause delays the text update by one second; an interrupt here lands in the
                // outer catch.
                Thread.sleep(1000L);
                HandlerRegistry.sendMessage(edu.valtarix.ioptimize.IMLineStationInformation.class, 10021, adText);
                PrefsUtils.saveString(AdKeys.interval, interval);
                PrefsUtils.saveString(AdKeys.currentTime, (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
                PrefsUtils.saveString(AdKeys.localTime, localTime);
            }
        }
        catch (Exception exception)
        {
            // Only later loads report failure, with code 11111, which BusRefreshHandler maps to
            // restarting owner.adTimer; an initial-load failure is only printed.
            if (!initialLoad)
            {
            	Message message = new Message();
                message.what = 11111;
                owner.handler.sendMessage(message);
            }
            exception.printStackTrace();
        }
    }
}
