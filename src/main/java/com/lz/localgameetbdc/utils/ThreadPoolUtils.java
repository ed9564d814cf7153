package com.lz.localgameetbdc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work (database, image loading); the threads do not keep the process alive.
 */
public class ThreadPoolUtils {
    /**
     * The cached pool starts a new thread whenever all threads are busy and reuses idle ones.
     * There is no upper bound on the thread count.
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "app-pool");
            // As daemons, these threads do not hold the JVM open, so running work can be cut off
            // at exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
