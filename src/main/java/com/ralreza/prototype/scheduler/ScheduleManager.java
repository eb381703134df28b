package com.ralreza.prototype.scheduler;

/**
 * Runs the start-up work: the initial data, then the callback.
 */
public class ScheduleManager {

    private final InitDataScheduler initDataScheduler;

    public ScheduleManager(InitDataScheduler initDataScheduler) {
        this.initDataScheduler = initDataScheduler;
    }

    public void start(InitDataScheduler.InitCallback callback) {
        initDataScheduler.run(callback);
    }
}
