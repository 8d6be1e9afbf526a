/*
 * Publishing strategy with a start step and a builder that makes a handler from event handlers, an
 * overwriter, ring buffer size, batch limit and event supplier.
 */
package io.kiw.tetryon;

import io.kiw.tetryon.publishermode.PublisherModeHandler;

import java.util.List;

public interface PublisherMode<T> {
    void start();
    PublisherModeHandler<T> buildPublisherModeHandler(List<Tetryon.EventHandler<T>> components, EventOverwriter<T> eventOverwriter, long ringBufferSize, int maxBatchSize, NewEventSupplier<T> eventSupplier);
}
