/*
 * Supplies a lasting user id kept in this app's private SharedPreferences under the key UserId.
 * The constructor reads the stored id and writes a newly made one back before returning, so later
 * instances read the same value.
 */
package edu.valtarix.ioptimize.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class UserIdProvider {

    private Context context;
    private SharedPreferences preferences;
    private String userId;

    public UserIdProvider(Context context) {
        this.context = context;

        preferences = this.context.getSharedPreferences("com.yygongjiao", Context.MODE_PRIVATE);
        userId = preferences.getString("UserId", "");

        // A new id is made only when none is stored; without the device id it is a random one.
        if (userId.length() == 0) {
            TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getDeviceId can throw, for example a SecurityException when phone-state
                // permission is missing, and the catch then substitutes a random UUID.
                userId = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                userId = UUID.randomUUID().toString();
            }
            // commit writes synchronously on the calling thread, so the constructor blocks until
            // the new id is saved.
            preferences.edit().putString("UserId", userId).commit();
        }
    }

    public final String getUserId() {
        return userId;
    }
}
