/*
 * Looks up the city for the start coordinates with the AMap geocoder and stores it in the static
 * gpsCityName. If that name differs from currentCity and gpsDialogShown is false, it posts message
 * 2 to the console's handler. A failed lookup or an empty result list keeps the previous
 * gpsCityName but still runs the comparison. An empty locality returns early.
 */
package edu.valtarix.ioptimize;

import android.location.Address;
import android.os.Message;

import com.amap.api.search.geocoder.Geocoder;

import java.util.List;

final class ReverseGeocodeRunnable implements Runnable {

    final MainConsole mainConsole;

    ReverseGeocodeRunnable(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void run() {

        Geocoder geocoder = new Geocoder(mainConsole);

        List address = null;
        try {
            address = geocoder.getFromLocation(mainConsole.startLatitude, mainConsole.startLongitude, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (address != null && address.size() > 0) {

            String locality = ((Address)address.get(0)).getLocality();

            // The length check also stops substring(length - 1) below from running on an empty
            // string.
            if (locality == null || locality.length() <= 0) {
                return;
            }

            // Drop the trailing "city" suffix so the name matches the stored city names
            if (locality.substring(locality.length() - 1).equals("市")) {
                locality = locality.substring(0, locality.length() - 1);
            }

            MainConsole.gpsCityName = locality;
            System.out.println((new StringBuilder("GPSCITY == ")).append(MainConsole.gpsCityName).toString());
        }

        if (!MainConsole.gpsCityName.equals(MainConsole.currentCity) && !mainConsole.gpsDialogShown) {
            mainConsole.messageHandler.sendMessage(Message.obtain(mainConsole.messageHandler, 2));
        }
    }
}
