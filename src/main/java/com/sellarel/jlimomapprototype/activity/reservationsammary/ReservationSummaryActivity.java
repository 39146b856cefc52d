/*
 * Shows the receipt screen for one stored ride. onCreate reads a job id and a customer id from the
 * intent's "ARGS" bundle and loads the reservation on an I/O thread. showReservation then builds
 * the rows, binds the adapter and requests a static map image. If the ride is unrated,
 * showReservation also asks for a rating. The items list and the adapter are shared with rateRide,
 * which appends a rating row after a successful rating. Every subscription goes into one
 * CompositeDisposable that onDestroy clears. If loading fails, the failure is logged and the
 * screen closes.
 */
package com.sellarel.jlimomapprototype.activity.reservationsammary;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PushNotificationActivity;
import com.sellarel.jlimomapprototype.adapter.summary.ReservationSummaryAdapter2;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItem;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.SetRideRatingDlg;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.Ws_Address;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The summary (receipt) of a ride stored on the device: its map, addresses, time, passengers,
 * extras, payment and fare, driver and rating. A finished ride that is not rated yet asks for a
 * rating.
 */
public class ReservationSummaryActivity extends PushNotificationActivity {

    public static final String TAG = ReservationSummaryActivity.class.getCanonicalName();
    /**
     * The keys are prefixed with the class's canonical name, so they cannot collide with other
     * extras. They are read from the bundle stored under "ARGS", not from the intent's own extras.
     */
    public static final String JOB_ID = TAG + ".JOB_ID";
    public static final String CUST_ID = TAG + ".CUST_ID";

    @Inject
    ReservationDataSource reservationDataSource;
    @Inject
    LocationsDataSource locationsDataSource;

