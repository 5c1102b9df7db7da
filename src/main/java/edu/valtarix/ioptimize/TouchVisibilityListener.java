/*
 * Hides the owner's overlay view while a finger moves and shows it again on release, without
 * consuming the touch.
 */
package edu.valtarix.ioptimize;

import android.view.MotionEvent;
import android.view.View;

final class TouchVisibilityListener
    implements View.OnTouchListener
{
    final IMLineStationInformation owner;
    
    TouchVisibilityListener(IMLineStationInformation imlinestationinformation)
    {
        super();
        owner = imlinestationinformation;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction())
        {
        // Action 1 is ACTION_UP and 2 is ACTION_MOVE; down and cancel leave visibility unchanged.
        case 1:
            owner.overlayView.setVisibility(View.VISIBLE);
            break;

        case 2:
            owner.overlayView.setVisibility(View.INVISIBLE);
            break;

        default:
            break;
        }
        // Returning false lets the view keep handling the touch.
        return false;
    }
}
