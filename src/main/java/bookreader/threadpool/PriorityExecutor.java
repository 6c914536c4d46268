/*
 * Fixed-size thread pool that takes waiting tasks from a priority queue rather than in arrival
 * order.
 */
package bookreader.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that runs the waiting task of highest priority first.
 */
public class PriorityExecutor extends ThreadPoolExecutor {

    /**
     * A task that tells its priority; a higher number runs earlier.
     */
    public interface Important {
        int getPriority();
    }

    public PriorityExecutor(int threads) {
        // Core and maximum size are equal, so the pool never grows past threads; 11 is only the
        // queue's initial capacity, since the queue is unbounded. Priorities 5 and 1 compare as 1
        // - 5 = -4, so 5 runs first, and tasks of equal priority have no set order.
        super(threads, threads, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11,
                (a, b) -> priority(b) - priority(a)));
    }

    private static int priority(Runnable r) {
        // Tasks that do not implement Important, including those wrapped by submit, get priority
        // 0.
        return r instanceof Important ? ((Important) r).getPriority() : 0;
    }
}
