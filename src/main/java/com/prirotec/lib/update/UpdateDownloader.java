/*
 * Starts an update download. startDownload builds a custom progress notification and picks a
 * target file under a directory on external storage, named after the URL's last segment. It then
 * either reports an existing file at once or starts a DownloadThread. Results come back through
 * DownloadHandler, which gives the file to the FileCallback on message 274. The package-private
 * fields are read and written directly by DownloadThread and DownloadHandler.
 */
package com.prirotec.lib.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.prirotec.lib.LayoutIds;
import com.prirotec.lib.NotificationIds;
import com.prirotec.lib.callback.FileCallback;

import java.io.File;

public final class UpdateDownloader
{
	/**
	 * 更新下载器
	 * 更新失败，会删除临时文件
	 */
	
	int progress = 0;
	/**
	 * Static, so every instance shares it; DownloadThread sets it true while running and false on
	 * every exit.
	 */
	public static boolean downloading = false;

	Context context;
	private String iconResName = "R.drawable.ic_launcher";
	private String imageResName = "R.drawable.ic_launcher";
	private String titleText = "正在下载,请稍候...";
	private String contentText = "正在下载,请稍候...";
	private String downloadDirName = "/yygjDownLoad/";
	Thread downloadThread;
	
	Notification notification;
	NotificationManager notificationManager;


	FileCallback listener;


	/**
	 * Created in a field initializer, so the handler is bound to the looper of the thread that
	 * constructs this object.
	 */
	Handler handler = new DownloadHandler(this);

	public UpdateDownloader(Context context)
	{
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll clears every notification this app has posted, including any 90000 left from
		// an earlier run.
		notificationManager.cancelAll();
	}

	
	public final void startDownload(String url,FileCallback listener)
	{
		this.listener = listener;

		notification = new Notification(AppUtils.getResourceId(context,iconResName), titleText, System.currentTimeMillis());
		notification.icon = AppUtils.getResourceId(context,iconResName);
		notification.contentView = new RemoteViews(context.getApplicationContext().getPackageName(), LayoutIds.notificationLayout);
		// The bar starts indeterminate and becomes a determinate value out of 100 when the first
		// 272 message arrives.
		notification.contentView.setProgressBar(NotificationIds.progressBar, 100, 0, true);
		notification.contentView.setTextViewText(NotificationIds.percentText, "进度" + progress + "%");
		notification.contentView.setImageViewResource(NotificationIds.iconView, AppUtils.getResourceId(context,imageResName));
		notification.contentView.setTextViewText(NotificationIds.titleText, contentText);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), Notification.FLAG_NO_CLEAR);
		notification.contentIntent = contentIntent;
		
		//检查目录是否存在
		File dirs = new File(Environment.getExternalStorageDirectory() + downloadDirName);
		if (!dirs.exists())
		{
			dirs.mkdirs();
		}
		// For a URL whose last segment is app.apk, the target is yygjDownLoad/app.apk under
		// external storage.
		String downloadPath = dirs.getAbsolutePath() + File.separator + url.substring(url.lastIndexOf("/") + 1);

		//检查文件是否已经存在, 存在则直接返回文件路径
		File targetFile = new File(downloadPath);
		// Both failure paths in DownloadThread delete the file, which stops this check from
		// reusing a download that ended in error.
		if (targetFile.exists())
		{
			Message msg = handler.obtainMessage();
			msg.what = 274;
			msg.obj = targetFile;
			handler.sendMessage(msg);
			return;
		}
		//先激活通知
		notificationManager.notify(90000, notification);
		
		downloadThread = new DownloadThread(this, url, targetFile);
		downloadThread.start();
	}

}
