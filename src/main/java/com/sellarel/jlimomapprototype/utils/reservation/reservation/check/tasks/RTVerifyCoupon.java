/*
 * Checks a reservation's coupon with the server before the chain moves on. start first refreshes
 * the Aleph fare id from the local database. It then calls CouponUtils.verifyCoupon only when a
 * coupon is set and, if the app is connected to Aleph, a fare id is present. Otherwise the task
 * succeeds at once with the reservation unchanged. The verification callback either applies the
 * returned coupon and succeeds, or ends the task with an error.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_InitParam;

import org.json.JSONException;

public class RTVerifyCoupon implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getTaskName() {
        return "RTVerifyCoupon";
    }

    RTVerifyCoupon (Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationTask.IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start");
        if(reservation != null) {
            // The fare id is looked up again by job id and car class id unless it is exactly an
            // empty string. If no row is found, the current id stays in place.
            if(reservation.getJobObj().getAlephFareId() == null || !reservation.getJobObj().getAlephFareId().equals("")) {
                DbProvider db = new DbProvider(getContext());
                JobFareObj jobFareObj = db.getFareId(reservation.getJobId(), reservation.getCarClass().getCarClass().getCarClassId());
                if (jobFareObj != null) {
                    reservation.getJobObj().setAlephFareId(jobFareObj.getFareId());
                }
            }
        }
        // For example, when connected to Aleph with no fare id after the lookup, the coupon is not
        // checked and the task still succeeds. When not connected, the check runs whatever the
        // fare id is.
        if (reservation != null && reservation.getCoupon() != null && ((AppState.getInitParameters(getContext()).isConnectedToAleph() && (reservation.getJobObj().getAlephFareId() != null))
                || !AppState.getInitParameters(getContext()).isConnectedToAleph())) {
            try {
                CouponUtils.verifyCoupon(getContext(), reservation.getCoupon().getCouponCd(), reservation.getJobObj(), new CouponUtils.VerifyCouponCallback() {
                    @Override
                    public void onSuccess(Ws_Coupon coupon) {
                        // The server coupon is applied only when its code equals the one on the
                        // reservation. A null coupon, a null code or a different code ends the
                        // task with an error dialog.
                        if (coupon != null && reservation != null && reservation.getCoupon()!= null && coupon.getCouponCd()!= null && coupon.getCouponCd().equals(reservation.getCoupon().getCouponCd())) {
                            reservation.updateCoupone(coupon, context);
                            callback.onTaskSuccess(reservation, RTVerifyCoupon.this);
                        } else {
                            callback.onError("Error", "Can Not Verify coupon (coupon == null from server)", IReservationTask.ErrorDisplayType.DIALOG, RTVerifyCoupon.this);
                        }
                    }



                    @Override
                    public void onError (String msg){
                        // This drops the coupon, shows a warning and ends the task without a
                        // second message.
                        reservation.setCoupon(null);
                        new MessageDialog(getContext()).show("Coupon Warning", msg);
                        callback.onError("", "", IReservationTask.ErrorDisplayType.NONE, RTVerifyCoupon.this);
                    }

                });
            } catch (JSONException e) {
                // Thrown by verifyCoupon itself before any callback runs. It ends the task with a
                // dialog.
                callback.onError("Error", "Can Not Verify coupon", IReservationTask.ErrorDisplayType.DIALOG, this);
                e.printStackTrace();
            }
        } else {
            callback.onTaskSuccess(reservation, this);
        }

    }


}
