/*
 * Offers static helpers for an update flow: turning an "R.type.name" string into a resource id,
 * opening the package installer on a downloaded file, and reading the app's version name. The
 * installer and version helpers use the static appContext, which only the constructor sets, so
 * getInstance must have run before either is called.
 */
package com.prirotec.lib.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class AppUtils
{
	private static AppUtils instance = null;
    private static Context appContext;
    private AppUtils()
    {
    }   
    
    private AppUtils(Context context)
    {
		appContext = context;
    }   

	/**
	 * Splits on the last dot and skips the leading "R.": for "R.drawable.ic_launcher" pos is 10,
	 * so type is "drawable" and name is "ic_launcher". getIdentifier returns 0 when no such
	 * resource exists.
	 */
	public static int getResourceId(Context context,String rname) {
		int pos = rname.lastIndexOf('.');
		String name = rname.substring(pos + 1);
		String type = rname.substring(2, pos);
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}    
    
	/**
	 * 安装一个apk文件
	 * @param file
	 */
	public static void installApk(File file)   
	{   
		Intent intent = new Intent();   
		intent.setAction(android.content.Intent.ACTION_VIEW);   
		// NEW_TASK is required when an activity is started from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");    
		appContext.startActivity(intent);   
	}   
    
    public static AppUtils getInstance(Context context)
    {
        if (instance == null)
        {
            // While instance is null, each call builds a new object, and its constructor
            // overwrites the static appContext with the given context.
            return new AppUtils(context);
        }
        
        return instance;
    }   
    
    public static String getVersionName() throws PackageManager.NameNotFoundException{   
	    // 获取packagemanager的实例   
	    PackageManager packageManager = appContext.getPackageManager();   
	    PackageInfo packInfo = packageManager.getPackageInfo(appContext.getPackageName(),0);   
	    return packInfo.versionName;   
    }  
}
