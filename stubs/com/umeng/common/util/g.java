// Stand-in (compile-only) for the umeng SDK's text helper used by com/umeng/fb/a/d.java.
package com.umeng.common.util;

public final class g
{
	/** True when the text is null or empty. */
	public static boolean d(String text)
	{
		return text == null || text.length() == 0;
	}
}
