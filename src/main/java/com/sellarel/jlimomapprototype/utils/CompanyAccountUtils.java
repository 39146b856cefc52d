/*
 * Wraps the company-account server operations (add, check, add with e-mail verification, edit,
 * remove) as asynchronous JSON-RPC calls, and also decides locally whether an account is blocked
 * for a reservation's car class. Each request method builds a param object that carries the device
 * id from DeviceUtils, stores its Gson form under the "params" key, and calls a named remote
 * method on a new JsonRpcJavaClient made from Config's auth token and servlet URL. A reply is
 * parsed into a Ws_Base-style result, and a non-empty error string goes to the caller's onError,
 * otherwise onSuccess. The methods share no state, so they can be called in any order.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.param.Ws_AddAccountWithEmailVerficationParam;
import com.sellarel.ws.obj.param.Ws_AddCompanyAccountParam;
import com.sellarel.ws.obj.param.Ws_EditCompanyAccountParam;
import com.sellarel.ws.obj.param.Ws_RemoveCompanyAccountParam;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_AddAccountWithEmailVerificationResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAccountUtils {

    /**
     * Calls the remote "AddCompanyAccount" method. The reply is parsed as Ws_SavePaymentResult,
     * but only its error field is read, so the caller's onSuccess carries no data.
     */
    public static void addCompanyAccount(Context ctxt, String compId, int customerId, String accountNum,
                                         String pin, boolean useDefaultAccount, final AddCompanyAccountCallback callback){
        // A client is built on every call, so the token and URL are read from Config at call time,
        // and a changed token applies to the next request.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_AddCompanyAccountParam param = new Ws_AddCompanyAccountParam(compId, DeviceUtils.getDeviceId(ctxt), customerId, accountNum, pin, useDefaultAccount);

            //Create a json object
            JSONObject json = new JSONObject();
            // The request body is a single "params" entry that holds the Gson-serialized param
            // object, and the server-side method reads its arguments from that entry.
            json.put("params", GsonUtils.toJson(param));

            client.call("AddCompanyAccount", json,  new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    // A successful transport reply with a null result is still reported as a
                    // failure, using this fixed message.
                    if(result != null){
                        try {
                            Ws_SavePaymentResult ws_Base = GsonUtils.fromJson(result.toString(), Ws_SavePaymentResult.class);
                            // Success means the error string is null or empty. For example, error
                            // "" leads to onSuccess, and error "Invalid PIN" leads to
                            // onError("Invalid PIN").
                            if(ws_Base.getError() != null && !"".equals(ws_Base.getError())){
                                callback.onError(ws_Base.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception e){
                            // This catch also wraps the call to callback.onSuccess, so an
                            // exception thrown by the caller's own onSuccess is reported here
                            // through onError as well.
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException ex) {
                    callback.onError(ex.getMessage());
                }
            });

        } catch (JSONException e) {
            // Only a JSONException from json.put reaches this point, and in that case no request
            // is sent and the error is reported at once on the calling thread.
            callback.onError(e.getMessage());
            e.printStackTrace();
        }

    }
    
    /**
     * Follows the same flow as addCompanyAccount but calls "CheckCompanyAccount". It sends a null
     * company id and customer id 0, so only the device id, account number, pin and default flag
     * carry information.
     */
    public static void checkCompanyAccount(Context ctxt,  String accountNum,
			String pin, boolean useDefaultAccount, final AddCompanyAccountCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_AddCompanyAccountParam param = new Ws_AddCompanyAccountParam(null, DeviceUtils.getDeviceId(ctxt), 0, accountNum, pin, useDefaultAccount);

            //Create a json object
            JSONObject json = new JSONObject();
            json.put("params", GsonUtils.toJson(param));

            client.call("CheckCompanyAccount", json,  new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if(result != null){
                        try {
                            Ws_SavePaymentResult ws_Base = GsonUtils.fromJson(result.toString(), Ws_SavePaymentResult.class);
                            if(ws_Base.getError() != null && !"".equals(ws_Base.getError())){
                                callback.onError(ws_Base.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception e){
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException ex) {
                    callback.onError(ex.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Shared by addCompanyAccount and checkCompanyAccount. onError receives either the server's
     * error text, an exception message, or the fixed null-data message.
     */
    public interface AddCompanyAccountCallback{
        void onSuccess();
        void onError(String mssg);
    }


    public static void addAccountWithEmailVerification(Context ctxt, int customerId, String accountId, final AddAccountWithEmailVerificationCallback callback){
        // Passes null for both e-mail and verification code.
        addAccountWithEmailVerification(ctxt, customerId, accountId, null, null, callback);
    }

    /**
     * email and verificationCd: an e-mail in the account's domain and the code its check gave;
     * without them the profile's own e-mail is used.
     */
    public static void addAccountWithEmailVerification(Context ctxt, int customerId, String accountId, String email, String verificationCd, final AddAccountWithEmailVerificationCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_AddAccountWithEmailVerficationParam param = new Ws_AddAccountWithEmailVerficationParam(customerId, DeviceUtils.getDeviceId(ctxt), accountId, email, verificationCd);

            //Create a json object
            JSONObject json = new JSONObject();
            json.put("params", GsonUtils.toJson(param));

            client.call("AddAccountWithEmailVerification", json,  new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if(result != null){
                        try {
                            // Unlike the other calls, the parsed result object is handed whole to
                            // onSuccess, so the caller can read fields the server returns.
                            Ws_AddAccountWithEmailVerificationResult ws_saveObj = GsonUtils.fromJson(result.toString(), Ws_AddAccountWithEmailVerificationResult.class);
                            if(ws_saveObj.getError() != null && !"".equals(ws_saveObj.getError())){
                                callback.onError(ws_saveObj.getError());
                            } else {
                                callback.onSuccess(ws_saveObj);
                            }
                        } catch (Exception e){
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException ex) {
                    callback.onError(ex.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }

    }

    public interface AddAccountWithEmailVerificationCallback{
        void onSuccess(Ws_AddAccountWithEmailVerificationResult result);
        void onError(String mssg);
    }


    /**
     * Sends the whole Ws_MobileAccount to "EditCompanyAccount". The reply is parsed only as a
     * plain Ws_Base to check its error field.
     */
    public static void editCompanyAccount(Context ctxt, int customerId, Ws_MobileAccount mobAcct, final EditCompanyAccountCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_EditCompanyAccountParam param = new Ws_EditCompanyAccountParam(DeviceUtils.getDeviceId(ctxt), customerId, mobAcct );

            //Create a json object
            JSONObject json = new JSONObject();
            json.put("params", GsonUtils.toJson(param));

            client.call("EditCompanyAccount", json,  new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if(result != null){
                        try {
                            Ws_Base ws_Base = GsonUtils.fromJson(result.toString(), Ws_Base.class);
                            if(ws_Base.getError() != null && !"".equals(ws_Base.getError())){
                                callback.onError(ws_Base.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception e){
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException ex) {
                    callback.onError(ex.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }

    }

    public interface EditCompanyAccountCallback{
        void onSuccess();
        void onError(String mssg);
    }

    /**
     * Calls "RemoveCompanyAccount", identifying the account by company id and cardId together with
     * the customer and device.
     */
    public static void removeCompanyAccount(Context ctxt, String compId, int customerId, String cardId, final RemoveCompanyAccountCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_RemoveCompanyAccountParam param = new Ws_RemoveCompanyAccountParam(compId, DeviceUtils.getDeviceId(ctxt), customerId, cardId);

            //Create a json object
            JSONObject json = new JSONObject();
            json.put("params", GsonUtils.toJson(param));

            client.call("RemoveCompanyAccount", json,  new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if(result != null){
                        try {
                            Ws_Base ws_Base = GsonUtils.fromJson(result.toString(), Ws_Base.class);
                            if(ws_Base.getError() != null && !"".equals(ws_Base.getError())){
                                callback.onError(ws_Base.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception e){
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException ex) {
                    callback.onError(ex.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }

    }

    public interface RemoveCompanyAccountCallback{
        void onSuccess();
        void onError(String mssg);
    }


    /**
     * Returns true in either of two cases: the reservation's car class id is in the account's
     * restricted list, or service levels are enabled and the local database has no car class with
     * that id for the account's company. Otherwise it returns false. A null account or null
     * reservation always gives false.
     */
    public static boolean checkAcctPaymentMatchCarClass(Context ctxt, Reservation reservation, Ws_MobileAccount acct){
        if( acct != null && acct.getRestrictedCarClasses()!= null ){
            // The first restricted id equal to the reservation's car class id returns true. For
            // example, restricted ["12","15"] with car class "15" returns true on the second pass.
            for (String restrictedCarClassId : acct.getRestrictedCarClasses()) {
                if( reservation != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null
                   &&  reservation.getCarClass().getCarClass().getCarClassId() != null  && restrictedCarClassId.equals(reservation.getCarClass().getCarClass().getCarClassId())){
                     return true;
                }
            }
        }
        
        // The database check runs only when the init parameters turn on service levels and the
        // account has a company id.
        if( AppState.getInitParameters(ctxt).isUseServiceLevels() && acct!= null && acct.getCompId() != null
                && reservation != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null){
            DbProvider dbProvider = new DbProvider(ctxt);
            // As in the loop above, the reservation's car class chain is null-checked first, so a
            // missing car class skips this lookup.
            if( dbProvider.getCarClass( reservation.getCarClass().getCarClass().getCarClassId(), acct.getCompId()) == null ){
                return true;
            }
        }
        
        // Reached when the id is not restricted and either service levels are off or the database
        // lookup found a car class.
        return false;
    }

}
