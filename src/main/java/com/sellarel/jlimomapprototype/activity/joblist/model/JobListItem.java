package com.sellarel.jlimomapprototype.activity.joblist.model;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;

/**
 * One ride of the ride list. Two items are the same ride when their job ids are equal.
 */
public class JobListItem {

    private final Reservation job;

    public JobListItem(Reservation job) {
        this.job = job;
    }

    public Reservation getJob() {
        return job;
    }

    @Override
    public boolean equals(Object o) {
        // Only the job id counts, so a newer copy of a ride equals the old one and addItem
        // replaces it.
        return o instanceof JobListItem && ((JobListItem) o).job.getJobId() == job.getJobId();
    }

    @Override
    public int hashCode() {
        // Equal items share a job id, so this hash agrees with equals.
        return job.getJobId();
    }
}
