/*
 * Writes Log.i messages filtered by the switches in a single DebugFlags instance created when the
 * class loads.
 */
package edu.valtarix.ioptimize.util;

import android.util.Log;

public final class DebugLog {
    
    static DebugFlags flags;
    static {
        flags = new DebugFlags();
    }
    
    /**
     * 按tag查询开关，未登记的tag默认输出
     */
    public static void logInfo(String tag, String info) {
        // For example, devlog_h maps to false and its message is dropped, while a tag with no
        // entry, such as net, always logs.
        Boolean loggable = (Boolean) flags.flagMap.get(tag);
        if (loggable != null) {
            logIfEnabled(tag, info, loggable.booleanValue());
        }
        else {
            logIfEnabled(tag, info, true);
        }
    }
    
    private static void logIfEnabled(String tag, String info,
            boolean shouldLog) {
        if (shouldLog)
            Log.i(tag, info);
    }
}
