/*
 * Verifies a coupon code with the server through one asynchronous "VerifyCoupon" JSON-RPC call.
 * The request carries the code, the job, the device identifier and the current profile's phone,
 * e-mail and customer id, and the parsed Ws_Coupon or an error message is handed to the caller's
 * callback.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.param.Ws_CouponParam;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponUtils {

    public static final String TAG = CouponUtils.class.getName();

    public interface VerifyCouponCallback {
        void onSuccess(Ws_Coupon couponResult);

        void onError(String message);
    }

    /**
     * A JSONException from building the request is thrown to the caller instead of being passed to
     * the callback.
     */
    public static void verifyCoupon(Context ctxt, final String couponCode,
                                    final Ws_JobObj ws_jobObj,
                                    final VerifyCouponCallback callback) throws JSONException {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject json = new JSONObject();

        Ws_CouponParam param = new Ws_CouponParam();
        param.setCouponCode(couponCode);
        param.setAndroidPhoneNumber(DeviceUtils.getDeviceIdentifier(ctxt));
        param.setPhoneNumber(AppState.getCurrentProfile(ctxt, false).getPhoneNumber());
        param.setEmail(AppState.getCurrentProfile(ctxt, false).getEmail());
        // The numeric customer id is sent as a string.
        param.setCustId(String.valueOf(AppState.getCurrentProfile(ctxt, false).getCustId()));
        param.setWs_JobObj(ws_jobObj);

        json.put("params", GsonUtils.toJson(param));
        client.call("VerifyCoupon", json, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        // When the result is null, the method ends here without calling either
                        // callback method.
                        if (result != null) {
                            try {
                                Ws_Coupon couponResult = GsonUtils.fromJson(result.toString(), Ws_Coupon.class);

                                // An error that is null or empty counts as a valid coupon, and the
                                // whole Ws_Coupon is passed on to onSuccess.
                                if (couponResult.getError() != null && !couponResult.getError().isEmpty()) {
                                    callback.onError(couponResult.getError());
                                } else {
                                    callback.onSuccess(couponResult);
                                }
                            } catch (Exception e) {
                                callback.onError(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(JsonRpcException ex) {
                        // Transport errors are logged with this class's TAG before they are
                        // forwarded.
                        Logger.print(TAG, "error " +ex.getMessage());
                        callback.onError(ex.getMessage());
                    }
                }
        );
    }

}
