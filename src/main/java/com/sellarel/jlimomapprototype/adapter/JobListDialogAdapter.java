/*
 * Binds a list of jobs to rows that show the requested time, a status label and the pickup and
 * drop-off addresses, and reports a tapped row's job to a listener. getView reuses row views
 * through a ViewHolder kept in each row's tag, so findViewById runs only when a row is first
 * inflated. Each bind reads the job straight from the constructor's list by position. A no-op
 * listener stands in until one is set, so taps never need a null check.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.Calendar;
import java.util.List;

public class JobListDialogAdapter extends ArrayAdapter<Ws_JobObj> {
    private Context context;
    private LayoutInflater inflater;
    private List<Ws_JobObj> listOfJobs;
    /**
     * Fill and border paints are built once in the constructor and shared by every row's pickup
     * and drop-off markers, so changing them here changes all rows.
     */
    private Paint circlePaint = new Paint();
    private Paint circleBorderPaint = new Paint();
    /**
     * Captured when the adapter is created and never refreshed, so getTime() always returns that
     * moment rather than the current time.
     */
    private Calendar calendar = Calendar.getInstance();

    public JobListDialogAdapter(Context context, int resource, List<Ws_JobObj> objects) {
        super(context, resource, objects);
        this.listOfJobs = objects;
        this.context = context;
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        circleBorderPaint.setColor(Color.GRAY);
        circleBorderPaint.setAntiAlias(true);
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(2);
    }

    private JobListDialogOnClickListener callback;

    /**
     * No-op listener returned by getCallback while no listener is set, so clicks on rows are
     * silently ignored instead of failing.
     */
    private JobListDialogOnClickListener DEFAULT_CALLBACK = new JobListDialogOnClickListener() {
        @Override
        public void onJobObjectSelected(Ws_JobObj qJobObj) {
        }
    };

    public JobListDialogOnClickListener getCallback() {
        return callback == null ? DEFAULT_CALLBACK : callback;
    }

    public void setJobObjectOnClickListener(JobListDialogOnClickListener callback) {
        this.callback = callback;
    }

    /**
     * Creates the inflater on first use and reuses it for every later row.
     */
    private LayoutInflater getLayoutInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(this.context);
        }
        return inflater;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
        // Only new rows look up their child views; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_job_group_item, null);

            TrTextView reqDateTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_date_tv);
            TrTextView editViewTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_edit_view_tv);

            VerticalLineView puVLV = (VerticalLineView) convertView.findViewById(R.id.li_job_group_item_pu_vlv);
            VerticalLineView doVLV = (VerticalLineView) convertView.findViewById(R.id.li_job_group_item_do_vlv);

            TrTextView puAddrTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_pu_address_tv);
            TrTextView doAddrTV = (TrTextView) convertView.findViewById(R.id.li_job_group_item_do_address_tv);

            convertView.setTag(new ViewHolder(reqDateTV, editViewTV, puVLV, doVLV, puAddrTV, doAddrTV));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Marker setup runs on every bind with the same values: the pickup marker gets the BOTTOM
        // center-line type and the drop-off marker gets TOP, both with the shared paints.
        holder.puVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.BOTTOM);
        holder.puVLV.setCirclePaint(circlePaint);
        holder.puVLV.setCircleBorderPaint(circleBorderPaint);
        holder.puVLV.setDrawCircle(true);
        holder.puVLV.setDrawCircleBorder(true);
        holder.puVLV.setIsTablet(isTablet);

        holder.doVLV.setCenterLineViewType(VerticalLineView.CenterLineViewType.TOP);
        holder.doVLV.setCirclePaint(circlePaint);
        holder.doVLV.setCircleBorderPaint(circleBorderPaint);
        holder.doVLV.setDrawCircle(true);
        holder.doVLV.setDrawCircleBorder(true);
        holder.doVLV.setIsTablet(isTablet);

        // Tags the status label with this row's job on every bind, so a recycled row never carries
        // the tag of its previous job.
        holder.editViewTV.setTag(getJobObject(position));
        // A time is shown only for a non-ASAP job whose datetime is set and not earlier than the
        // adapter's creation time; any other job shows "ASAP" with a red label. This colour is a
        // default that the status block below replaces whenever a status is found.
        if (!getJobObject(position).isASAP() && getJobObject(position).getDatetime() != null && !getJobObject(position).getDatetime().before(calendar.getTime())) {
            holder.reqDateTV.setTrText(StringUtils.date2StringFull(getContext(), getJobObject(position).getDatetime()));
            holder.editViewTV.setTextColor(getContext().getResources().getColor(R.color.company_primary));
        } else {
            holder.reqDateTV.setTrText("ASAP");
            holder.editViewTV.setTextColor(Color.RED);
        }

        if (getJobObject(position) != null && getJobObject(position).getJobInfo() != null) {
            // Builds a fresh Reservation from the job only to derive its status; the status title
            // and colour then replace the label's date-based colour.
            Reservation reservation = Reservation.createNewReservation(getContext());
            reservation.updateReservation(getJobObject(position));
            Reservation.ReservationStatus status = ReservationUtils.getStatus(reservation, getJobObject(position).getJobInfo());
            if (status != null) {
                holder.editViewTV.setVisibility(View.VISIBLE);
                holder.editViewTV.setTrText(status.getTitle(false));
                holder.editViewTV.setTextColor(ReservationUtils.getStatusColor(status));
            } else {
                // The label is hidden here and shown again when a later job on this row has a status.
                holder.editViewTV.setVisibility(View.GONE);
            }
        } else {
            holder.editViewTV.setVisibility(View.GONE);
        }

        holder.puAddrTV.setTrText(getJobObject(position).getPUAddress().getLightAddress());
        holder.doAddrTV.setTrText(getJobObject(position).getDOAddress().isAsDirected() ? "AS DIRECTED" : getJobObject(position).getDOAddress().getLightAddress());

        // A new listener is set on each bind and captures this position, so a recycled row reports
        // the job it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCallback().onJobObjectSelected(getJobObject(position));
            }
        });
        return convertView;
    }

    /**
     * Reads the list passed to the constructor directly by position.
     */
    private Ws_JobObj getJobObject(int position) {
        return listOfJobs.get(position);
    }

    class ViewHolder {
        TrTextView reqDateTV;
        TrTextView editViewTV;
        VerticalLineView puVLV;
        VerticalLineView doVLV;
        TrTextView puAddrTV;
        TrTextView doAddrTV;

        public ViewHolder(TrTextView reqDateTV, TrTextView editViewTV, VerticalLineView puVLV, VerticalLineView doVLV, TrTextView puAddrTV, TrTextView doAddrTV) {
            this.reqDateTV = reqDateTV;
            this.editViewTV = editViewTV;
            this.puVLV = puVLV;
            this.doVLV = doVLV;
            this.puAddrTV = puAddrTV;
            this.doAddrTV = doAddrTV;
        }
    }

    /**
     * The interface used by {@link JobListDialogAdapter} to report the selected job.
     */
    public interface JobListDialogOnClickListener {
        /**
         * Receives the job at the tapped row's position, read from the list when the tap happens.
         */
        void onJobObjectSelected(Ws_JobObj job);
    }

}
