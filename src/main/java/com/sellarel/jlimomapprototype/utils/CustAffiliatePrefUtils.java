/*
 * Reads and saves a customer's affiliate preferences through two asynchronous JSON-RPC calls,
 * "GetCustAffPref" and "SaveCustAffPref". Each request is keyed by customer id and device id, sent
 * on a new client built from Config's token and URL, and answered through its own callback
 * interface.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;
import com.sellarel.ws.obj.param.Ws_CustAffPrefParam;
import com.sellarel.ws.obj.param.Ws_SaveCustAffPrefParam;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustAffiliatePrefUtils {

    private static String TAG = CustAffiliatePrefUtils.class.getName();

    public interface CustAffPrefCallback {
        void onSuccess(Ws_CustAffPref custAffPref);
        void onError(String message);
    }

    /**
     * A JSONException from building the request is thrown to the caller. The reply is parsed as
     * Ws_CustAffPref, and a non-empty error field goes to onError.
     */
    public static void getCustAffPrefByCustId(Context ctxt, final int custId, final CustAffPrefCallback callback) throws JSONException {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject json = new JSONObject();
        json.put("params", GsonUtils.toJson(new Ws_CustAffPrefParam(custId, DeviceUtils.getDeviceId(ctxt))));
        client.call("GetCustAffPref", json, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        // When the result is null, neither callback method is called.
                        if (result != null) {
                            try {
                                Ws_CustAffPref custAffPrefResult = GsonUtils.fromJson(result.toString(), Ws_CustAffPref.class);

                                if (custAffPrefResult.getError() != null && !custAffPrefResult.getError().isEmpty()) {
                                    callback.onError(custAffPrefResult.getError());
                                } else {
                                	
                                    callback.onSuccess(custAffPrefResult);
                                }
                            } catch (Exception e) {
                                // A parse failure, or an exception thrown from the caller's
                                // onSuccess, ends up here as onError.
                                callback.onError(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(JsonRpcException ex) {
                        Logger.print(TAG, "error " +ex.getMessage());
                        callback.onError(ex.getMessage());
                    }
                }
        );
    }

    public interface SaveCustAffPrefCallback {
        void onSuccess();
        void onError(String message);
    }

    /**
     * The item list is attached to the param object and serialized together with the customer and
     * device ids.
     */
    public static void SaveCustAffPrefByCustId(Context ctxt, final int custId, List<Ws_CustAffPrefItem> custAffPrefItems,
                                               final SaveCustAffPrefCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject json = new JSONObject();
        Ws_SaveCustAffPrefParam param = new Ws_SaveCustAffPrefParam(custId, DeviceUtils.getDeviceId(ctxt));
        param.setAffiliateCustPrefItems(custAffPrefItems);
        try {
            json.put("params", GsonUtils.toJson(param));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getLocalizedMessage());
        }
        client.call("SaveCustAffPref", json, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The reply body is not parsed, so any reply that reaches this method is
                        // reported as success.
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(JsonRpcException ex) {
                        Logger.print(TAG, "error " +ex.getMessage());
                        // Transport errors are logged with this class's TAG before the message is
                        // forwarded.
                        callback.onError(ex.getMessage());
                    }
                }
        );
    }

}
