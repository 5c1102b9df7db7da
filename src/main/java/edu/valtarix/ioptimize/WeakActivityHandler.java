/*
 * Handles messages for IMLineStationActivity through a weak reference, so queued messages do not
 * keep a finished activity reachable. Message 0 calls refreshStationList; any other code, or a
 * collected activity, is ignored.
 */
package edu.valtarix.ioptimize;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakActivityHandler extends Handler
{

    WeakActivityHandler(IMLineStationActivity imlinestationactivity)
    {
        activityRef = new WeakReference(imlinestationactivity);
    }

    public final void handleMessage(Message message)
    {
        // get() returns null once the activity has been garbage-collected, and the message is then
        // dropped.
        IMLineStationActivity imlinestationactivity = (IMLineStationActivity)activityRef.get();
        if(imlinestationactivity != null)
            switch(message.what)
            {
            default:
                return;

            case 0:
                imlinestationactivity.refreshStationList();
                return;
            }
    }

    private final WeakReference activityRef;
}
