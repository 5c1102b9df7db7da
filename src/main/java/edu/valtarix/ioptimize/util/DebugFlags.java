/*
 * Holds per-tag logging switches for DebugLog: devlog and devlog_s are enabled and devlog_h is
 * disabled.
 */
package edu.valtarix.ioptimize.util;

import java.util.HashMap;

final class DebugFlags {
    
    HashMap flagMap;
    
    public DebugFlags() {
        flagMap = new HashMap();
        flagMap.put("devlog", true);
        flagMap.put("devlog_h", false);
        flagMap.put("devlog_s", true);
    }
}
