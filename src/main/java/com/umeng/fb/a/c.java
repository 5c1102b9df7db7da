/*
 * Wraps the single JSONObject given to the constructor and returns it unchanged from a().
 */
package com.umeng.fb.a;

import com.umeng.common.net.t;

import org.json.JSONObject;

public class c extends t
{
  private JSONObject a;

  public c(JSONObject paramJSONObject)
  {
    this.a = paramJSONObject;
  }
  
  public final JSONObject a()
  {
    return this.a;
  }
}
