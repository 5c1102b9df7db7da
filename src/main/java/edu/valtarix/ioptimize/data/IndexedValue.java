/*
 * Pairs an int value with a position index. The value constructor marks the index -1 until
 * setIndex places it, while the no-arg constructor leaves both at 0.
 */
package edu.valtarix.ioptimize.data;

public final class IndexedValue {
    private int index;
    private int value;

    public IndexedValue() {
    }

    public IndexedValue(int value) {
        this.index = -1;
        this.value = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getValue() {
        return value;
    }

}
