/*
 * Stand-in for the BungeeCord proxy's scheduler, which no registry serves. It runs a task once
 * after its delay on one thread of its own.
 */
package net.md_5.bungee;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StubScheduler implements TaskScheduler {

    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Returns no task handle: nobody here cancels a task.
     */
    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        executor.schedule(task, delay, unit);
        return null;
    }

    @Override public void cancel(int id) { throw new UnsupportedOperationException(); }
    @Override public void cancel(ScheduledTask task) { throw new UnsupportedOperationException(); }
    @Override public int cancel(Plugin owner) { throw new UnsupportedOperationException(); }
    @Override public ScheduledTask runAsync(Plugin owner, Runnable task) { throw new UnsupportedOperationException(); }
    @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
