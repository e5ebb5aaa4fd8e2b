/*
 * Runs submitted tasks one at a time on the AsyncTask thread pool. execute wraps each task in a
 * SerialTask and queues it, and a task reaches the pool only when none is active.
 */
package com.download.library;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * 串行执行器
 */
public class SerialExecutor implements Executor {

    /**
     * 线程池执行器
     */
    static final Executor THREAD_POOL = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * 同步队列
     */
    final ArrayDeque<Runnable> queue = new ArrayDeque<Runnable>();

    /**
     * 当前活动任务
     */
    Runnable active;

    /**
     * 调度下一个任务
     */
    protected synchronized void scheduleNext() {
        // On an empty queue this leaves active null, so the next execute call starts scheduling
        // again.
        if ((active = queue.poll()) != null) {
            THREAD_POOL.execute(active);
        }
    }

    /**
     * 执行任务
     *
     * @param r 可执行任务
     */
    @Override
    public synchronized void execute(Runnable r) {
        queue.offer(new SerialTask(this, r));
        if (active == null)
            scheduleNext();
    }
}
