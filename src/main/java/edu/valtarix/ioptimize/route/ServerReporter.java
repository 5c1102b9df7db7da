/*
 * Builds XML requests from the device id, the app version and a few text fields, posts them, and
 * prints whatever the server answers. The constructor used decides which fields are set: the
 * four-argument one supplies poi and city for the three POI sends, while sendFeedback takes its
 * text as arguments. The version name is read from the package manager once, at construction.
 * stop() clears a flag that each send checks before it creates its client.
 */
package edu.valtarix.ioptimize.route;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends XML requests to a remote endpoint over HTTP, creating a new client for each call and
 * shutting it down after. Each send blocks until the response or an error arrives.
 */
public final class ServerReporter
{
    private Context context;
    private String deviceId;
    private String poi;
    private String city;
    private long startTime;
    private long endTime;
    private int mode;
    final String paidTag = "<Paid>0</Paid>";
    /**
     * Starts empty, but every constructor replaces it with readVersionName's result, which can be
     * null.
     */
    private String versionName = "";
    private boolean flag;
    /**
     * Checked only at the start of each send; once stop() clears it, every later send returns
     * without touching the network.
     */
    private boolean enabled = true;
    
    /**
     * Used for the POI reports: sets the poi and city they send.
     */
    public ServerReporter(final Context context, final String deviceId, final String poi, final String city) {
        this.context = context;
        this.deviceId = deviceId;
        this.poi = poi;
        this.city = city;
        this.versionName = this.readVersionName();
    }
    
    /**
     * poi and city stay null here, so a POI send from this instance writes the text "null" into
     * those elements, since string concatenation turns a null reference into "null".
     */
    public ServerReporter(final Context context, final String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        this.versionName = this.readVersionName();
    }
    
