/*
 * Carries one bus or subway line's code, type, name, uid and first and last service times, and
 * turns it into a MapPoint. toPoint picks the point type from lineType and formats the times, read
 * as minutes of the day, into a detail sentence and an H:MM-H:MM title. It then takes the first
 * run of digits in the name as the point's sort sequence.
 */
package edu.valtarix.ioptimize.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BusLine {
    private int lineCode;
    private int lineType;
    private String lineName;
    private String lineUid;
    private int sequence;
    private int firstTime;
    private int lastTime;

    public BusLine() {
    }

    public BusLine(int lineCode, int lineType, String lineName, String lineUid, int firstTime, int lastTime) {
        this.lineCode = lineCode;
        this.lineType = lineType;
        this.lineName = lineName;
        this.lineUid = lineUid;
        // The sequence starts at -1 until setSequence is called; toPoint does not read it.
        this.sequence = -1;
        this.firstTime = firstTime;
        this.lastTime = lastTime;
    }

    public final int getLineType() {
        return lineType;
    }

    /**
     * Matches against the uid, not the display name, and returns a boxed Boolean.
     */
    public final Boolean containsText(String text) {
        return lineUid.contains(text);
    }

    public final void setSequence(int value) {
        sequence = value;
    }

    public final String getLineName() {
        return lineName;
    }

    public final String getLineUid() {
        return lineUid;
    }

    public final int getSequence() {
        return sequence;
    }

    public final MapPoint toPoint() {
        // Through the (String, String, int) constructor the uid becomes the point's name, lineName
        // its address and lineCode its priority.
        MapPoint line = new MapPoint(lineUid, lineName, lineCode);

        // Types 1 and 3 become bus lines and 0 a subway line; any other type makes toPoint return
        // null, so callers must check for it.
        if (lineType == 1 || lineType == 3) {
            line.setType(PointType.PointTypeBusline);
        } else if (lineType == 0) {
            line.setType(PointType.PointTypeSubwayline);
            System.out.println("From querydataabse->class busLine:构造的是subway类型");
        } else {
            return null;
        }

        // Only both times being zero counts as unknown; a single zero time still prints, as 0:00.
        if (firstTime == 0 && lastTime == 0) {
            line.setDetail("首班车时间 未知, 末班车时间 未知");
        } else {
            // Minutes are padded as in the title: 365 gives "6:05".
            line.setDetail("首班车时间 " + (firstTime / 60) + ":" + (firstTime % 60 < 10 ? "0" : "") + (firstTime % 60) + ", 末班车时间 " + (lastTime / 60) + ":" + (lastTime % 60 < 10 ? "0" : "") + (lastTime % 60));

            // The title pads one-digit minutes: firstTime 365 and lastTime 1390 give "6:05-23:10".
            String s = (lastTime % 60) + "";
            line.setTitle((firstTime / 60) + ":" + (((firstTime % 60) + "").length() == 1 ? "0" + (firstTime % 60) : (firstTime % 60)) + "-" + (lastTime / 60) + ":" + ((s.length() == 1) ? "0" + (lastTime % 60) : (lastTime % 60)));
        }

        // A name such as "K12路" yields sequence 12, and a name with no digits yields 0; a digit
        // run too long for an int makes parseInt throw.
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(lineName);
        if (m.find()) {
            line.setSequence(Integer.parseInt(m.group()));
        } else {
            line.setSequence(0);
        }

        return line;
    }
}
