package edu.valtarix.ioptimize.util;

/**
 * 
 * 广告相关变量
 * 
 */
public final class AdKeys {
    
    /**
     * 广告id
     */
    public static String adId = "ad_id";
    
    /**
     * 广告类型
     */
    public static String adType = "ad_type";
    
    /**
     * 广告文案
     */
    public static String adText = "ad_text";
    
    /**
     * 图片广告
     */
    public static String adPic = "ad_pic";
    
    /**
     * 广告客户链接
     */
    public static String adUrl = "ad_url";
    
    /**
     * 获取广告时间倍数
     */
    public static String interval = "interval";
    
    /**
     * 当前时间戳
     */
    public static String currentTime = "currtime";
    
    /**
     * 相对时间差
     */
    public static String localTime = "localtime";
    
}
