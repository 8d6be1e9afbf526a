/*
 * Shows two uses of the library. First, a ring of four slots with two handlers receives ten
 * events, all from one reused Event. Second, a proxy queues Log calls for a delegate. Each result
 * is printed after its await.
 */
import io.kiw.tetryon.Tetryon;
import io.kiw.tetryon.proxy.TetryonProxyInstance;

import java.util.ArrayList;
import java.util.List;

public class Example {

    static class Event {
        int value;
    }

    public interface Log {
        void add(String line);

        int size();
    }

    public static void main(String[] args) {
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        List<Tetryon.EventHandler<Event>> handlers = List.of(
                event -> first.add(event.value),
                event -> {
                    if (event.value == 3) {
                        // This throw is caught inside the queue and passed to the
                        // exception-handler lambda, so 3 never reaches second.
                        throw new IllegalArgumentException("no threes");
                    }
                    second.add(event.value);
                });
        // The overwriter copies value into the ring's own preallocated Event, so changing
        // event.value after each publishEvent leaves queued events untouched; false selects
        // single-publisher mode.
        Tetryon<Event> tetryon = new Tetryon<>(handlers, (slot, event) -> {
            slot.value = event.value;
            return slot;
        }, 4, Event::new, false, t -> System.out.println("exception handler got: " + t));
        tetryon.start();

        // ten events through a ring of four slots, all from one reused event object
        Event event = new Event();
        for (int i = 0; i < 10; i++) {
            event.value = i;
            tetryon.publishEvent(event);
        }
        tetryon.await();

        System.out.println("first handler saw:  " + first);
        System.out.println("second handler saw: " + second);

        // void calls on the proxy are queued and run on the delegate by the consumer thread
        List<String> lines = new ArrayList<>();
        Log delegate = new Log() {
            public void add(String line) {
                // Appending the current thread's name shows which thread ran each queued call.
                lines.add(line + " (on " + Thread.currentThread().getName() + ")");
            }

            public int size() {
                return lines.size();
            }
        };
        TetryonProxyInstance<Log> instance = Tetryon.createProxy(delegate, Log.class, 4, t -> System.out.println("proxy call failed: " + t));
        instance.startTetryon();
        for (String line : List.of("one", "two", "three")) {
            instance.getProxy().add(line);
        }
        instance.await();
        System.out.println("delegate got: " + lines + ", size() through the proxy: " + instance.getProxy().size());
    }
}
