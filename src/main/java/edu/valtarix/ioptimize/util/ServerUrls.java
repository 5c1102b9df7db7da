/*
 * Supplies fixed server addresses for bus information, version checks, ad content and ad delivery
 * records as literal strings. Only getBusInfoUrl touches state: it sets baseUrl on every call
 * before appending the script name, so the result is the same each time.
 */
package edu.valtarix.ioptimize.util;

import java.util.ArrayList;

/**
 * 
 * 包括各种服务器地址
 * 
 */
public final class ServerUrls {
    private static int counter = 0;
    
    private static ArrayList cachedItems = new ArrayList();
    
    private static String baseUrl;
    
    private static boolean initialized = false;
    
    /**
     * 获取校车信息url
     * 
     * @return
     */
    public static String getBusInfoUrl() {
        baseUrl = "http://api1.transit.example/";
        return baseUrl + "getBusInfojson.php";
    }
    
    /**
     * 获取的版本检查url
     * 
     * @return
     */
    public static String getVersionCheckUrl() {
        return "http://transit.example/check_version.php?format=json&app=tsinghua";
    }
    
    /**
     * 获取的广告内容url
     * 
     * @return
     */
    public static String getAdUrl() {
        return "http://ads.transit.example/index.php?m=Ad&a=getad&format=json";
    }
    
    /**
     * 获取的广告投放记录url
     * 
     * @return
     */
    public static String getAdRecordUrl() {
        return "http://ads.transit.example/index.php?m=Adrecord&a=add&format=json";
    }
    
}
