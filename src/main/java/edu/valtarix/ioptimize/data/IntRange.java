/*
 * Holds a start and end pair of ints, set only through the constructor; only the end can be read
 * back.
 */
package edu.valtarix.ioptimize.data;

public final class IntRange {
    private int start, end;

    public IntRange() {
    }

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getEnd() {
        return end;
    }
}
