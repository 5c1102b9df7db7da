/*
 * Runs as a thread that resends entries stored in the "feedback" preferences file. It parses each
 * stored value containing "fail" into a b_2. For each a_2 entry in state Fail, it marks the entry
 * Resending in the stored JSON array and submits an f task for it to a shared pool. If anything
 * was submitted, it then broadcasts "postFeedbackFinished".
 */
package com.umeng.fb.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.common.util.g;
import com.umeng.fb.a$a;
import com.umeng.fb.a_2;
import com.umeng.fb.b$a;
import com.umeng.fb.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class d extends Thread
{
  /**
   * A pool of three threads, static so that all d instances share it and queue their tasks
   * together.
   */
  private static ExecutorService b_3 = Executors.newFixedThreadPool(3);
  private Context a_3;

  public d(Context paramContext)
  {
    this.a_3 = paramContext;
  }

  @Override
  public void run()
  {
    boolean bool = false;
    List<b_2> localArrayList = new ArrayList<>();
    SharedPreferences localSharedPreferences = this.a_3.getSharedPreferences("feedback", 0);
    for (String str : localSharedPreferences.getAll().keySet())
    {
      String str3 = localSharedPreferences.getString(str, null);
      // Only values for which g.d returns false and that contain "fail" are parsed; every other
      // key is left untouched.
      if (!g.d(str3) && str3.indexOf("fail") != -1)
      {
        try
        {
          JSONArray localJSONArray1 = new JSONArray(str3);
          localArrayList.add(new b_2(localJSONArray1));
        }
        catch (Exception localException)
        {
          // entries that cannot be parsed are skipped
        }
      }
    }
    for (b_2 localFeedback : localArrayList)
    {
      if (localFeedback.b_3 != b$a.Normal && localFeedback.b_3 != b$a.PureSending)
      {
        int i = -1;
        // i starts at 0 for the first entry, so it is the entry's position. The write at that
        // position assumes f lists entries in the same order as the stored array.
        for (a_2 localEntry : (List<a_2>) localFeedback.f)
        {
          i++;
          if (localEntry.f == a$a.Fail)
          {
            String str1 = localSharedPreferences.getString(localFeedback.c, null);
            try
            {
              JSONArray localJSONArray = new JSONArray(str1);
              localJSONArray.put(i, localEntry.g_2.put("state", a$a.Resending));
              // The Resending state is saved before the task is submitted. If the stored value
              // fails to parse, the entry is skipped and not resent.
              localSharedPreferences.edit().putString(localFeedback.c, localJSONArray.toString()).commit();
            }
            catch (JSONException localJSONException1)
            {
              continue;
            }
            f localPoster = new f(localEntry.g_2, this.a_3);
            b_3.submit(localPoster);
            bool = true;
          }
        }
      }
    }
    // The broadcast is sent once, after submission, without waiting for the pool tasks to finish.
    if (bool)
    {
      Intent localIntent = new Intent().setAction("postFeedbackFinished");
      this.a_3.sendBroadcast(localIntent);
    }
  }
}
