// Stand-in (compile-only) for the umeng feedback SDK's feedback thread used by com/umeng/fb/a/d.java.
package com.umeng.fb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class b_2
{
	public b$a b_3;
	public List<a_2> f = new ArrayList<a_2>();
	public String c;

	public b_2(JSONArray entries)
	{
	}
}
