// Stand-in (compile-only) for the umeng feedback SDK's response base class that com/umeng/fb/a/c.java extends.
package com.umeng.common.net;

public class t
{
	public t()
	{
	}
}
