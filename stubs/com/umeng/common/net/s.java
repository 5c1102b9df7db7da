// Stand-in (compile-only) for the umeng feedback SDK's request base class that com/umeng/fb/a/b.java extends.
package com.umeng.common.net;

import org.json.JSONObject;

public abstract class s
{
	protected String b_3;

	public s(String url)
	{
		this.b_3 = url;
	}

	public abstract JSONObject a();

	public abstract String b();

	public abstract String c();
}
