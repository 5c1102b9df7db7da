// Stand-in (compile-only) for the umeng feedback SDK's feedback entry used by com/umeng/fb/a/d.java.
package com.umeng.fb;

import org.json.JSONObject;

public class a_2
{
	public a$a f;
	public JSONObject g_2;
}
