/*
 * Handler that runs showBusLines on LineStationInformation for message 0 and ignores every other
 * code.
 */
package edu.valtarix.ioptimize.interfaces;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class LineStationInformationHandler extends Handler
{
	/**
	 * Held weakly so queued messages do not keep the screen alive; once the screen is collected,
	 * messages are dropped.
	 */
	private final WeakReference informationRef;
	
	LineStationInformationHandler(LineStationInformation information) {
		informationRef = new WeakReference<LineStationInformation>(information);
	}
	
	public final void handleMessage(Message msg) {
		LineStationInformation information = (LineStationInformation) informationRef.get();
		if (information != null) {
			switch (msg.what) {
			default:
				break;
			case 0:
				information.showBusLines();
				break;
			}
		}
	}
}
