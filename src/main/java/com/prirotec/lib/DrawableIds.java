/*
 * Holds a single fixed drawable resource id, icon, which is assigned once in a static initializer.
 */
package com.prirotec.lib;

public final class DrawableIds
{
	public static final int icon;

	static
	{
		icon = 2130837613;
	}
}
