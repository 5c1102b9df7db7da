/*
 * Holds the fixed layout resource id that UpdateDownloader inflates as the content view of its
 * download notification.
 */
package com.prirotec.lib;

public final class LayoutIds
{
	public static final int notificationLayout;

	static
	{
		notificationLayout = 2130903083;
	}
}
