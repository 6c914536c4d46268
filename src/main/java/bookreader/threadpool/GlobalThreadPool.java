/*
 * Holds one shared two-thread priority executor; the private constructor prevents instances.
 */
package bookreader.threadpool;

import java.util.concurrent.Executor;

/**
 * Executors shared by the reader's page tasks.
 */
public class GlobalThreadPool {

    public static final Executor THREAD_POOL_EXECUTOR_URGENT = new PriorityExecutor(2);

    private GlobalThreadPool() {
    }
}
