package com.sellarel.jlimomapprototype.utils.notifications;

/**
 * Posts the app's system notifications.
 */
public interface IJLimoNotificationManager {

    /**
     * One notification per job: a later message about the same job replaces the earlier one.
     */
    void showNotification(int jobId, String title, String message);
}
