package edu.valtarix.ioptimize.maputils;

import android.location.Address;
import android.os.Message;

import com.amap.api.maps.model.Marker;
import com.amap.api.search.core.AMapException;

import edu.valtarix.ioptimize.ui.HandlerRegistry;

import java.util.List;

/**
 * Reverse-geocodes one point, asking for up to 3 results but using only the first. With no result,
 * an AMapException or a newer pin, nothing is sent.
 */
final class GeocodeTask implements Runnable
{
	
	private final double latitude;
	private final double longitude;
    final LongPressMap map;
	// The pin this lookup is for; made on the UI thread just after the long press set it.
	private final Marker pin;
	GeocodeTask(LongPressMap longpressinst, double latitude, double longitude)
    {
	    map = longpressinst;
	    pin = map.longPressMarker;
		this.latitude = latitude;
		this.longitude = longitude;
		
    }

	public final void run()
    {
    	try {
			List results = map.geocoder.getFromLocation(latitude, longitude, 3);
			// A lookup that ends after a later long press moved the pin sends nothing.
			if (results != null && results.size() > 0 && pin == map.longPressMarker)
			{
				Address address = (Address)results.get(0);
				// A null address part is concatenated as the text "null".
				String addressStr =  address.getAdminArea() + address.getSubLocality() + address.getFeatureName();
				HandlerRegistry.sendMessage(LongPressMap.class, 10010, addressStr);
			    Message message = map.geocodeHandler.obtainMessage();
				message.what = 10010; 
				message.obj = addressStr;			
				// poiTitle is set before the message is sent, so the send listeners read this
				// address.
				map.poiTitle = addressStr;
				map.geocodeHandler.sendMessage(message);	

			}					
		} catch (AMapException e) {
			e.printStackTrace();
		}
    }
}
