/* Stand-in for the uni-app host (host program, not served): what the host runs when its start is
   done; it marks the task's activity started. */
package io.dcloud;

class InitCallback implements Runnable {
    private final InitTask task;

    InitCallback(InitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.initialized = true;
    }
}
