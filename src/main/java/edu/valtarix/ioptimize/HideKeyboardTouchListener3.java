/*
 * Hides the soft keyboard whenever the attached view is touched, using the window token of the
 * activity's poiList.
 */
package edu.valtarix.ioptimize;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener3
    implements android.view.View.OnTouchListener
{

    HideKeyboardTouchListener3(IMLineStationActivity imlinestationactivity)
    {
        activity = imlinestationactivity;
    }

    //触屏事件监听
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.poiList.getWindowToken(), 0);	// 隐藏键盘
        // Returning false leaves the touch unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }

    final IMLineStationActivity activity;
}
