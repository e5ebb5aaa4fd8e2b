/*
 * Tests that SerialExecutor runs tasks one at a time and keeps going after a failure, and that
 * DownloadClient.create initialises the shared manager's engine with the application context.
 */
package com.download.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadLibraryTest {

    @Test
    public void serialExecutorRunsTasksOneAtATimeInOrderAndGoesOnAfterOneThrows() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        // Synchronized because tasks add to it from the executor's side while the test thread
        // reads it after the latch opens.
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicBoolean overlapped = new AtomicBoolean();
        CountDownLatch finished = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            int task = i;
            executor.execute(() -> {
                // Counts how many tasks are inside at once. compareAndSet only flips false to
                // true, so a single overlap, with running reaching 2, stays recorded even if later
                // tasks run alone.
                overlapped.compareAndSet(false, running.incrementAndGet() > 1);
                try {
                    // The pause widens the window in which a second task could start if the
                    // executor ran tasks in parallel.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                order.add(task);
                running.decrementAndGet();
                // Task 2 throws after recording itself, and the expected order still includes 3
                // and 4, so one throwing task must not stop the queue.
                if (task == 2) {
                    throw new IllegalStateException("task 2 fails");
                }
            });
        }
        // Queued last, so under serial order the latch opens only after all five tasks have run.
        executor.execute(finished::countDown);

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2, 3, 4), order);
        assertFalse(overlapped.get());
    }

    @Test
    public void createInitialisesTheManagersEngineWithTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();

        // A wrapper is passed rather than the application itself, so the identity check below
        // passes only if the engine keeps getApplicationContext().
        DownloadClient.create(new ContextWrapper(app));

        assertSame(app, DownloadManager.getInstance().getEngine().context);
    }
}
