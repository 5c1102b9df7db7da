/*
 * Main-thread message handler for MainConsole that holds the console only through a weak
 * reference, so a finished console can still be collected. Only message 2, which
 * ReverseGeocodeRunnable sends, is acted on.
 */
package edu.valtarix.ioptimize;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MainConsoleHandler extends Handler {

    private final WeakReference consoleRef;

    MainConsoleHandler(MainConsole mainConsole) {
        this.consoleRef = new WeakReference(mainConsole);
    }

    @Override
    public final void handleMessage(Message msg) {

        // Null once the console has been collected; any message arriving then is dropped.
        MainConsole console = (MainConsole)consoleRef.get();

        if (console != null) {
            switch (msg.what) {
                case 2:
                    MainConsole.showSwitchCityDialog(console);
                    break;
                default:
                    break;
            }
        }
    }
}
