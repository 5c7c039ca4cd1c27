// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

/** A repeating task and the tick of its next run. */
public class ScheduledTask {
    final Consumer<ScheduledTask> task;
    final long period;
    long nextTick;

    ScheduledTask(Consumer<ScheduledTask> task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }
}
