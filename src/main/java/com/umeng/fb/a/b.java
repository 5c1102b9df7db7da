/*
 * Holds a string, a JSON object and a second string. a() returns the JSON object and b() returns
 * the second string, which is also passed to the s constructor.
 */
package com.umeng.fb.a;

import com.umeng.common.net.s;

import org.json.JSONObject;

public class b extends s
{
  public String a;
  public JSONObject e;
  public String f;

  public b(String paramString1, JSONObject paramJSONObject, String paramString2) {
	super(paramString2);
	this.a = paramString1;
    this.e = paramJSONObject;
    this.f = paramString2;
  }
  
  @Override
  public final JSONObject a()
  {
    return e;
  }

  @Override
  public final String b()
  {
    return f;
  }

	@Override
	public final String c()
	{
		// Returns b_3, a field inherited from s, not any of the fields set in this class.
		return b_3;
	}
}
