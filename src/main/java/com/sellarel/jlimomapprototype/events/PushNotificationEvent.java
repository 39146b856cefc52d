package com.sellarel.jlimomapprototype.events;

/**
 * Posted on the event bus when a push message names a job.
 */
public class PushNotificationEvent {

    /**
     * The job named by the push message; fixed once the event is posted.
     */
    public final int jobId;

    public PushNotificationEvent(int jobId) {
        this.jobId = jobId;
    }
}
