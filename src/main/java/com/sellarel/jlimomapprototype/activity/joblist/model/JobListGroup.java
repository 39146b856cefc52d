package com.sellarel.jlimomapprototype.activity.joblist.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A group of the ride list and its rides. A ride is held once: adding it again replaces the
 * earlier copy.
 */
public class JobListGroup {

    private final JobListGroupType type;
    /**
     * setItems swaps the list, and getItems hands out the live list, so changes made through it
     * change the group.
     */
    private List<JobListItem> items = new ArrayList<>();

    public JobListGroup(JobListGroupType type) {
        this.type = type;
    }

    public JobListGroupType getType() {
        return type;
    }

    public void addItem(JobListItem item) {
        // indexOf uses JobListItem.equals, so an item with the same job id is found.
        int index = items.indexOf(item);
        if (index >= 0) {
            // Replacing keeps the ride's place until the next sort.
            items.set(index, item);
        } else {
            items.add(item);
        }
    }

    public JobListItem getItem(int position) {
        return items.get(position);
    }

    public List<JobListItem> getItems() {
        return items;
    }

    public void setItems(List<JobListItem> items) {
        this.items = items;
    }

    public boolean hasItem(JobListItem item) {
        return items.contains(item);
    }

    public void removeItem(JobListItem item) {
        items.remove(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    /**
     * Upcoming and current rides come soonest first, past ones latest first. A ride as soon as
     * possible counts as now.
     */
    public void sortItemList() {
        // 1 sorts soonest first, -1 latest first: rides at 9:00 and 10:00 come 9, 10 when
        // upcoming, 10, 9 when past.
        final int order = type == JobListGroupType.UPCOMING_TRIPS || type == JobListGroupType.CURRENT_TRIPS ? 1 : -1;
        // Read once, so every undated ride gets the same time and the comparison stays consistent
        // through the sort.
        final Date now = new Date();
        // Collections.sort is stable: rides at the same time keep their order.
        Collections.sort(items, (a, b) -> order * time(a, now).compareTo(time(b, now)));
    }

    private static Date time(JobListItem item, Date now) {
        return item.getJob().getReqDatetime() != null ? item.getJob().getReqDatetime() : now;
    }
}
