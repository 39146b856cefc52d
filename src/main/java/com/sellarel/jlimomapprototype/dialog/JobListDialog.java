/*
 * Wraps the given jobs in a JobListDialogAdapter inside a ListView and shows them with create-new
 * and cancel buttons. A row tap reaches this code through the adapter's listener; it closes the
 * dialog and hands that job on. The dismiss listener runs on every way the dialog closes, so
 * onDismiss follows onCreateNewReservation, onCancel and a row selection alike.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.JobListDialogAdapter;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.List;

/**
 * Lists the rides the customer already has before a new one is created: a tap opens that ride,
 * or a new ride can be created anyway, or the creation cancelled.
 */
public class JobListDialog {

    private final Context context;

    public JobListDialog(Context context) {
        this.context = context;
    }

    public void show(List<Ws_JobObj> jobs, final Callback callback) {
        JobListDialogAdapter adapter = new JobListDialogAdapter(context, R.layout.list_item_job_group_item, jobs);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // create, not show, so the dismiss listener can be set and the dialog captured by the row
        // listener before it appears.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.active_rides_title)
                .setView(listView)
                .setPositiveButton(R.string.create_new_ride, (d, which) -> callback.onCreateNewReservation())
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        dialog.setOnDismissListener(d -> callback.onDismiss());
        adapter.setJobObjectOnClickListener(job -> {
            // A tap on a row inside a custom view does not close an AlertDialog by itself, unlike
            // its buttons.
            dialog.dismiss();
            callback.onExistingReservationSelected(job);
        });
        dialog.show();
    }

    public interface Callback {
        void onCreateNewReservation();

        void onCancel();

        void onExistingReservationSelected(Ws_JobObj jobObject);

        void onDismiss();
    }
}
