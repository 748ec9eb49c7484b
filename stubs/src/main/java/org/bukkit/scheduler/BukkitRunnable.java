// Stand-in for the Bukkit API: a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        if (task != null) {
            throw new IllegalStateException("Already scheduled as " + task.getTaskId());
        }
        task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
        return task;
    }

    public synchronized void cancel() {
        if (task == null) {
            throw new IllegalStateException("Not scheduled yet");
        }
        Bukkit.getScheduler().cancelTask(task.getTaskId());
    }
}
