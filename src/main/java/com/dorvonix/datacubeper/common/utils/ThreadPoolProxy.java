/*
 * Wraps a fixed-size ThreadPoolExecutor with an unbounded queue: up to poolSize tasks run at once
 * and the rest wait in order. Idle threads end after 30 seconds because core threads may time out.
 */
package com.dorvonix.datacubeper.common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that runs tasks in the background; remove drops a task still queued.
 */
public class ThreadPoolProxy {

    private final ThreadPoolExecutor mExecutor;

    public ThreadPoolProxy(int poolSize) {
        mExecutor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    public void remove(Runnable task) {
        mExecutor.remove(task);
    }
}