    /**
     * Holds the load, map and rating subscriptions, so onDestroy can dispose of them together and
     * no callback reaches the views after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ReservationSummaryAdapter2 adapter;
    private List<ReservationSummaryItem> items;
    private ToolbarLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that the data sources are already set when the
        // rest of onCreate uses them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_summary);

        toolbarLayout = findViewById(R.id.primary_toolbar_layout);
        Toolbar toolbar = toolbarLayout.findViewById(R.id.general_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbarLayout.setActionBarTitle("Ride summary");

        Bundle args = getIntent().getBundleExtra("ARGS");
        // A missing bundle gives 0 for both ids, and getInt also returns 0 for a missing key. The
        // fetch then runs with 0; if it fails, the error path logs and finishes.
        int jobId = args != null ? args.getInt(JOB_ID) : 0;
        int custId = args != null ? args.getInt(CUST_ID) : 0;
        // Work runs on the I/O scheduler and results come back on the main thread, because
        // showReservation touches views.
        disposables.add(reservationDataSource.fetchReservation(jobId, custId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showReservation, error -> {
                    Logger.print(TAG, "No ride " + jobId + ": " + error.getMessage());
                    finish();
                }));
    }

    private void showReservation(Reservation reservation) {
        // the stored ride keeps its job, not its status: that comes from the job's info
        if (reservation.getJobInfo() != null) {
            reservation.setStatus(ReservationUtils.getStatus(reservation, reservation.getJobInfo()));
        }
        // Replaces the generic title set in onCreate once the ride's job id is known.
        toolbarLayout.setActionBarTitle("Ride #" + reservation.getJobId());
        items = buildItems(reservation);
        adapter = new ReservationSummaryAdapter2(this, items, reservation);
        ((ListView) findViewById(R.id.reservation_summary_list_view)).setAdapter(adapter);

        // The spinner is turned off on both success and error. notifyDataSetChanged redraws the
        // map row either way.
        adapter.showMapProgress(true);
        disposables.add(locationsDataSource.fetchGoogleStaticMap(reservation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    adapter.showMapProgress(false);
                    adapter.setMapImage(bitmap);
                    adapter.notifyDataSetChanged();
                }, error -> {
                    adapter.showMapProgress(false);
                    adapter.notifyDataSetChanged();
                }));

        // The status checked here is the one derived from the job info above. The lambda puts
        // gratuityPercent before gratuityAmount to match the parameter order of rateRide.
        if (reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF && !reservation.isRated()) {
            new SetRideRatingDlg(this).show(reservation, true, false, (rating, comment, gratuityAmount, gratuityPercent) ->
                    rateRide(reservation, rating, comment, gratuityPercent, gratuityAmount));
        }
    }

    /**
     * One read-only row per part of the ride that it has.
     */
    private List<ReservationSummaryItem> buildItems(Reservation reservation) {
        List<ReservationSummaryItem> items = new ArrayList<>();
        items.add(item(ReservationSummaryItemType.MAP_IMAGE, null));
        items.add(item(ReservationSummaryItemType.PICKUP_ADDRESS, reservation.getPUAddress()));
        List<Ws_Address> addresses = reservation.getAddrList();
        if (addresses != null) {
            // The first and last entries are skipped because the pickup and drop-off rows come
            // from their own getters. For example, a list of four gives i = 1 and 2, so two stop
            // rows. A list of two or fewer entries gives no stop rows.
            for (int i = 1; i < addresses.size() - 1; i++) {
                items.add(item(ReservationSummaryItemType.STOP_ADDRESS, addresses.get(i)));
            }
        }
        items.add(item(ReservationSummaryItemType.DROP_OFF_ADDRESS, reservation.getDOAddress()));
        items.add(item(ReservationSummaryItemType.TIME, null));
        items.add(item(ReservationSummaryItemType.PASSENGER_AND_LUGGAGE, null));
        items.add(item(ReservationSummaryItemType.RESERVATION_OPTIONS, null));
        // Optional rows are added only when their content exists. The order of the adds sets the
        // order of the list.
        if (reservation.getSelectedMiscChargeList() != null && !reservation.getSelectedMiscChargeList().isEmpty()) {
            items.add(item(ReservationSummaryItemType.MISC_CHARGE_OPTIONS, null));
        }
        items.add(item(ReservationSummaryItemType.PAYMENT_OPTIONS, null));
        if (reservation.getCoupon() != null) {
            items.add(item(ReservationSummaryItemType.COUPON_CODE, null));
        }
        if (reservation.getComments() != null && !reservation.getComments().isEmpty()) {
            items.add(item(ReservationSummaryItemType.COMMENT_FOR_DRIVER, null));
        }
        if (reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null) {
            items.add(item(ReservationSummaryItemType.DRIVER_INFO_FINAL, null));
        }
        if (reservation.isRated()) {
            items.add(item(ReservationSummaryItemType.RATING_INFO, null));
        }
        return items;
    }

    /**
     * Rows without an address pass null. The two boolean flags are the same for every row this
     * screen builds.
     */
    private static ReservationSummaryItem item(ReservationSummaryItemType type, Ws_Address address) {
        return new ReservationSummaryItem(type, address, true, false);
    }

    /**
     * The rating dialog opens only for an unrated ride, so buildItems added no RATING_INFO row,
     * and the row appended here is the first one. The rated reservation returned by the server is
     * saved locally and then handed to the adapter. A failure shows the error message in a dialog
     * and leaves the list unchanged.
     */
    private void rateRide(Reservation reservation, int rating, String comment, double gratuityPercent, Double gratuityAmount) {
        disposables.add(reservationDataSource.rateTrip(reservation, rating, comment, gratuityPercent, gratuityAmount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rated -> {
                    reservationDataSource.saveReservation(rated);
                    if (rated.isRated()) {
                        items.add(item(ReservationSummaryItemType.RATING_INFO, null));
                    }
                    adapter.setReservation(rated);
                }, error -> new MessageDialog(this).show("Error", error.getMessage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen instead of navigating up the task stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing of pending fetches stops their callbacks from running on destroyed views. The
        // adapter is still null if the load failed or has not finished.
        disposables.clear();
        if (adapter != null) {
            adapter.recycle();
        }
        super.onDestroy();
    }
}
