package io.kiw.tetryon.publishermode;

import io.kiw.tetryon.TetryonComponents;
import io.kiw.tetryon.TetryonPublisherBatcher;

public interface PublisherModeHandler<T> {

    void publishEvent(T event, int layerIndex);

    void await();

    /**
     * Returns a batcher if the publisher mode requires batching the event
     */
    TetryonPublisherBatcher<T> getBatcher();

    /**
     * Only the first length entries of events form the batch; the array may be larger.
     */
    void flushBatch(T[] events, int length);

    TetryonComponents<T>[] getTetryonComponents();
}
