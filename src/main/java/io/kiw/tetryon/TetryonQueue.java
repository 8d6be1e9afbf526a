/*
 * A fixed ring of preallocated events with one reader index per handler. put copies an event into
 * the next slot, waiting while that would overrun the slowest reader. handleEvent spins one reader
 * until its next event exists, then runs its handler. await waits until every reader reaches the
 * current write position.
 */
package io.kiw.tetryon;

import io.kiw.tetryon.publishermode.ReadIndex;

import java.util.List;

class TetryonQueue<T> {

    private final EventOverwriter<T> eventOverwriter;
    private final T[] ring;
    private final PartTimeVolatileLong writeIndex = new PartTimeVolatileLong();
    private final List<PartTimeVolatileLong> readIndexes;
    // the slowest read index as last seen by the publisher
    private final ReadIndex slowestReadIndex = new ReadIndex();
    private final ExceptionHandler exceptionHandler;

    @SuppressWarnings("unchecked")
    TetryonQueue(EventOverwriter<T> eventOverwriter, int ringBufferSize, NewEventSupplier<T> eventSupplier,
                 List<PartTimeVolatileLong> readIndexes, ExceptionHandler exceptionHandler) {
        this.eventOverwriter = eventOverwriter;
        this.ring = (T[]) new Object[ringBufferSize];
        for (int i = 0; i < ringBufferSize; i++) {
            ring[i] = eventSupplier.newInstance();
        }
        this.readIndexes = readIndexes;
        this.exceptionHandler = exceptionHandler;
    }

    void put(T event) {
        long currentWriteIndex = writeIndex.getLong();
        // The cached minimum avoids reading every reader index on each put; they are rescanned
        // only while the ring looks full. Example: ring 4, write index 6, cached min 2 gives 4, so
        // slot 2 (still unread) waits until min reaches 3.
        while (currentWriteIndex - slowestReadIndex.getMinReadIndex() >= ring.length) {
            Thread.yield();
            long min = Long.MAX_VALUE;
            for (PartTimeVolatileLong readIndex : readIndexes) {
                min = Math.min(min, readIndex.getVolatileLong());
            }
            slowestReadIndex.setMinReadIndex(min);
        }
        int slot = (int) (currentWriteIndex % ring.length);
        ring[slot] = eventOverwriter.overwrite(ring[slot], event);
        // The index is advanced only after the slot is filled, so a reader that sees the new index
        // reads a complete event.
        writeIndex.putOrderedLong(currentWriteIndex + 1);
    }

    void handleEvent(ReadIndexHandler<T> readIndexHandler) throws InterruptedException {
        long currentReadIndex = readIndexHandler.getCurrentIndex();
        while (readIndexHandler.queueIsEmpty(currentReadIndex, writeIndex)) {
            // Thread.interrupted clears the flag and ends an idle spin with InterruptedException,
            // so the consumer thread can be stopped while waiting.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            Thread.yield();
        }
        try {
            readIndexHandler.handleAndIncrementIndex(ring[(int) (currentReadIndex % ring.length)], currentReadIndex);
        } catch (Throwable t) {
            exceptionHandler.handle(t);
        }
    }

    void await() {
        // This is a snapshot: events put after this read are not waited for.
        long target = writeIndex.getVolatileLong();
        for (PartTimeVolatileLong readIndex : readIndexes) {
            while (readIndex.getVolatileLong() < target) {
                Thread.yield();
            }
        }
    }
}
