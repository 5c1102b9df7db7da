/*
 * Handles message code 10010, which carries an address string: it becomes the long-press marker's
 * title and the marker's info window is opened. Other codes are ignored.
 */
package edu.valtarix.ioptimize.maputils;

import android.os.Handler;
import android.os.Message;

final class LongPressMapHandler extends Handler 
{
	final LongPressMap map;
	LongPressMapHandler(LongPressMap outerInst)
	{
		map = outerInst;
	}		
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
			case 10010:
				String s = (String)message.obj;
				map.longPressMarker.setTitle(s);		    	
				map.longPressMarker.showInfoWindow();
		}	
	}
}
