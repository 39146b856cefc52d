/*
 * Groups a list of reservations by status into the sections of an expandable job list, and builds
 * the header and row views for them. rebuildAdapter passes each reservation of jobListSource to
 * addItem, which files it into groupMap, where every group is kept by type. groupList holds only
 * the groups that are displayed, in enum order. Finished and cancelled trips sit in the hidden
 * PREVIOUS_TRIPS and COMPLETED_TRIPS groups, and the visible PAST_TRIPS group borrows the items of
 * one of them according to the header's Completed checkbox. An optional PROGRESS_BAR group fires
 * Callback whenever its header is bound.
 */
package com.sellarel.jlimomapprototype.adapter.joblist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListGroup;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListGroupType;
import com.sellarel.jlimomapprototype.activity.joblist.model.JobListItem;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.TrCheckBox;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobListAdapter extends BaseExpandableListAdapter {
    /**
     * Notified from getGroupView each time the PROGRESS_BAR header is bound.
     */
    public interface Callback {
        void onLastElementVisible();
    }

    /**
     * No-op implementation, used as the default so the callback field is never null.
     */
    public static class SimpleCallback implements JobListAdapter.Callback {
        @Override
        public void onLastElementVisible() {
        }
    }

    /**
     * Shared by all instances; setCallback falls back to it when given null.
     */
    private static final Callback DEFAULT_CALLBACK = new SimpleCallback();

    /**
     * Every group created so far, keyed by type, including PREVIOUS_TRIPS and COMPLETED_TRIPS,
     * which addItem never puts in groupList. groupList holds only the displayed groups, indexed by
     * group position.
     */
    private Map<JobListGroupType, JobListGroup> groupMap = new HashMap<>();
    private List<JobListGroup> groupList = new ArrayList<>();

    /**
     * A white filled circle and a gray 2-pixel ring for the pickup and drop-off markers. One pair
     * is shared by every row view.
     */
    private Paint circlePaint = new Paint();
    private Paint circleBorderPaint = new Paint();
    /**
     * When true, PAST_TRIPS shows the COMPLETED_TRIPS items (drop-offs only) instead of all
     * PREVIOUS_TRIPS items.
     */
    private boolean showCompletedOnly = false;

    private LayoutInflater inflater = null;

    //Data source for Job List Adapter
    private List<Reservation> jobListSource;

    private final Context context;


    /**
     * One listener is attached to the checkbox of every inflated header, though only the
     * PAST_TRIPS header shows the box. A toggle stores the flag and rebuilds, so PAST_TRIPS takes
     * the other item list. It passes null so the progress group stays as it is.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            showCompletedOnly = isChecked;
            rebuildAdapter(null);
            notifyDataSetChanged();
        }
    };



    private Callback callback = DEFAULT_CALLBACK;

    private JobListAdapter(Context context, List<Reservation> jobs, Callback c) {
        this.context = context;
        jobListSource = jobs;
        // A null callback becomes DEFAULT_CALLBACK.
        setCallback(c);

        // The paints are set up once here, so binding a row only hands them to the line views.
        inflater = LayoutInflater.from(context);

        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);


        circleBorderPaint.setColor(Color.GRAY);
        circleBorderPaint.setAntiAlias(true);
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(2);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Starts with the no-op callback; the groups stay empty until rebuildAdapter runs.
     */
    public JobListAdapter(Context context, List<Reservation> jobs) {
        this(context, jobs, null);
    }

    /**
     * Maps a status to its section. Any status not listed gives null, and addItem then leaves that
     * reservation out of every group.
     */
    private JobListGroupType getGroupTypeByStatus(Reservation.ReservationStatus status) {
        switch (status) {
            case FUTURE_SUBMITTED:
                return JobListGroupType.UPCOMING_TRIPS;
            case CANCELLED:
            case DROPPED_OFF:
                return JobListGroupType.PREVIOUS_TRIPS;
            case LOOKING_FOR_A_DRIVER:
            case PICKED_UP:
            case CAR_ASSIGNED:
            case ON_LOCATION:
                 return JobListGroupType.CURRENT_TRIPS;
            default:
                return null;
        }
    }

    /**
     * Moves a reservation whose status changed and reports the type it moved to. It looks through
     * groupList for a group holding an equal item. If that group already matches the new type,
     * nothing moves and null is returned. Otherwise the item is removed, an emptied group is
     * dropped from both collections, and rebuildAdapter files jobListSource again by current
     * status. Example: a trip in UPCOMING_TRIPS that is now PICKED_UP leaves that group, and
     * CURRENT_TRIPS is returned. A reservation found in no displayed group also gives null.
     */
    public JobListGroupType fixGroupType(Reservation res) {
        JobListGroupType newGroupType = getGroupTypeByStatus(res.getStatus());
        JobListItem item = new JobListItem(res);
        for (JobListGroup group : groupList) {
            // PAST_TRIPS counts as a match for PREVIOUS_TRIPS, since previous trips are displayed
            // only through that group.
            if((group.hasItem(item)) && (group.getType() == newGroupType
                    || (group.getType() == JobListGroupType.PAST_TRIPS && newGroupType == JobListGroupType.PREVIOUS_TRIPS))){
                return null; // nothing change
            }
            if ((group.hasItem(item)) && (group.getType() != newGroupType)) {
                group.removeItem(item);
                if (group.isEmpty()) {
                    // remove empty group
                    groupList.remove(groupMap.remove(group.getType()));
                }
                // null leaves any progress group in place; notifyDataSetChanged is not called
                // here.
                rebuildAdapter(null);
                return newGroupType;
            }
        }
        return null;
    }

    /**
     * Files one reservation under the group for its status, creating that group on first use.
     */
    private void addItem(Reservation res) {
        JobListGroupType groupType = getGroupTypeByStatus(res.getStatus());
        if (groupType == null) {
            return;
        }

        JobListGroup group = groupMap.get(groupType);
        if (group == null) {
            group = new JobListGroup(groupType);
            groupMap.put(groupType, group);
            //Add expandable groups to group list. PREVIOUS_TRIPS group isn't added in this list; its items are shown through PAST_TRIPS in rebuildAdapter()
            if (groupType != JobListGroupType.PREVIOUS_TRIPS) {
                groupList.add(group);
            }
        }
        group.addItem(new JobListItem(res));

        // Add element to additional group with COMPLETED_TRIPS type, if need
        if (groupType == JobListGroupType.PREVIOUS_TRIPS) {
            JobListGroupType groupTypeCompletedTrips = JobListGroupType.COMPLETED_TRIPS;

            JobListGroup groupCompleted = groupMap.get(groupTypeCompletedTrips);
            // The completed group is created with the first previous trip even if it is not a
            // drop-off. This pairing is what rebuildAdapter checks before showing PAST_TRIPS.
            if (groupCompleted == null) {
                groupCompleted = new JobListGroup(groupTypeCompletedTrips);
                groupMap.put(groupTypeCompletedTrips, groupCompleted);
            }

            // Only drop-offs join COMPLETED_TRIPS. Example: a CANCELLED trip goes to
            // PREVIOUS_TRIPS alone, while a DROPPED_OFF trip goes to both groups.
            if (res.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
                groupCompleted.addItem(new JobListItem(res));
            }
        }
    }

    // rebuild all groups and children items
    public synchronized void rebuildAdapter(Boolean addProgress) {
        // Groups and maps are kept between calls and not cleared here; each call files every
        // source reservation again through addItem.
        for (Reservation res : jobListSource) {
            addItem(res);
        }

        // Only groups in groupList are sorted.
        for (JobListGroup group : groupList) {
            group.sortItemList();
        }

        // Both keys exist once any CANCELLED or DROPPED_OFF reservation has been filed, because
        // addItem creates COMPLETED_TRIPS alongside PREVIOUS_TRIPS.
        if (groupMap.containsKey(JobListGroupType.COMPLETED_TRIPS) && groupMap.containsKey(JobListGroupType.PREVIOUS_TRIPS)) {

            // Ensures neither hidden group is listed once PAST_TRIPS stands in for them.
            groupList.remove(groupMap.get(JobListGroupType.COMPLETED_TRIPS));
            groupList.remove(groupMap.get(JobListGroupType.PREVIOUS_TRIPS));

            JobListGroup pastGroup = groupMap.get(JobListGroupType.PAST_TRIPS);
            if (pastGroup == null) {
                pastGroup = new JobListGroup(JobListGroupType.PAST_TRIPS);
                groupMap.put(JobListGroupType.PAST_TRIPS, pastGroup);

                groupList.add(pastGroup);
            }

            // The checkbox flag picks which hidden group's items PAST_TRIPS displays.
            if (showCompletedOnly == true) {
                pastGroup.setItems(groupMap.get(JobListGroupType.COMPLETED_TRIPS).getItems());
            } else {
                pastGroup.setItems(groupMap.get(JobListGroupType.PREVIOUS_TRIPS).getItems());
            }


        }

        // null leaves the progress group untouched. true adds it once, and false removes it if
        // present.
        if (addProgress != null) {
            if (addProgress && !groupMap.containsKey(JobListGroupType.PROGRESS_BAR)) {

                JobListGroup progressGroup = new JobListGroup(JobListGroupType.PROGRESS_BAR);
                groupList.add(progressGroup);

                groupMap.put(JobListGroupType.PROGRESS_BAR, progressGroup);
            } else if (!addProgress && !(groupMap.containsKey(JobListGroupType.PROGRESS_BAR) == false)) {

                JobListGroup progressGroup = groupMap.remove(JobListGroupType.PROGRESS_BAR);
                groupList.remove(progressGroup);
            }
        }

        // Orders the sections by their declaration order in JobListGroupType. A group's place
        // depends on its type's ordinal, not on when it was added.
        Collections.sort(groupList, new Comparator<JobListGroup>() {
            @Override
            public int compare(JobListGroup lhs, JobListGroup rhs) {
                return lhs.getType().ordinal() - rhs.getType().ordinal();
            }
        });
    }


    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions report no children instead of throwing.
        if ((groupPosition < 0) || (groupPosition >= groupList.size())) {
            return 0;
        }
        return groupList.get(groupPosition).size();
    }

    @Override
    public JobListGroup getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public JobListItem getChild(int groupPosition, int childPosition) {
        // groupList.get already throws for a bad position; the explicit throw covers a null entry.
        JobListGroup group = groupList.get(groupPosition);
        if (group != null) {
            return group.getItem(childPosition);
        }
        throw new IndexOutOfBoundsException("Invalid group number");
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }





    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {


        GroupVH vh;
        // Views are looked up once per inflated header and cached in its tag for reuse.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_job_group, null);

            TrTextView groupNameTV = (TrTextView) convertView.findViewById(R.id.li_job_group_textview);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.li_job_group_progress);
            TrCheckBox completedOnlyCb = (TrCheckBox) convertView.findViewById(R.id.li_job_group_completed_only_cb);
            completedOnlyCb.setTrText("Completed");
            completedOnlyCb.setOnCheckedChangeListener(onCheckedChangeListener);

            vh = new GroupVH(groupNameTV, progressBar, completedOnlyCb);
            convertView.setTag(vh);
        } else {
            vh = (GroupVH) convertView.getTag();

        }
        // Every header gets its name text, including the progress header, which then hides it.
        vh.groupNameTV.setTrText(String.valueOf(groupList.get(groupPosition).getType().getDescription()));

        boolean isProgressBar = groupList.get(groupPosition).getType() == JobListGroupType.PROGRESS_BAR;

        if (isProgressBar) {
            vh.groupNameTV.setVisibility(View.GONE);
            vh.completedOnlyCb.setVisibility(View.GONE);

            vh.progressBar.setVisibility(View.VISIBLE);

            // This runs on every bind of the progress header, so the callback can fire more than
            // once while that header stays in the list.
            if (callback != null) {
                callback.onLastElementVisible();
            }

        } else {
            vh.groupNameTV.setVisibility(View.VISIBLE);

            boolean isPastTrips = groupList.get(groupPosition).getType() == JobListGroupType.PAST_TRIPS;
            if (isPastTrips) {
                vh.completedOnlyCb.setVisibility(View.VISIBLE);
                // Restores the box from the shared flag, because a recycled view may come from
                // another header.
                vh.completedOnlyCb.setChecked(showCompletedOnly);
            } else {
                // The box is hidden on every other header, since the filter only applies to
                // PAST_TRIPS.
                vh.completedOnlyCb.setVisibility(View.GONE);
            }

            vh.progressBar.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        ItemVH vh;
        // The line views get their paints and settings only when a row is inflated; recycled rows
        // keep them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_job_group_item, null);

            final TrTextView reqDateTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_date_tv);
            final TrTextView editViewTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_edit_view_tv);
            final VerticalLineView puVLV = (VerticalLineView) convertView.findViewById(R.id.li_job_group_item_pu_vlv);
            final VerticalLineView doVLV = (VerticalLineView) convertView.findViewById(R.id.li_job_group_item_do_vlv);
            final TrTextView puAddrTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_pu_address_tv);
            final TrTextView doAddrTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_do_address_tv);


            // A resource boolean that can differ by device configuration; it is passed to both
            // line views.
            Boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

            // The pickup and drop-off markers differ only in their center line type: BOTTOM here
            // and TOP below.
            puVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.BOTTOM);
            puVLV.setCirclePaint(circlePaint);
            puVLV.setCircleBorderPaint(circleBorderPaint);
            puVLV.setDrawCircle(true);
            puVLV.setDrawCircleBorder(true);
            puVLV.setIsTablet(isTablet);


            doVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.TOP);
            doVLV.setCirclePaint(circlePaint);
            doVLV.setCircleBorderPaint(circleBorderPaint);
            doVLV.setDrawCircle(true);
            doVLV.setDrawCircleBorder(true);
            doVLV.setIsTablet(isTablet);

            vh = new ItemVH(reqDateTV, editViewTV, puVLV, doVLV, puAddrTV, doAddrTV);
            convertView.setTag(vh);
        } else {
            vh = (ItemVH) convertView.getTag();
        }

        // The row's item is stored on the status view's tag, so code that receives that view can
        // get the item.
        vh.editViewTV.setTag(getChild(groupPosition, childPosition));

        // The status title depends on the isDial7 init parameter.
        vh.editViewTV.setTrText(getChild(groupPosition, childPosition).getJob().getStatus().getTitle(
                        AppState.getInitParameters(getContext()).isDial7()));
        vh.editViewTV.setTextColor(
                ReservationUtils.getStatusColor(this.getChild(groupPosition, childPosition).getJob().getStatus()));

        // Shows ASAP for an ASAP trip that is neither cancelled nor dropped off, or for any trip
        // without a request time. Example: an ASAP trip that is DROPPED_OFF and has a time shows
        // the formatted date. A non-ASAP trip whose time is null shows ASAP.
        if ((getChild(groupPosition, childPosition).getJob().isASAP() &&
                getChild(groupPosition, childPosition).getJob().getStatus() != Reservation.ReservationStatus.CANCELLED
                && getChild(groupPosition, childPosition).getJob().getStatus() != Reservation.ReservationStatus.DROPPED_OFF)
                || getChild(groupPosition, childPosition).getJob().getReqDatetime() == null) {
            vh.reqDateTV.setTrText("ASAP");
        } else {
            vh.reqDateTV.setTrText(StringUtils.date2StringFull(getContext(), getChild(groupPosition, childPosition).getJob().getReqDatetime()));
        }


        vh.puAddrTV.setTrText(getChild(groupPosition, childPosition).getJob().getPUAddress().getLightAddress());
        // An as-directed drop-off shows fixed text instead of an address.
        vh.doAddrTV.setTrText(getChild(groupPosition, childPosition).getJob().getDOAddress().isAsDirected() ? "AS DIRECTED" :
                getChild(groupPosition, childPosition).getJob().getDOAddress().getLightAddress());

        return convertView;
    }

    /**
     * Stores the no-op default in place of null.
     */
    public void setCallback(final Callback c) {
        callback = c == null ? DEFAULT_CALLBACK : c;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached child views for one job row, kept in the row's tag.
     */
    private class ItemVH {
        final TrTextView reqDateTV;
        final TrTextView editViewTV;
        final VerticalLineView puVLV;
        final VerticalLineView doVLV;
        final TrTextView puAddrTV;
        final TrTextView doAddrTV;

        ItemVH(final TrTextView reqDate,
               final TrTextView editViewTV,
               final VerticalLineView pu,
               final VerticalLineView dott,
               final TrTextView puAddr,
               final TrTextView doAddr) {
            reqDateTV = reqDate;
            this.editViewTV = editViewTV;
            puVLV = pu;
            doVLV = dott;
            puAddrTV = puAddr;
            doAddrTV = doAddr;

        }
    }

    /**
     * Cached header views, kept in the header's tag.
     */
    private class GroupVH {

        final TrTextView groupNameTV;
        final ProgressBar progressBar;
        final TrCheckBox completedOnlyCb;


        GroupVH(final TrTextView groupNameTV, final ProgressBar progressBar, final TrCheckBox completedOnlyCb) {

            this.groupNameTV = groupNameTV;
            this.progressBar = progressBar;
            this.completedOnlyCb = completedOnlyCb;
        }
    }
}
