/*
 * Holds the fixed view ids inside the notification layout where UpdateDownloader and
 * DownloadHandler set the title, icon, progress bar and percent text.
 */
package com.prirotec.lib;

public final class NotificationIds
{
	public static final int titleText;
	public static final int progressBar;
	public static final int iconView;
	public static final int percentText;

	static
	{
		titleText = 2131493054;
		progressBar = 2131493055;
		iconView = 2131493053;
		percentText = 2131493056;
	}
}
