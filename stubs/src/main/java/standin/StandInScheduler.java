// Part of the stand-in Minecraft server: the scheduler. Sync tasks run one at a time on the
// server thread, async tasks on a pool of daemon threads; a tick is 50 ms.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private static final long TICK_MILLIS = 50;
    private final ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor(daemon("Server thread"));
    /**
     * At most two async tasks run at once here, while Bukkit starts pooled threads as async tasks
     * need them.
     */
    private final ScheduledExecutorService asyncPool = Executors.newScheduledThreadPool(2, daemon("Scheduler async"));
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private static ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    /**
     * Unlike Bukkit, a disabled plugin may still schedule here, and a period of zero or less runs
     * the task once, where Bukkit repeats a zero period every tick.
     */
    private BukkitTask schedule(ScheduledExecutorService executor, Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(ids.incrementAndGet(), plugin);
        tasks.put(task.id, task);
        Runnable body = () -> {
            try {
                runnable.run();
            } catch (Throwable ex) {
                System.err.println("Task #" + task.id + " for " + plugin.getName() + " failed");
                ex.printStackTrace();
            } finally {
                if (period <= 0) {
                    tasks.remove(task.id);
                }
            }
        };
        task.future = period > 0
                ? executor.scheduleAtFixedRate(body, delay * TICK_MILLIS, period * TICK_MILLIS, TimeUnit.MILLISECONDS)
                : executor.schedule(body, Math.max(0, delay) * TICK_MILLIS, TimeUnit.MILLISECONDS);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(serverThread, plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(asyncPool, plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(asyncPool, plugin, task, delay, period);
    }

    @Override
    public void cancelTask(int taskId) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks.values()) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    private class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private volatile Future<?> future;

        Task(int id, Plugin owner) {
            this.id = id;
            this.owner = owner;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            tasks.remove(id);
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
