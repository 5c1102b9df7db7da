/*
 * Handles messages from DownloadThread and UpdateDownloader on the handler's thread. Message 272
 * redraws the notification's progress bar and percent text, 273 shows a network-failure toast, and
 * 274 passes the finished File to the owner's FileCallback.
 */
package com.prirotec.lib.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prirotec.lib.NotificationIds;

import java.io.File;

	final class DownloadHandler extends Handler 
	{
		final UpdateDownloader owner;
		DownloadHandler(UpdateDownloader owner)
		{
			this.owner = owner;
		}
		
		@Override
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 272:
				int percent = msg.arg1;
				owner.notification.contentView.setProgressBar(NotificationIds.progressBar, 100,msg.arg1, false);
				owner.notification.contentView.setTextViewText(NotificationIds.percentText, "进度" + percent + "%");
				// Posting again under the same id, 90000, updates the existing notification in
				// place instead of adding a new one.
				owner.notificationManager.notify(90000, owner.notification);
				break;
			case 273:
				Toast.makeText(owner.context, "下载失败,请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 274:
				File file = (File)msg.obj;
				owner.listener.accept(file);
			}
		}
	}
