/*
 * Streams a URL into the target file on its own thread and reports to the owner's handler: a 272
 * message with the percent for each chunk, then 274 with the file on success, or 273 on failure.
 * It shares owner.progress and the static UpdateDownloader.downloading flag with the owner. It
 * resets both and cancels notification 90000 on every exit, so the next download starts from zero.
 */
package com.prirotec.lib.update;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

final class DownloadThread extends Thread
{
	/**
	 * 下载线程，单开吧
	 */
		private final String url;
		private final File targetFile;

		final UpdateDownloader owner;
		DownloadThread(UpdateDownloader owner,String url,File targetFile)
		{
			this.owner = owner;
			this.url = url;
			this.targetFile = targetFile;
		}
		public final void run() 
		{
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				UpdateDownloader.downloading = true;
				URL downloadurl = new URL(url);
				conn = (HttpURLConnection) downloadurl.openConnection();
				conn.setConnectTimeout(5000);
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(targetFile);
				byte[] buffer = new byte[1024 * 1024];
				while (true) {
					int numread = is.read(buffer);
					if (numread == -1)
						break;
					// Connectivity is checked again before each chunk is written. If isConnected
					// returns false, the partial file is deleted and run returns, and finally
					// still closes the streams.
					NetworkUtils.prepare(owner.context);
					if (!NetworkUtils.isConnected()) {
						UpdateDownloader.downloading = false;
						owner.progress = 0; //清空状态
						//清空通知
						owner.notificationManager.cancel(90000);
						targetFile.delete();
						Message msg = owner.handler.obtainMessage();
						msg.what = 273;
						owner.handler.sendMessage(msg);
						return;
					}
					// The percent comes from bytes written before this chunk. With length
					// 2,000,000 and progress 1,048,576 it is 52.4288, which formats as "52" and
					// parses to 52.
					String percent = new DecimalFormat("00").format((double)owner.progress/length * 100);
					fos.write(buffer, 0, numread);
					owner.progress = owner.progress + numread;
					Message msg = owner.handler.obtainMessage();
					msg.what = 272;
					msg.arg1 = Integer.parseInt(percent);
					msg.sendToTarget();


					// Sleeping 700 ms after each chunk slows both the loop and the notification
					// updates.
					Thread.sleep(700);
				}
				owner.notificationManager.cancel(90000);
				owner.progress = 0; //清空状态
				UpdateDownloader.downloading = false;
				Message msg = owner.handler.obtainMessage();
				msg.what = 274;
				msg.obj = targetFile;
				owner.handler.sendMessage(msg);

			} catch (Exception e) {
				UpdateDownloader.downloading = false;
				owner.progress = 0;
				owner.notificationManager.cancel(90000);
				// Any exception goes through the same cleanup as a lost connection, including
				// deleting the partial file.
				targetFile.delete();
				Message msg = owner.handler.obtainMessage();
				msg.what = 273;
				owner.handler.sendMessage(msg);
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) fos.close();
					if (is != null) is.close();
				} catch (Exception e) {
				}
				if (conn != null) conn.disconnect();
			}
		}
	}
