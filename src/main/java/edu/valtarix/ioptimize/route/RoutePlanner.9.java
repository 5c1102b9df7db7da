package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RoutePlanner {
    static ArrayList busLines = new ArrayList();      // 公交线路集合
    static ArrayList stations = new ArrayList();      // 车站集合
    static ArrayList edgeLinks = new ArrayList();
    static ArrayList edges = new ArrayList();
    static ArrayList nodes = new ArrayList();

    List lineCodes;
    List alightAlts;

    public final List findMatches(String text) {
        // Empty input gives null, not an empty list.
        if (text.length() == 0)
            return null;

        List ret = new ArrayList();
        Pattern pa = Pattern.compile("\\d+");
        Matcher ma = pa.matcher(text);
        int bCode = 0;
        // Only the first run of digits counts; a run too long for an int makes parseInt throw, and
        // "0" acts like no digits.
        if (ma.find())
            bCode = Integer.parseInt(ma.group());
        for (int i = 0; i < busLines.size(); i++) {
            BusLine br = (BusLine) busLines.get(i);
            if (br.containsText(text)) {
                ret.add(br.toPoint());
            } else if ((bCode == 0)) {
                // 输入不含数字时，查找经过该站名的线路
                if (i == busLines.size() - 1) {
                    boolean fs = false;
                    // The last line has no successor, so its stations run to the end of nodes.
                    for (int j = br.getSequence(); j < nodes.size(); j++) {
                        if (((StationRecord) stations.get(((Station) nodes.get(j)).getStationIndex())).equalsName(text)) {
                            fs = true;
                            break;
                        }
                    }
                    if (fs) {
                        ret.add(br.toPoint());
                    }
                } else {
                    boolean fs = false;
                    // A line's stations are the nodes from its own sequence up to the next line's
                    // sequence, so busLines must be ordered by sequence.
                    for (int j = br.getSequence(); j < ((BusLine) busLines.get(i + 1)).getSequence(); j++) {
                        if (((StationRecord) stations.get(((Station) nodes.get(j)).getStationIndex())).equalsName(text)) {
                            fs = true;
                            break;
                        }
                    }
                    if (fs) {
                        ret.add(br.toPoint());
                    }
                }
            }
            // The search stops once 31 matches are collected.
            if (ret.size() > 30)
                break;
        }

        Collections.sort(ret, new StationPriorityComparator(this));
        return ret;
    }
}
