// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package io.papermc.paper.threadedregions.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

/** Runs its tasks as the stand-in server's ticks pass, 20 to a second. */
public class GlobalRegionScheduler {
    private final List<ScheduledTask> tasks = new ArrayList<>();
    private long currentTick;

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks) {
        ScheduledTask scheduled = new ScheduledTask(task, currentTick + initialDelayTicks, periodTicks);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (ScheduledTask scheduled : List.copyOf(tasks)) {
                if (scheduled.nextTick == currentTick) {
                    scheduled.nextTick += scheduled.period;
                    scheduled.task.accept(scheduled);
                }
            }
        }
    }
}
