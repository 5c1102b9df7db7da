// Stand-in (compile-only) for the umeng feedback SDK's resend task submitted by com/umeng/fb/a/d.java: does nothing.
package com.umeng.fb.a;

import android.content.Context;

import org.json.JSONObject;

public class f implements Runnable
{
	public f(JSONObject entry, Context context)
	{
	}

	@Override
	public void run()
	{
	}
}
