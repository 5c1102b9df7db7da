/*
 * Touch handler that hides the soft keyboard, using the window token of historyListView, each time
 * it receives a touch.
 */
package edu.valtarix.ioptimize;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener2 implements View.OnTouchListener {

    final MainConsole mainConsole;

    HideKeyboardTouchListener2(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ((InputMethodManager)mainConsole.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainConsole.historyListView.getWindowToken(), 0);
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // still runs after the keyboard is hidden.
        return false;
    }
}
