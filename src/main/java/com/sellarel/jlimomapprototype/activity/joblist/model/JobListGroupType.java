package com.sellarel.jlimomapprototype.activity.joblist.model;

/**
 * The groups of the ride list, in the order they are shown.
 */
public enum JobListGroupType {
    CURRENT_TRIPS("Current trips"),
    UPCOMING_TRIPS("Upcoming trips"),
    PAST_TRIPS("Past trips"),
    COMPLETED_TRIPS("Completed trips"),
    PREVIOUS_TRIPS("Previous trips"),
    /**
     * Last in the order, so the progress row comes after every group of rides.
     */
    PROGRESS_BAR("");

    private final String description;

    JobListGroupType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
