/*
 * Wraps one task for SerialExecutor; the finally block makes the owner schedule the next queued
 * task even when the task throws.
 */
package com.download.library;

/**
 * 串行任务
 */
class SerialTask implements Runnable {

    /**
     * 串行执行器
     */
    final SerialExecutor owner;

    /**
     * 任务
     */
    final Runnable task;

    /**
     * 构造方法
     */
    SerialTask(SerialExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            owner.scheduleNext();
        }
    }
}
