/*
 * Batching publisher contract: open a batch, publish events into it, then flush.
 */
package io.kiw.tetryon;

public interface TetryonPublisherBatcher<T> {
    void startBatch();
    void publishEvent(T event);
    void flushBatch();
}
