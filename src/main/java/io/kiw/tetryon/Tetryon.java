/*
 * Wires handlers to one shared ring queue. Each handler gets its own read index and consumer, and
 * a publisher-mode object fronts the queue for both publishing and waiting. createProxy reuses the
 * same machinery to queue interface calls for a delegate. The constructor builds everything, and
 * start launches the consumers.
 */
package io.kiw.tetryon;

import io.kiw.tetryon.proxy.MethodAndArgHandler;
import io.kiw.tetryon.proxy.MethodAndArgs;
import io.kiw.tetryon.proxy.TetryonProxy;
import io.kiw.tetryon.proxy.TetryonProxyInstance;

import java.util.ArrayList;
import java.util.List;

public class Tetryon<T> {

    private final List<TetryonConsumer<T>> consumers = new ArrayList<>();
    private final PublisherModeHandler<T> publisherModeHandler;

    public Tetryon(List<EventHandler<T>> handlers, EventOverwriter<T> eventOverwriter, int ringBufferSize,
                   NewEventSupplier<T> eventSupplier, boolean multiPublisher, ExceptionHandler exceptionHandler) {
        // One index per handler, shared by the queue (which scans them for the slowest consumer)
        // and that handler's ReadIndexHandler, so list positions line up with handlers.
        List<PartTimeVolatileLong> readIndexes = new ArrayList<>();
        for (int i = 0; i < handlers.size(); i++) {
            readIndexes.add(new PartTimeVolatileLong());
        }
        TetryonQueue<T> tetryonQueue = new TetryonQueue<>(eventOverwriter, ringBufferSize, eventSupplier, readIndexes, exceptionHandler);
        for (int i = 0; i < handlers.size(); i++) {
            consumers.add(new TetryonConsumer<>(new ReadIndexHandler<>(handlers.get(i), readIndexes.get(i)), tetryonQueue));
        }
        publisherModeHandler = multiPublisher ? new MultiPublisherModeHandler<>(tetryonQueue) : new SinglePublisherModeHandler<>(tetryonQueue);
    }

    public void start() {
        for (TetryonConsumer<T> consumer : consumers) {
            Thread thread = new Thread(consumer);
            // Daemon threads don't keep the JVM alive, so the program can exit while consumers are
            // still spinning.
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void publishEvent(T event) {
        publisherModeHandler.publishEvent(event);
    }

    public void await() {
        publisherModeHandler.await();
    }

    public static <T> TetryonProxyInstance<T> createProxy(T delegate, Class<T> theInterface, int ringBufferSize, ExceptionHandler exceptionHandler) {
        // A single handler runs every queued call against the delegate, and false chooses
        // single-publisher mode.
        Tetryon<MethodAndArgs> tetryon = new Tetryon<>(List.of(new MethodAndArgHandler(delegate)), MethodAndArgs::overWrite,
                ringBufferSize, MethodAndArgs::new, false, exceptionHandler);
        return new TetryonProxyInstance<>(tetryon, TetryonProxy.buildInstance(delegate, theInterface, tetryon));
    }

    public interface EventHandler<T> {
        void handle(T event);
    }
}
