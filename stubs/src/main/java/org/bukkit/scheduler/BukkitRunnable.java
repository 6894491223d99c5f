// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private long nextTick, period;

    public void runTaskLater(JavaPlugin plugin, long delay) { runTaskTimer(plugin, delay, 0); }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.nextTick = Bukkit.getServer().getCurrentTick() + Math.max(delay, 1);
        this.period = period;
        Bukkit.getServer().schedule(this);
    }

    // Called by the server each tick; false once the task is done
    public boolean tick(long currentTick) {
        if (currentTick < nextTick) return true;
        run();
        nextTick = currentTick + period;
        return period > 0;
    }
}
