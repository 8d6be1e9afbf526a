/*
 * Runs the queue end to end with one-element long arrays as events, an overwriter that copies
 * element 0 into the slot's own array, and an exception handler that appends to errors. The cases
 * cover ordering under a small ring with a slow handler, several concurrent publishers, a throwing
 * handler, and the proxy.
 */
package io.kiw.tetryon;

import io.kiw.tetryon.Tetryon.EventHandler;
import io.kiw.tetryon.proxy.TetryonProxyInstance;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.LongStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A separate-thread timeout turns a spin that never finishes, such as an await whose readers never
 * catch up, into a failure rather than a hang.
 */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TetryonTest {

    /**
     * Synchronized because the exception handler is called from consumer threads.
     */
    private final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());

    private Tetryon<long[]> startedTetryon(List<EventHandler<long[]>> handlers, int ringBufferSize, boolean multiPublisher) {
        Tetryon<long[]> tetryon = new Tetryon<>(handlers, (slot, event) -> {
            slot[0] = event[0];
            return slot;
        }, ringBufferSize, () -> new long[1], multiPublisher, errors::add);
        tetryon.start();
        return tetryon;
    }

    private static List<Long> range(long end) {
        return LongStream.range(0, end).boxed().toList();
    }

    @Test
    void everyHandlerGetsEveryEventInOrderThoughTheRingIsSmallerAndTheEventReused() {
        List<Long> fast = new ArrayList<>();
        List<Long> slow = new ArrayList<>();
        Tetryon<long[]> tetryon = startedTetryon(List.of(event -> fast.add(event[0]), event -> {
            // Parking one millisecond on every fiftieth event makes this handler fall behind, so
            // with only 8 slots the publisher repeatedly has to wait for it.
            if (event[0] % 50 == 0) {
                LockSupport.parkNanos(1_000_000);
            }
            slow.add(event[0]);
        }), 8, false);

        // One array is reused for all 1000 publishes, so complete, ordered lists show that each
        // event was copied into the ring.
        long[] event = new long[1];
        for (long i = 0; i < 1000; i++) {
            event[0] = i;
            tetryon.publishEvent(event);
        }
        tetryon.await();

        assertEquals(range(1000), fast);
        assertEquals(range(1000), slow);
        assertEquals(List.of(), errors);
    }

    @Test
    void eventsFromSeveralPublishersAreEachHandledOnce() throws InterruptedException {
        List<Long> seen = new ArrayList<>();
        Tetryon<long[]> tetryon = startedTetryon(List.of(event -> seen.add(event[0])), 16, true);

        List<Thread> publishers = new ArrayList<>();
        for (int p = 0; p < 4; p++) {
            // Publisher p sends p*10000 up to p*10000+9999, so the four ranges are disjoint and
            // together cover 0 to 39999.
            long first = p * 10_000L;
            Thread publisher = new Thread(() -> {
                long[] event = new long[1];
                for (long i = first; i < first + 10_000; i++) {
                    event[0] = i;
                    tetryon.publishEvent(event);
                }
            });
            publisher.start();
            publishers.add(publisher);
        }
        // Joined first so that every event has been published before await is called.
        for (Thread publisher : publishers) {
            publisher.join();
        }
        tetryon.await();

        // Order across publishers isn't fixed, so the list is sorted; equality with range then
        // rules out lost or repeated events.
        Collections.sort(seen);
        assertEquals(range(40_000), seen);
    }

    @Test
    void aThrowingHandlerReachesTheExceptionHandlerAndLaterEventsAreStillHandled() {
        RuntimeException failure = new IllegalStateException("event 1");
        List<Long> seen = new ArrayList<>();
        Tetryon<long[]> tetryon = startedTetryon(List.of(event -> {
            if (event[0] == 1) {
                throw failure;
            }
            seen.add(event[0]);
        }), 4, false);

        for (long i = 0; i < 3; i++) {
            tetryon.publishEvent(new long[]{i});
        }
        tetryon.await();

        assertEquals(List.of(failure), errors);
        // Event 1 reaches errors as the very same instance, and event 2 is still handled
        // afterwards.
        assertEquals(List.of(0L, 2L), seen);
    }

    public interface Recorder {
        void record(String value);

        String name();
    }

    @Test
    void theProxyQueuesVoidCallsForTheDelegateAndRunsOthersDirectly() {
        List<String> recorded = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        Recorder delegate = new Recorder() {
            @Override
            public void record(String value) {
                if (value.equals("bad")) {
                    throw new IllegalStateException(value);
                }
                recorded.add(value);
                threads.add(Thread.currentThread());
            }

            @Override
            public String name() {
                return "delegate";
            }
        };
        TetryonProxyInstance<Recorder> instance = Tetryon.createProxy(delegate, Recorder.class, 2, errors::add);
        instance.startTetryon();
        Recorder proxy = instance.getProxy();

        for (String value : List.of("a", "bad", "b", "c")) {
            proxy.record(value);
        }
        // name() returns the delegate's value before await, while record calls may still be
        // queued.
        assertEquals("delegate", proxy.name());
        instance.await();

        assertEquals(List.of("a", "b", "c"), recorded);
        // The delegate's record never ran on the test thread.
        assertFalse(threads.contains(Thread.currentThread()));
        assertEquals(1, errors.size());
        // The delegate's exception is expected two causes deep, wrapped twice before it reaches
        // the exception handler.
        assertTrue(errors.get(0).getCause().getCause() instanceof IllegalStateException);
    }
}
