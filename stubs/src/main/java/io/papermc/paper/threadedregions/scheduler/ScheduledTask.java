package io.papermc.paper.threadedregions.scheduler;

/** Stand-in for Paper's ScheduledTask. */
public interface ScheduledTask {
    void cancel();

    boolean isCancelled();
}
