/*
 * Sends a job-related text message to a driver through the JSON-RPC method SendMsgToDriver and
 * reports the outcome on the caller's callback. The parameters are serialized with Gson under the
 * "params" field. A reply with a non-empty error field, a null reply or a transport failure goes
 * to onError with a message; any other reply goes to onSuccess.
 */
package com.sellarel.jlimomapprototype.utils;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.reservationsammary.ReservationSummaryActivity;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.param.Ws_SendMsgToDriverParam;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgUtils {
    // Send message to Driver
    public static void sendMessageToDriver(String deviceId, int jobID, int custId, String cmpyId, int dispatcherId, String place, String messBody,
                                           final SendMessageToDriverCallback  callback) {

        // A new client is built on every call from the current auth token and servlet URL, so
        // configuration changes apply to the next message sent.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        JSONObject cmd = new JSONObject();
        Ws_SendMsgToDriverParam param = new Ws_SendMsgToDriverParam(deviceId, jobID, custId, cmpyId, dispatcherId, place, messBody);
        try {
            cmd.put("params",  GsonUtils.toJson(param));
        } catch (JSONException je) {je.printStackTrace(); }


        client.call("SendMsgToDriver", cmd, new JsonRpcClient.Callback() {

            @Override
            public void onSuccess(Object data) {
                if(data != null) {
                    final Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);

                    // An empty error string counts as success, the same as a missing one.
                    if (result.getError() != null && !"".equals(result.getError())) {
                        callback.onError(result.getError());
                    } else {
                        callback.onSuccess();
                    }
                } else {
                    // should never happen, but just in case
                    callback.onError("Unknown error - data is null");
                }
            }            @Override
            public void onError(JsonRpcException caught) {
                // Transport failures are logged under the reservation summary tag before their
                // message is passed on to the caller.
                Logger.print(ReservationSummaryActivity.TAG, "error " + caught.getMessage());
                callback.onError(caught.getMessage());
            }
        });
    }

    public interface SendMessageToDriverCallback {
        void onSuccess();
        void onError(String error);
    }
}
