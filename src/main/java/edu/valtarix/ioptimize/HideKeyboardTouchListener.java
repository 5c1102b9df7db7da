/*
 * Hides the soft keyboard whenever the view it is attached to on LineStation is touched, passing
 * the history list's window token to the input method manager.
 */
package edu.valtarix.ioptimize;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener
  implements View.OnTouchListener
{
  final LineStation station;

  HideKeyboardTouchListener(LineStation paramLineStation)
  {
    this.station = paramLineStation;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    ((InputMethodManager)this.station.getSystemService("input_method")).hideSoftInputFromWindow(this.station.historyList.getWindowToken(), 0);
    // Returning false leaves the touch unconsumed, so scrolling and item clicks still reach the
    // view.
    return false;
  }
}
