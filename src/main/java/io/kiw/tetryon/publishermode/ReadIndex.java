/*
 * Mutable holder of a minimum read index, starting at zero, with plain field access.
 */
package io.kiw.tetryon.publishermode;

public class ReadIndex {
    private long minReadIndex = 0;

    public long getMinReadIndex() {
        return minReadIndex;
    }

    public void setMinReadIndex(long minReadIndex) {
        this.minReadIndex = minReadIndex;
    }
}
