/*
 * Holds the shared background executor; its single thread runs each task after the earlier ones
 * have finished.
 */
package app.cpuinfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    /**
     * One background thread, so tasks run in the order they were given.
     */
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor();
}
