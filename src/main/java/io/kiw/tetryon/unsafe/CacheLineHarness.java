/*
 * Allocates 64-byte off-heap blocks until one starts on a cache line boundary, frees the
 * misaligned blocks and returns the aligned address.
 */
package io.kiw.tetryon.unsafe;

public class CacheLineHarness {

    public static final int CACHE_LINE_SIZE = 64; // bytes

    public static long getFullLineAddress() {
        int i = 0, maxI = 65536 * 2;
        long[] addresses = new long[maxI];

        while (i < maxI) {
            long address = UnsafeAccessor.UNSAFE.allocateMemory(CACHE_LINE_SIZE);

            // Misaligned blocks stay allocated during the search so later calls cannot return the
            // same address.
            if (address % CACHE_LINE_SIZE != 0) {
                addresses[i] = address;
                i++;
            } else {
                //Unwind
                for (int unwind = 0; unwind < i; unwind++) {
                    UnsafeAccessor.UNSAFE.freeMemory(addresses[unwind]);
                }
                // The caller owns this block and must free it.
                return address;
            }
        }
        throw new RuntimeException("Unable to get stable cache line");
    }
}