    /**
     * Of the POI fields only city is set; poi stays null.
     */
    public ServerReporter(final Context context, final String deviceId, final int mode, final boolean flag, final String city, final long startTime, final long endTime) {
        this.context = context;
        this.deviceId = deviceId;
        this.mode = mode;
        this.flag = flag;
        this.city = city;
        this.versionName = this.readVersionName();
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    private String readVersionName() {
        final PackageManager packageManager = this.context.getPackageManager();
        // The empty PackageInfo is the fallback if the lookup throws; its versionName is then null
        // and appears as "null" in each request's Version element.
        PackageInfo packageInfo = new PackageInfo();
        try {
            packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return packageInfo.versionName;
    }
    
    // Escapes text placed inside the XML request body
    private static String escapeXml(final String s) {
        // Null passes through and is later concatenated as "null". For example a<b & 'c' becomes
        // a&lt;b &amp; &apos;c&apos;.
        if (s == null) {
            return null;
        }
        // "&" must be replaced first. Otherwise the "&" in later entities would be escaped again,
        // turning "<" into "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    /**
     * A send already past its enabled check still runs to the end.
     */
    public final void stop() {
        this.enabled = false;
    }
    
    /**
     * Returns true only when the post succeeded and the whole response body was read; returns
     * false when disabled or when a protocol or I/O error is caught.
     */
    public final boolean sendFeedback(final String suggestion, final String contactInfo) {
        boolean sent = false;
        if (!this.enabled) return sent;
        final HttpClient defaultHttpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost("http://api.example/responseAction.php");
        // Only the suggestion and contact info pass through escapeXml; the device id and version
        // are inserted as they are.
        final String body = "<Request " + "Action" + "=\"" + "Feedback" + "\">" + "<Body>" + "<" + "DeviceID" + ">" + this.deviceId + "</" + "DeviceID" + ">" + "<" + "Version" + ">" + this.versionName + "</" + "Version" + ">" + "<" + "Suggestion" + ">" + escapeXml(suggestion) + "</" + "Suggestion" + ">" + "<" + "ContactInfo" + ">" + escapeXml(contactInfo) + "</" + "ContactInfo" + ">" + "</" + "Body" + ">" + "</" + "Request" + ">";
        try {
            // The body is encoded as UTF-8; the next line replaces the content type header with
            // text/xml.
            final StringEntity stringEntity = new StringEntity(body, "UTF-8");
            stringEntity.setContentType("text/xml");
            httpPost.setEntity(stringEntity);
            // Blocks the calling thread until the server responds or an error is thrown.
            final HttpResponse execute = defaultHttpClient.execute(httpPost);
            System.out.println("FEEDBACK POST成功");
            final HttpEntity entity = execute.getEntity();
            System.out.println("RESPONSELENGTH = " + entity.getContentLength());
            // EntityUtils.toString reads the response body to its end; an IOException while
            // reading lands in the catch below with sent still false.
            System.out.println("RESPONSE = " + EntityUtils.toString(entity));
            sent = true;
        }
        catch (ClientProtocolException ex) {
            System.out.println("ClientProtocolException e");
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            System.out.println("IOException e");
            ex2.printStackTrace();
        }
        // Reached after success and after either caught exception, releasing the client's
        // connections.
        defaultHttpClient.getConnectionManager().shutdown();
        return sent;
    }
    
    /**
     * Same request as sendPoiFound and sendPoiNotFound except for the Action attribute; nothing is
     * returned and failures are only printed.
     */
    public final void sendPoiRemoteSearch() {
        if (!this.enabled) return;
        final HttpClient defaultHttpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost("http://api.example/responseAction.php");
        final String s = "<Request " + "Action" + "=\"" + "POIRemoteSearch" + "\">" + "<Body>" + "<" + "DeviceID" + ">" + this.deviceId + "</" + "DeviceID" + ">" + "<" + "Version" + ">" + this.versionName + "</" + "Version" + ">" + "<" + "POI" + ">" + escapeXml(poi) + "</" + "POI" + ">" + "<" + "City" + ">" + escapeXml(city) + "</" + "City" + ">" + "</" + "Body" + ">" + "</" + "Request" + ">";
        try {
            final StringEntity stringEntity = new StringEntity(s, "UTF-8");
            stringEntity.setContentType("text/xml");
            httpPost.setEntity(stringEntity);
            final HttpResponse execute = defaultHttpClient.execute(httpPost);
            System.out.println("POI REMOTE POST成功");
            final HttpEntity entity = execute.getEntity();
            System.out.println("RESPONSELENGTH = " + entity.getContentLength());
            System.out.println("RESPONSE = " + EntityUtils.toString(entity));
        }
        catch (ClientProtocolException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        defaultHttpClient.getConnectionManager().shutdown();
    }
    
    /**
     * Posts the POINotFound action with the stored poi and city.
     */
    public final void sendPoiNotFound() {
        if (!this.enabled) return;
        final HttpClient defaultHttpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost("http://api.example/responseAction.php");
        final String s = "<Request " + "Action" + "=\"" + "POINotFound" + "\">" + "<Body>" + "<" + "DeviceID" + ">" + this.deviceId + "</" + "DeviceID" + ">" + "<" + "Version" + ">" + this.versionName + "</" + "Version" + ">" + "<" + "POI" + ">" + escapeXml(poi) + "</" + "POI" + ">" + "<" + "City" + ">" + escapeXml(city) + "</" + "City" + ">" + "</" + "Body" + ">" + "</" + "Request" + ">";
        try {
            final StringEntity stringEntity = new StringEntity(s, "UTF-8");
            stringEntity.setContentType("text/xml");
            httpPost.setEntity(stringEntity);
            final HttpResponse execute = defaultHttpClient.execute(httpPost);
            System.out.println("POI FOUND POST成功");
            final HttpEntity entity = execute.getEntity();
            System.out.println("RESPONSELENGTH = " + entity.getContentLength());
            System.out.println("RESPONSE = " + EntityUtils.toString(entity));
        }
        catch (ClientProtocolException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        defaultHttpClient.getConnectionManager().shutdown();
    }
    
    /**
     * Posts the POIFound action with the stored poi and city; like the other POI sends, it reports
     * no outcome to the caller.
     */
    public final void sendPoiFound() {
        if (!this.enabled) return;
        final HttpClient defaultHttpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost("http://api.example/responseAction.php");
        final String s = "<Request " + "Action" + "=\"" + "POIFound" + "\">" + "<Body>" + "<" + "DeviceID" + ">" + this.deviceId + "</" + "DeviceID" + ">" + "<" + "Version" + ">" + this.versionName + "</" + "Version" + ">" + "<" + "POI" + ">" + escapeXml(poi) + "</" + "POI" + ">" + "<" + "City" + ">" + escapeXml(city) + "</" + "City" + ">" + "</" + "Body" + ">" + "</" + "Request" + ">";
        try {
            final StringEntity stringEntity = new StringEntity(s, "UTF-8");
            stringEntity.setContentType("text/xml");
            httpPost.setEntity(stringEntity);
            final HttpResponse execute = defaultHttpClient.execute(httpPost);
            System.out.println("POI NOT FOUND POST成功");
            final HttpEntity entity = execute.getEntity();
            System.out.println("RESPONSELENGTH = " + entity.getContentLength());
            System.out.println("RESPONSE = " + EntityUtils.toString(entity));
        }
        catch (ClientProtocolException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        defaultHttpClient.getConnectionManager().shutdown();
    }
}
