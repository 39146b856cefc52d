package com.sellarel.jlimomapprototype.activity.joblist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PushNotificationActivity;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.adapter.joblist.JobListAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The customer's rides, grouped by the job list adapter. A finished ride opens its summary; any
 * other ride goes back to the map screen, which shows it (its job id comes back in JOB_ID). They
 * come JOB_COUNT at a time: while a page comes back full, the adapter keeps its progress row, and
 * when that row comes into view the page of rides older than the last one shown is fetched.
 */
public class JobListActivity extends PushNotificationActivity {

    /**
     * Prefixed with the class name, so the key does not clash with other extras; it holds an int
     * job id.
     */
    public static final String JOB_ID = JobListActivity.class.getCanonicalName() + ".JOB_ID";
    /**
     * Page size. A page of exactly 30 may have more behind it; 29 or fewer ends the paging.
     */
    private static final int JOB_COUNT = 30;

    private JobListAdapter adapter;
    private final List<Reservation> jobs = new ArrayList<>();
    /**
     * Set while a page is being fetched, so the progress row showing again does not start a second
     * fetch.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);

        ToolbarLayout toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        Toolbar toolbar = toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle("My Rides");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        adapter = new JobListAdapter(this, jobs);
        ExpandableListView listView = findViewById(R.id.job_list_view);
        listView.setAdapter(adapter);
        // Returning true marks the click as handled.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            onJobSelected(adapter.getChild(groupPosition, childPosition).getJob());
            return true;
        });
        // The progress row is bound while the list lays out, so the next page is asked for after it.
        adapter.setCallback(() -> listView.post(() -> loadJobs(listView)));
        loadJobs(listView);
    }

    private void loadJobs(final ExpandableListView listView) {
        if (loading) {
            return;
        }
        loading = true;
        // The progress row shows while the page is fetched.
        adapter.rebuildAdapter(true);
        adapter.notifyDataSetChanged();
        // The date of the last ride shown bounds the next page; null on the first page, which asks
        // for the newest rides.
        Date maxJobDtm = jobs.isEmpty() ? null : jobs.get(jobs.size() - 1).getReqDatetime();
        try {
            // With no current profile this throws, and the catch below shows it as an error.
            ReservationUtils.getJobList(this, AppState.getCurrentProfile(this, false).getCustId(), JOB_COUNT, maxJobDtm, false,
                    new ReservationUtils.GetJobListCallback() {
                        @Override
                        public void onSuccess(Ws_JobListObj jobListObj) {
                            loading = false;
                            // Exactly JOB_COUNT rides means there may be more: 30 keeps the
                            // progress row, 12 removes it.
                            boolean fullPage = jobListObj != null && jobListObj.getJobList() != null
                                    && jobListObj.getJobList().size() == JOB_COUNT;
                            if (jobListObj != null && jobListObj.getJobList() != null) {
                                for (Ws_JobObj jobObj : jobListObj.getJobList()) {
                                    Reservation reservation = new Reservation(jobObj);
                                    if (jobObj.getJobInfo() != null) {
                                        reservation.setStatus(ReservationUtils.getStatus(reservation, jobObj.getJobInfo()));
                                    }
                                    jobs.add(reservation);
                                }
                            }
                            // Reached only for a full page, so the list is not empty here. A last
                            // ride with no date ends the paging, since a null bound would fetch
                            // the first page again.
                            adapter.rebuildAdapter(fullPage && jobs.get(jobs.size() - 1).getReqDatetime() != null);
                            adapter.notifyDataSetChanged();
                            // Groups are rebuilt each time, so every one is expanded again, new
                            // ones too.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.expandGroup(i);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            loading = false;
                            // Without the progress row nothing asks again, so after an error no
                            // more pages are fetched.
                            adapter.rebuildAdapter(false);
                            adapter.notifyDataSetChanged();
                            new MessageDialog(JobListActivity.this).show("Error", errorMessage);
                        }
                    });
        } catch (Exception e) {
            loading = false;
            adapter.rebuildAdapter(false);
            adapter.notifyDataSetChanged();
            // The exception's message may be null.
            new MessageDialog(this).show("Error", e.getMessage());
        }
    }

    /**
     * The ride is stored locally first: the screen it goes to reads it from there.
     */
    private void onJobSelected(Reservation reservation) {
        new DbProvider(this).saveReservation(reservation);
        // A finished or cancelled ride opens its summary over this list, which stays open.
        if (ReservationUtils.isReservationDroppedOffOrCancelled(reservation)) {
            Bundle args = new Bundle();
            args.putInt(ReservationSummaryActivity.JOB_ID, reservation.getJobId());
            args.putInt(ReservationSummaryActivity.CUST_ID, reservation.getCustId());
            ActivityUtils.startActivity(this, ReservationSummaryActivity.class, args);
            return;
        }
        // Any other ride goes back to the map screen with its job id.
        setResult(Activity.RESULT_OK, new Intent().putExtra(JOB_ID, reservation.getJobId()));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
