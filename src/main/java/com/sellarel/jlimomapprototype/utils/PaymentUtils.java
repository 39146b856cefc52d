/*
 * Wraps the app's payment JSON-RPC calls and keeps a local database copy of each customer's
 * payment options. Each remote method builds a request parameter object, serializes it with Gson
 * under a "params" key and sends it. It then turns the reply into exactly one callback: onSuccess
 * with the parsed object, or onError with the server's error text, an exception message or a fixed
 * text. loadAndCachePayments fetches payments for every stored profile, rewrites each customer's
 * cached rows through cachePayments and copies app-wide settings into AppState. The
 * getAllPaymentOptions family later reads those rows back and expands each account into the card,
 * cash and voucher entries it offers.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.model.googlepay.GooglePayResObj;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.job.Ws_Confirmation;
import com.sellarel.ws.obj.param.Ws_AuthorizeWalletPayParam;
import com.sellarel.ws.obj.param.Ws_GetAccountAutocompleteParam;
import com.sellarel.ws.obj.param.Ws_GetAccountInfoParam;
import com.sellarel.ws.obj.param.Ws_GetPaymentsParam;
import com.sellarel.ws.obj.param.Ws_RemovePaymentParam;
import com.sellarel.ws.obj.param.Ws_SavePaymentParam;
import com.sellarel.ws.obj.param.Ws_ValidateAccountReqsParam;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.Ws_PaymentsByCustListRes;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidateReqsResult;
import com.sellarel.ws.obj.payment.account.Ws_AcctAutocompleteOptionsResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtils {

    public static final String TAG = PaymentUtils.class.getName();

    /**
     * Receives the result of loadAndCachePayments, which calls onSuccess only after every returned
     * customer's payments have been written to the database. serverMessage is null when no message
     * text was found.
     */
    public interface LoadPaymentsCallback {
        void onSuccess(Map<Integer, Ws_Payments> paymentMap, String serverMessage);

        void onError(String errorMsg);
    }

    /**
     * Receives the raw reply of getPaymentsInternal, keyed by customer id, before anything is
     * cached. serverMessage joins the top-level and per-customer messages, one per line, or is
     * null when all of them are empty.
     */
    public interface GetPaymentsCallback {
        void onSuccess(Map<Integer, Ws_Payments> paymentMap, String serverMessage);

        void onError(String errorMsg);
    }

    public interface GetAccountInfoCallback {
        void onSuccess(Ws_MobileAccount account);

        void onError(String errorMsg);
    }

    /**
     * On success, reqSeqAndValResult maps each requirement seq to the server's verdict, and
     * notValidFields lists the fields that failed. All of these values come from the reply, not
     * from the request.
     */
    public interface ValidateAcctReqsOnServerCallback {
        void onSuccess(String accDispId, HashMap<Integer, Boolean> reqSeqAndValResult, List<String> notValidFields);

        void onError(String errorMsg);
    }

    /**
     * seq and accountId are read back from the server reply. A caller can use them to tell which
     * field a late reply belongs to.
     */
    public interface AcctAutocompleteOptionsBySearchTextCallback {
        void onSuccess(short seq, String accountId, List<String> options);

        void onError(String errorMsg);
    }

    public interface SavePaymentCallback {
        void onSuccess(Ws_SavePaymentResult savePaymentResult);

        void onError(String errorMsg);
    }

    public interface RemovePaymentCallback {
        void onSuccess();

        void onError(String errorMsg);
    }

    public interface AuthorizeGooglePayCallback {
        void onSuccess(Ws_Confirmation confirmation);

        void onError(String errorMsg);
    }

    /**
     * Holds typed-in account credentials; the class itself never stores or sends them.
     */
    public static class AccountHolder {
        public String accountId;
        public String password;

        /**
         * Whitespace counts as empty, so an id of "  " or a null password makes the holder
         * invalid.
         */
        public boolean isValid() {
            return accountId != null && !accountId.trim().isEmpty()
                    && password != null && !password.trim().isEmpty();
        }
    }

    /**
     * Saves one payment for custId on the server. A null context returns at once and calls neither
     * callback. A non-empty error field in the reply goes to onError even though the call itself
     * succeeded.
     */
    public static void savePayment(
            final Context context,
            int custId,
            Ws_Payment payment,
            final SavePaymentCallback callback
    ) {
        if (context == null) {
            return;
        }

        // A new client is built for every call from the current token and URL in Config, so a
        // changed token applies to the next request.
        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_SavePaymentParam param = new Ws_SavePaymentParam(payment, DeviceUtils.getDeviceId(context), custId);
            // The company id goes on the request only when Config holds a non-empty value;
            // otherwise the parameter keeps whatever its constructor set.
            if (Config.getCompanyId() != null && !Config.getCompanyId().isEmpty()) {
                param.setCompId(Config.getCompanyId());
            }

            JSONObject paramObj = new JSONObject();
            // The whole Gson-serialized parameter object travels under the single "params" key.
            // Every remote method in this class uses the same wrapping.
            paramObj.put("params", GsonUtils.toJson(param));

            rpcClient.call("SavePayment", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            Ws_SavePaymentResult savePaymentResult = GsonUtils.fromJson(result.toString(), Ws_SavePaymentResult.class);
                            // The server reports business failures inside the result body. An
                            // error field that is null or "" counts as success; any other text
                            // becomes onError.
                            if (savePaymentResult.getError() != null && !"".equals(savePaymentResult.getError())) {
                                callback.onError(savePaymentResult.getError());
                            } else {
                                callback.onSuccess(savePaymentResult);
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException error) {
                    callback.onError(error.getMessage());
                }
            });

        } catch (JSONException e) {
            // A JSONException while building the request is reported synchronously, before any
            // network call starts.
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Defaults to a dialog rather than a toast.
     */
    public static void processServerMessage(Context context, Map<Integer, Ws_Payments> paymentMap) {
        processServerMessage(context, paymentMap, false);
    }

    /**
     * Each customer with a non-blank server message gets its own toast or dialog. Two customers
     * with messages give two separate dialogs titled "Payments".
     */
    public static void processServerMessage(Context context, Map<Integer, Ws_Payments> paymentMap, boolean showToast) {
        if (context == null || paymentMap == null) {
            return;
        }

        for (Integer custId : paymentMap.keySet()) {
            Ws_Payments payments = paymentMap.get(custId);
            if (payments.getServerMessage() != null && !payments.getServerMessage().trim().isEmpty()) {
                if (showToast) {
                    ToastUtils.showNotification(context, payments.getServerMessage(), Toast.LENGTH_LONG);
                } else {
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.show("Payments", payments.getServerMessage());
                }
            }
        }
    }

    /**
     * Sends the entered account requirement values, keyed by requirement seq, for server-side
     * validation of account accountDispId. Unlike savePayment, the device and company ids come
     * from the caller.
     */
    public static void validateAcctReqsOnServer(int custId,
                                                String deviceId,
                                                String compId,
                                                String accountDispId,
                                                HashMap<Integer, String> acctReqSeqAndVal,
                                                final ValidateAcctReqsOnServerCallback callback) {

        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_ValidateAccountReqsParam param = new Ws_ValidateAccountReqsParam(custId,
                    deviceId, compId, accountDispId, acctReqSeqAndVal);

            JSONObject paramObj = new JSONObject();
            paramObj.put("params", GsonUtils.toJson(param));

            rpcClient.call("ValidateAccountReqs", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            Ws_AccountValidateReqsResult validateReqsResult = GsonUtils.fromJson(result.toString(), Ws_AccountValidateReqsResult.class);
                            if (validateReqsResult.getError() != null && !"".equals(validateReqsResult.getError())) {
                                callback.onError(validateReqsResult.getError());
                            } else {
                                callback.onSuccess(validateReqsResult.getAcctDispId(), validateReqsResult.getAcctReqsValidationResult(), validateReqsResult.getNotValidFields());
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException error) {
                    callback.onError(error.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    public static void getAcctAutocompleteOptionsBySearchText(String deviceId,
                                                              int custId,
                                                              String compId,
                                                              String accountDispId,
                                                              String searchText,
                                                              Integer seq,
                                                              final AcctAutocompleteOptionsBySearchTextCallback callback) {

        // Searches with the given text, with the all-options flag off.
        getAcctAutocompleteOptionsBySearchText(deviceId, custId, compId, accountDispId, searchText, seq, false, callback);
    }

    public static void getAcctAutocompleteAllOptions(String deviceId,
                                                     int custId,
                                                     String compId,
                                                     String accountDispId,
                                                     Integer seq,
                                                     final AcctAutocompleteOptionsBySearchTextCallback callback) {

        // Passes a null search text and turns the all-options flag on, so the server is asked for
        // every option rather than matches.
        getAcctAutocompleteOptionsBySearchText(deviceId, custId, compId, accountDispId, null, seq, true, callback);
    }

    /**
     * Shared body of both autocomplete entry points; isAllOptions decides whether searchText is
     * used.
     */
    private static void getAcctAutocompleteOptionsBySearchText(String deviceId,
                                                               int custId,
                                                               String compId,
                                                               String accountDispId,
                                                               String searchText,
                                                               Integer seq,
                                                               boolean isAllOptions,
                                                               final AcctAutocompleteOptionsBySearchTextCallback callback) {

        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            // seq is narrowed to a short, so values above 32767 wrap (40000 becomes -25536). A
            // null seq throws NullPointerException, which the JSONException catch below does not
            // handle, so it reaches the caller.
            Ws_GetAccountAutocompleteParam param = new Ws_GetAccountAutocompleteParam(custId,
                    deviceId, compId, accountDispId, searchText, seq.shortValue());
            param.setAllOptions(isAllOptions);

            JSONObject paramObj = new JSONObject();
            paramObj.put("params", GsonUtils.toJson(param));

            rpcClient.call("GetAccountAutocompleteOptions", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            Ws_AcctAutocompleteOptionsResult acctAutocompleteOptionsResult = GsonUtils.fromJson(result.toString(), Ws_AcctAutocompleteOptionsResult.class);
                            if (acctAutocompleteOptionsResult.getError() != null && !"".equals(acctAutocompleteOptionsResult.getError())) {
                                callback.onError(acctAutocompleteOptionsResult.getError());
                            } else {
                                callback.onSuccess(acctAutocompleteOptionsResult.getSeq(), acctAutocompleteOptionsResult.getAcctDispId(), acctAutocompleteOptionsResult.getOptions());
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException error) {
                    callback.onError(error.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Removes the stored payment fopSeqNum for custId on the server; the local cache is left as it
     * is.
     */
    public static void removePayment(final Context context,
                                     int custId,
                                     int fopSeqNum,
                                     final RemovePaymentCallback callback) {

        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_RemovePaymentParam param = new Ws_RemovePaymentParam(custId, DeviceUtils.getDeviceId(context), fopSeqNum);

            JSONObject paramObj = new JSONObject();
            paramObj.put("params", GsonUtils.toJson(param));

            rpcClient.call("RemovePayment", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            // The reply is parsed as a save result, but only its error field is
                            // read; onSuccess carries no data.
                            Ws_SavePaymentResult removePaymentResult = GsonUtils.fromJson(result.toString(), Ws_SavePaymentResult.class);
                            if (removePaymentResult.getError() != null && !"".equals(removePaymentResult.getError())) {
                                callback.onError(removePaymentResult.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException error) {
                    callback.onError(error.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Asks for the payments of every id in customerIds in one request. The two boolean constructor
     * flags are passed as fixed values.
     */
    public static void getPaymentsInternal(final Context context,
                                           Set<Integer> customerIds,
                                           final GetPaymentsCallback callback) {

        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_GetPaymentsParam param = new Ws_GetPaymentsParam(DeviceUtils.getDeviceId(context), customerIds, true, false);

            JSONObject paramObj = new JSONObject();
            paramObj.put("params", GsonUtils.toJson(param));

            rpcClient.call("GetPaymentsByCustList", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    // A null context is reported through onError with the same "data is null" text
                    // as a null result.
                    if (result != null && context != null) {
                        try {
                            Ws_PaymentsByCustListRes paymentsByCustListRes = GsonUtils.fromJson(result.toString(), Ws_PaymentsByCustListRes.class);
                            if (paymentsByCustListRes.getError() != null && !"".equals(paymentsByCustListRes.getError())) {
                                callback.onError(paymentsByCustListRes.getError());
                            } else {
                                // The joined message is normalized so an empty string reaches the
                                // callback as null.
                                String serverMessage = getServerMessage(paymentsByCustListRes);
                                if (StringUtils.isNullOrEmpty(serverMessage)) {
                                    callback.onSuccess(paymentsByCustListRes.getPaymentMap(), null);
                                } else {
                                    callback.onSuccess(paymentsByCustListRes.getPaymentMap(), serverMessage);
                                }
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException error) {
                    callback.onError(error.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to authorize a wallet payment for jobId. jsonUnifiedToken is the JSON
     * payment response, which supplies the billing address, cardholder name and tokenized payment
     * data sent along with total and currency.
     */
    public static void authorizeWalletPay(final Context context,
                                          String jsonUnifiedToken,
                                          int jobId,
                                          int custId,
                                          double total,
                                          String currency,
                                          final AuthorizeGooglePayCallback callback) {

        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            GooglePayResObj googlePayResObj = GsonUtils.fromJson(jsonUnifiedToken, GooglePayResObj.class);

            String firstName = "";
            String lastName = "";

            // Reads through several nested getters; if any level is missing, the resulting
            // exception is caught below and reported as onError.
            String fullName = googlePayResObj.getPaymentMethodData().getInfo().getBillingAddress().getName();
            if (fullName == null) {
                fullName = "";
            } else {
                fullName = fullName.trim();
            }

            if (!fullName.isEmpty()) {
                // The name is split on the first run of whitespace only. "A B C" gives first "A"
                // and last "B C"; a single word leaves last empty.
                String[] splitName = fullName.split("\\s+", 2);

                firstName = splitName.length > 0 ? splitName[0] : "";
                lastName = splitName.length > 1 ? splitName[1] : "";
            }

            // The token structure is built before the body, so a token lacking any expected key
            // fails here, before any request is sent.
            Map<String, Object> payment = getPaymentObject(googlePayResObj);

            // The body is a plain map with fixed key names; the server reads these keys, so
            // renaming one changes the request.
            Map<String, Object> body = new HashMap<>();
            body.put("city", googlePayResObj.getPaymentMethodData().getInfo().getBillingAddress().getLocality());
            body.put("address1", googlePayResObj.getPaymentMethodData().getInfo().getBillingAddress().getAddress1());
            body.put("payment", payment);
            body.put("zip", googlePayResObj.getPaymentMethodData().getInfo().getBillingAddress().getPostalCode());
            body.put("state", googlePayResObj.getPaymentMethodData().getInfo().getBillingAddress().getAdministrativeArea());
            body.put("first", firstName);
            body.put("last", lastName);
            body.put("total", total);
            body.put("currency", currency);

            Ws_AuthorizeWalletPayParam param = new Ws_AuthorizeWalletPayParam();
            param.setJobId(jobId);
            param.setCustId(custId);
            param.setDeviceId(DeviceUtils.getDeviceId(context));
            param.setBody(body);

            JSONObject paramObj = new JSONObject();
            paramObj.put("params", GsonUtils.toJson(param));

            rpcClient.call("AuthorizeWalletPay", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            Ws_Confirmation confirmation = GsonUtils.fromJson(result.toString(), Ws_Confirmation.class);
                            // The error check uses isEmpty directly rather than comparing with "".
                            // An error of "" is still treated as success.
                            if (confirmation.getError() != null && !confirmation.getError().isEmpty()) {
                                callback.onError(confirmation.getError());
                            } else {
                                callback.onSuccess(confirmation);
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException error) {
                    callback.onError(error.getMessage());
                }
            });

        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Rebuilds the wallet token as nested maps for the request body. The token string is itself
     * JSON, so it is parsed a second time. Its signature, protocolVersion, signedMessage and
     * intermediateSigningKey (signedKey plus a list of signatures) are copied over. A missing key
     * throws JSONException, which is left to the caller.
     */
    private static Map<String, Object> getPaymentObject(GooglePayResObj googlePayResObj) throws JSONException {
        String token = googlePayResObj.getPaymentMethodData().getTokenizationData().getToken();
        JSONObject tokenJson = new JSONObject(token);

        Map paymentInner = new HashMap();
        paymentInner.put("signature", tokenJson.getString("signature"));
        paymentInner.put("protocolVersion", tokenJson.getString("protocolVersion"));
        paymentInner.put("signedMessage", tokenJson.getString("signedMessage"));

        JSONObject intermediateSigningKey = tokenJson.getJSONObject("intermediateSigningKey");

        Map intermediateKey = new HashMap();
        intermediateKey.put("signedKey", intermediateSigningKey.getString("signedKey"));

        // The signatures come out as a Java list of strings so they serialize as a JSON array
        // inside the map.
        JSONArray signaturesJson = intermediateSigningKey.getJSONArray("signatures");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < signaturesJson.length(); i++) {
            list.add(signaturesJson.getString(i));
        }

        intermediateKey.put("signatures", list);

        paymentInner.put("intermediateSigningKey", intermediateKey);

        Map<String, Object> payment = new HashMap<>();
        // "encrypted" holds a fixed marker string, and the copied token data sits beside it under
        // "paymentData".
        payment.put("encrypted", "googlePaymentToken");
        payment.put("paymentData", paymentInner);

        return payment;
    }

    private static Object jsonToJava(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject jsonOb = (JSONObject) json;
            Map map = new HashMap();
            Iterator keyIterator = jsonOb.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                map.put(key, jsonToJava(jsonOb.get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) json;
            List list = new ArrayList(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonToJava(jsonArray.get(i)));
            }
            return list;
        } else {
            return json;
        }
    }

    /**
     * Joins the top-level message and each customer's message, each followed by a newline. Top "A"
     * with customers "B" and "" gives "A\nB\n". The customer order follows the map's iteration
     * order, and a null reply gives "".
     */
    private static String getServerMessage(Ws_PaymentsByCustListRes paymentsByCustListRes) {
        StringBuilder serverMessage = new StringBuilder();

        if (paymentsByCustListRes != null) {
            if (!StringUtils.isNullOrEmpty(paymentsByCustListRes.getServerMessage())) {
                serverMessage.append(paymentsByCustListRes.getServerMessage()).append("\n");
            }

            Map<Integer, Ws_Payments> paymentsMapByCustId = paymentsByCustListRes.getPaymentMap();

            if (paymentsMapByCustId != null) {
                for (Ws_Payments payments : paymentsMapByCustId.values()) {
                    if (!StringUtils.isNullOrEmpty(payments.getServerMessage())) {
                        serverMessage.append(payments.getServerMessage()).append("\n");
                    }
                }
            }
        }

        return serverMessage.toString();
    }

    /**
     * Fetches one account's full details by company id and display id. Nothing is cached here;
     * loadAccountInfoFromServer adds the saving step.
     */
    public static void getAccountInfo(final Context context,
                                      int custId,
                                      String compId,
                                      String accountDispID,
                                      final GetAccountInfoCallback callback) {

        JsonRpcJavaClient rpcClient = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        try {
            Ws_GetAccountInfoParam param = new Ws_GetAccountInfoParam(custId, DeviceUtils.getDeviceId(context), compId, accountDispID);

            JSONObject paramObj = new JSONObject();
            paramObj.put("params", GsonUtils.toJson(param));

            rpcClient.call("GetAccountInfo", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            Ws_MobileAccount acct = GsonUtils.fromJson(result.toString(), Ws_MobileAccount.class);
                            if (acct.getError() != null && !"".equals(acct.getError())) {
                                callback.onError(acct.getError());
                            } else {
                                callback.onSuccess(acct);
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException error) {
                    callback.onError(error.getMessage());
                }
            });

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Entry point that opens a new DbProvider before delegating.
     */
    public static void saveAccount(Context context, int custId, Ws_MobileAccount acct) {
        saveAccount(new DbProvider(context), context, custId, acct);
    }

    /**
     * Stores one account under every payment type it qualifies for. A cash account is saved as
     * "CH" by the first test and again as "CA" by the last. An account with no display id is
     * ignored.
     */
    private static void saveAccount(DbProvider dbProvider, Context context, int custId, Ws_MobileAccount acct) {
        if (acct == null || acct.getAccountDispId() == null || acct.getAccountDispId().isEmpty()) return;

        // Lets callers pass null and still get a provider built from the context.
        if (dbProvider == null) {
            dbProvider = new DbProvider(context);
        }
        if (acct.isChargeAccount() || acct.isCcAccount() || acct.isCashAccount()) {
            dbProvider.savePaymentAcct(custId, acct, "CH");
        }
        // voucher accounts are stored only when the requirement with seq 100 is present
        if (acct.getReqs() != null && acct.getReqs().stream().anyMatch(req -> req.getSeq() != null && req.getSeq() == 100)) {
            if (acct.isCvAccount()) {
                dbProvider.savePaymentAcct(custId, acct, "CV");
            }
            if (acct.isPvAccount()) {
                dbProvider.savePaymentAcct(custId, acct, "PV");
            }
        }
        // This runs even when the account was already stored as "CH" above, so a cash account ends
        // up with two rows.
        if (acct.isCashAccount()) {
            dbProvider.savePaymentAcct(custId, acct, "CA");
        }
    }

    /**
     * Replaces everything cached for custId with the given server payments. The old rows are
     * deleted first, then synthetic rows are added for card-in-car and cash, along with real card
     * and wallet rows and every account. A fixed negative fopSeqNum marks each synthetic row: -98
     * for card-in-car, -99 for cash.
     */
    private static void cachePayments(Context context, Ws_Payments payments, int custId) {

        DbProvider dbProvider = new DbProvider(context);
        // Deleting first keeps removed payments from lingering and keeps repeated refreshes from
        // piling up duplicates.
        dbProvider.deletePayments(custId);

        boolean isDefaultCreditCardExist = false;
        boolean isCreditCardExist = false;

        // When card-in-car is on, the single card-in-car row stands in for the whole card list,
        // and no individual cards are cached.
        if (payments.isCcInCar()) {
            PaymentObj paymentObj = new PaymentObj();
            paymentObj.setDefault(false);
            paymentObj.setDisplayStr("Credit card in car");
            paymentObj.setFopSeqNum(-98L);
            paymentObj.setPaymentType("CC");
            dbProvider.savePayment(custId, paymentObj);

        } else {
            if (payments.getCreditCards() != null && !payments.getCreditCards().isEmpty()) {
                for (Ws_Payment ws_payment : payments.getCreditCards()) {

                    // Only recognized card brands and wallet ("GP") entries are cached from the
                    // card list; other types in it are skipped.
                    if (ws_payment.isCreditCard() || "GP".equals(ws_payment.getType())) {

                        PaymentObj paymentObj = new PaymentObj();

                        isCreditCardExist = true;
                        if (ws_payment.getIsDefault()) {
                            isDefaultCreditCardExist = true;
                        }

                        paymentObj.setDefault(ws_payment.getIsDefault());

                        if ("GP".equals(ws_payment.getType())) {
                            paymentObj.setDisplayStr("Google Pay");
                        } else {
                            // Card rows show the card's display number, which requires
                            // getCreditCardInfo to be present for non-wallet entries.
                            paymentObj.setDisplayStr(ws_payment.getCreditCardInfo().getDisplayNumber());
                        }

                        paymentObj.setFopSeqNum(ws_payment.getSeqInt());
                        paymentObj.setPaymentType(ws_payment.getType());
                        paymentObj.setBlockedForFraud(ws_payment.isBlockedForFraud());

                        // Carrying the parent account id and company id lets
                        // getAccountPaymentObjects later attach this card to its account.
                        if (ws_payment.getCreditCardInfo() != null) {
                            paymentObj.setCreditCardInfo(ws_payment.getCreditCardInfo());
                            if (ws_payment.getCreditCardInfo().getAcctDispId() != null) {
                                paymentObj.setParentAcctDispId(ws_payment.getCreditCardInfo().getAcctDispId());
                            }
                            if (ws_payment.getCreditCardInfo().getAcctCompId() != null) {
                                paymentObj.setCompId(ws_payment.getCreditCardInfo().getAcctCompId());
                            }
                        }

                        dbProvider.savePayment(custId, paymentObj);
                    }
                }
            }
        }

        if (payments.isCashEnabled()) {
            PaymentObj paymentObj = new PaymentObj();
            // Cash becomes default when there are no cards, no card is default, or card-in-car is
            // on. With two cards and neither default, cash is default; with one default card it is
            // not.
            paymentObj.setDefault(!isCreditCardExist || !isDefaultCreditCardExist || payments.isCcInCar());
            paymentObj.setDisplayStr("CASH");
            paymentObj.setFopSeqNum(-99L);
            paymentObj.setPaymentType("CA");
            dbProvider.savePayment(custId, paymentObj);
        }

        // Accounts are saved in server order. The first account saved while DbProvider reports no
        // default payment becomes the default, so later accounts stay non-default.
        if (payments.getAccounts() != null && !payments.getAccounts().isEmpty()) {
            for (Ws_MobileAccount account : payments.getAccounts()) {
                saveAccount(dbProvider, context, custId, account);
                if (dbProvider.getDefaultPayment(custId) == null) {
                    account.setDefault(true);
                    dbProvider.setDefaultPayment(custId, account.getAccountDispId());
                }
            }
        }
    }

    /**
     * Collects the ids of every stored profile plus the current profile's id, then fetches and
     * caches all their payments. The set drops duplicates, so a current profile that is also
     * stored is requested once.
     */
    public static void loadAndCachePayments(final Context context, final LoadPaymentsCallback callback) {
        Set<Integer> customerIds = new HashSet<>();

        DbProvider dbProvider = new DbProvider(context);
        List<Ws_Profile> profiles = dbProvider.getAllProfiles();
        if (profiles != null) {
            for (Ws_Profile profile : profiles) {
                customerIds.add(profile.getCustId());
            }
        }

        int currentCustId = AppState.getCurrentProfile(context, false).getCustId();
        // Only a positive id is added, so a signed-out current profile adds nothing.
        if (currentCustId > 0) {
            customerIds.add(currentCustId);
        }

        getPaymentsInternal(context, customerIds, new GetPaymentsCallback() {
            @Override
            public void onSuccess(Map<Integer, Ws_Payments> paymentMap, String serverMessage) {
                if (context != null && paymentMap != null) {
                    for (Integer custId : paymentMap.keySet()) {
                        cachePayments(context, paymentMap.get(custId), custId);
                        // For each customer cached, this inner loop walks all returned payment
                        // sets. The gateway info and wallet flag in AppState end up taken from the
                        // last non-null set visited.
                        if (paymentMap.values().size() > 0) {
                            DbProvider dbProvider = new DbProvider(context);
                            for (Ws_Payments payments : paymentMap.values()) {
                                if (payments != null) {
                                    // Gateway info is cleared when a set lacks it, unlike the
                                    // company name below, which is only replaced by a non-null
                                    // value.
                                    if (payments.getPayrixGatewayInfo() != null) {
                                        AppState.setPayrixGatewayInfo(context, payments.getPayrixGatewayInfo());
                                    } else {
                                        AppState.setPayrixGatewayInfo(context, null);
                                    }
                                    AppState.getInitParameters(context).setUsePayrixCcGateway(payments.isUsePayrixCcGateway());
                                    AppState.setIsGooglePayEnabled(context, payments.isGooglePayEnabled());

                                    if (payments.getCompNameOnCcStatement() != null) {
                                        AppState.setCompanyNameOnCcStatement(context, payments.getCompNameOnCcStatement());
                                    }

                                    if (payments.getAccounts() != null && payments.getAccounts().size() > 0) {
                                        for (Ws_MobileAccount acc : payments.getAccounts()) {
                                            if (acc != null) {
                                                // Each misc charge an account is allowed to use is
                                                // passed to the database one item at a time.
                                                if (acc.getAccessMiscCharge() != null && acc.getAccessMiscCharge().size() > 0) {
                                                    for (Ws_MiscChargeLkupItem charge : acc.getAccessMiscCharge()) {
                                                        dbProvider.updateWs_MiscChargeLkupItem(charge);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after all customers are cached, so the callback can read fresh data
                    // from the database.
                    callback.onSuccess(paymentMap, serverMessage);
                }
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    /**
     * Builds one combined option list across all stored profiles with positive ids, each option
     * tagged with its profile. With no stored profiles, it falls back to the current profile and
     * takes the cash flag from the init parameters.
     */
    public static List<PaymentObj> getAllPaymentOptionsForAllProfiles(Context context, boolean isGetCashObject) {
        List<PaymentObj> allPaymentOptions = new ArrayList<>();
        DbProvider dbProvider = new DbProvider(context);
        List<Ws_Profile> profiles = dbProvider.getAllProfiles();
        if (profiles != null && profiles.size() > 0) {
            for (Ws_Profile profile : profiles) {
                if (profile.getCustId() > 0) {
                    List<PaymentObj> allProfilePaymentOptions = getAllPaymentOptions(context, isGetCashObject, profile);
                    allPaymentOptions.addAll(allProfilePaymentOptions);
                }
            }
        } else {
            Ws_Profile currentProfile = AppState.getCurrentProfile(context, false);

            allPaymentOptions = getAllPaymentOptions(context,
                    AppState.getInitParameters(context).isEnableCashFOP(),
                    currentProfile.getCustId());
        }

        return allPaymentOptions;
    }

    /**
     * Looks up the stored profile for custId. A missing profile yields null, which the private
     * overload handles by querying custId -1.
     */
    public static List<PaymentObj> getAllPaymentOptions(Context context, boolean isEnableCashForPayment, int custId) {

        DbProvider dbProvider = new DbProvider(context);
        Ws_Profile profile = dbProvider.getProfile(custId);

        return getAllPaymentOptions(context, isEnableCashForPayment, profile);
    }

    /**
     * Turns one profile's cached rows into display options. Fraud-blocked rows are dropped, and
     * cash is dropped unless enabled. Each distinct account is expanded once into its sub-options,
     * and plain rows are added as they are, except cards that belong to an account or personal
     * cards when those are disabled.
     */
    private static List<PaymentObj> getAllPaymentOptions(Context context, boolean isEnableCashForPayment, Ws_Profile profile) {

        DbProvider dbProvider = new DbProvider(context);
        List<PaymentObj> allPaymentOptions = new ArrayList<>();
        int custId = profile == null ? -1 : profile.getCustId();

        List<PaymentObj> paymentObjList = dbProvider.getPaymentObjList(custId);

        // The same account can appear as several rows (for example "CH" and "CV"). Keying on
        // company id plus display id makes sure it is expanded only once.
        Set<CheckedAccount> checkedAccounts = new HashSet<>();
        for (PaymentObj po : paymentObjList) {
            if (!po.isBlockedForFraud() && (isEnableCashForPayment || !isCash(po.getPaymentType()))) {
                if (po != null && isAccount(po.getPaymentType())) {
                    CheckedAccount checkedAccount = new CheckedAccount(po.getCompId(), po.getDisplayStr());
                    if (!checkedAccounts.contains(checkedAccount)) {
                        List<PaymentObj> listForAccount = getAccountPaymentObjects(po, paymentObjList, profile);
                        allPaymentOptions.addAll(listForAccount);
                        checkedAccounts.add(checkedAccount);
                    }
                } else {
                    // A card with a parent account is shown only through that account's expansion.
                    // A non-business card is hidden entirely when personal cards are disabled.
                    if ((isCreditCard(po.getPaymentType()) && po.getParentAcctDispId() != null && !po.getParentAcctDispId().isEmpty())
                            || (isCreditCard(po.getPaymentType()) &&
                            AppState.getInitParameters(context).isDisablePersonalCreditCard() && !po.isBusinessCard())) {
                        // карты аккаунта и отключённые личные карты отдельно не показываются
                    } else {
                        // The profile is set on the cached object itself, so the returned list
                        // holds the same instances that getPaymentObjList returned.
                        po.setProfile(profile);
                        allPaymentOptions.add(po);
                    }
                }
            }
        }

        return allPaymentOptions;
    }

    /**
     * Expands one account row into what it can pay with: a synthetic cash entry for cash accounts,
     * the cards linked to it, matching account rows and other non-card rows such as card-in-car or
     * wallet. A card-only account with no linked card is returned itself, marked as needing a
     * card. Matched rows are mutated in place with the parent account and profile.
     */
    private static List<PaymentObj> getAccountPaymentObjects(PaymentObj po, List<PaymentObj> paymentObjList, Ws_Profile profile) {
        List<PaymentObj> listForAccount = new ArrayList<>();
        // The account's full details come from the JSON kept on the row, not from a separate
        // lookup.
        Ws_MobileAccount account = GsonUtils.fromGsonString(po.getJsonObj(), Ws_MobileAccount.class);
        if (account.isCashAccount()) {
            PaymentObj cashPaymentObject = getCashPaymentObject();
            cashPaymentObject.setParentAccount(account);
            cashPaymentObject.setParentAcctDispId(account.getAccountDispId());
            cashPaymentObject.setCompId(account.getCompId());
            cashPaymentObject.setProfile(profile);
            listForAccount.add(cashPaymentObject);
        }

        boolean isParentCCExists = false;
        for (PaymentObj paymentObj : paymentObjList) {
            // Cash rows and fraud-blocked rows never join an account's list; the account's own
            // cash option is the synthetic entry above.
            if (isCash(paymentObj.getPaymentType()) || paymentObj.isBlockedForFraud()) {
                continue;
            }

            // A card is kept only when its parent account id equals this account's display id.
            // Finding one also records that the account already has a card.
            if (isCreditCard(paymentObj.getPaymentType())) {
                if (paymentObj.getParentAcctDispId() != null && !paymentObj.getParentAcctDispId().isEmpty()
                        && paymentObj.getParentAcctDispId().equals(account.getAccountDispId())) {
                    isParentCCExists = true;
                } else {
                    continue;
                }
            }
            if (isCash(paymentObj.getPaymentType()) && !account.isCashAccount()) {
                continue;
            }
            // A card-in-car row is offered only when the account itself allows card-in-car.
            if (isCCInCar(paymentObj.getPaymentType()) && !account.isCcInCar()) {
                continue;
            }
            // Account rows are included only for charge or voucher accounts, and only when the
            // display string matches. A row for another account with the same type therefore stays
            // out.
            if (isAccount(paymentObj.getPaymentType())) {
                if (account.isChargeAccount() || account.isCvAccount() || account.isPvAccount()) {
                    if (account.getAccountDispId() == null || account.getAccountDispId().equals(paymentObj.getDisplayStr())) {
                        paymentObj.setParentAccount(account);
                        paymentObj.setProfile(profile);
                        listForAccount.add(paymentObj);
                    }
                }
            } else {
                // Rows of any other type, such as a wallet row, are attached to this account too,
                // which sets this account as their parent.
                paymentObj.setParentAccount(account);
                paymentObj.setProfile(profile);
                listForAccount.add(paymentObj);
            }
        }

        // Example: a card-only account with no linked card and none of cash, card-in-car or charge
        // adds itself with requiresCreditCard set.
        if (!isParentCCExists && !account.isCashAccount() && !account.isCcInCar() &&
                !account.isChargeAccount() && account.isCcAccount()) {
            po.setRequiresCreditCard(true);
            po.setProfile(profile);
            listForAccount.add(po);
        }
        return listForAccount;
    }

    /**
     * Returns true when some account's display id equals the card's parent account id; an empty or
     * null list gives false.
     */
    public static boolean isBusinessCardAccountExist(List<Ws_MobileAccount> accounts,
                                                     PaymentObj businessCreditCard) {
        if (accounts == null || accounts.isEmpty()) {
            return false;
        } else {
            for (Ws_MobileAccount account : accounts) {
                if (businessCreditCard.getParentAcctDispId().equals(account.getAccountDispId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds a fresh cash option each call, with the same fixed values cachePayments uses, so
     * callers may modify it freely.
     */
    public static PaymentObj getCashPaymentObject() {
        PaymentObj cashPaymentObject = new PaymentObj();
        cashPaymentObject.setDisplayStr("CASH");
        cashPaymentObject.setFopSeqNum(-99L);
        cashPaymentObject.setPaymentType("CA");
        return cashPaymentObject;
    }

    /**
     * True as soon as any cached row for custId is a charge or voucher account.
     */
    public static boolean hasAccount(Context context, int custId) {
        DbProvider dbProvider = new DbProvider(context);
        List<PaymentObj> paymentObjList = dbProvider.getPaymentObjList(custId);
        for (PaymentObj paymentObj : paymentObjList) {
            if (isAccount(paymentObj.getPaymentType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: rows CA, VI, CH return true at VI, but rows CA, CH, VI return false at CH. A list
     * with only cash rows also returns false.
     */
    public static boolean checkIfHasCreditCards(Context context, int custId) {
        DbProvider dbProvider = new DbProvider(context);
        List<PaymentObj> allPaymentsList = dbProvider.getPaymentObjList(custId);

        // the first non-cash payment decides the result
        for (PaymentObj item : allPaymentsList) {
            if (!item.getPaymentType().equals("CA")) {
                return isCreditCard(item.getPaymentType()) || isGooglePay(item.getPaymentType());
            }
        }

        return false;
    }

    /**
     * Checks whether the list string contains the type: "CV" gives true, while "CC" and "CA" give
     * false; null is always false.
     */
    public static boolean isAccount(String paymentType) {
        return paymentType != null && ";CH;CV;PV;".contains(paymentType);
    }

    /**
     * Only "CC" matches, which is the type cachePayments gives its card-in-car row.
     */
    public static boolean isCCInCar(String paymentType) {
        return paymentType != null && ";CC;".contains(paymentType);
    }

    /**
     * Matches the card brand codes in the list, for example "VI" or "MC". The wallet code "GP" is
     * not among them and is checked separately.
     */
    public static boolean isCreditCard(String paymentType) {
        return paymentType != null && ";1C;AE;DC;DS;JB;MC;VI;".contains(paymentType);
    }

    /**
     * Only "CA" matches, which is the type used for both the synthetic and the account cash rows.
     */
    public static boolean isCash(String paymentType) {
        return paymentType != null && ";CA;".contains(paymentType);
    }

    /**
     * Uses exact equality rather than a list lookup.
     */
    public static boolean isGooglePay(String paymentType) {
        return "GP".equals(paymentType);
    }

    /**
     * Refreshes the account stored on paymentObj for the current profile, not for the profile the
     * row was cached under. JSON that cannot be parsed, a blank display id or no signed-in profile
     * makes it do nothing.
     */
    public static void loadAccountInfoFromServer(Context context, PaymentObj paymentObj) {
        Ws_MobileAccount account = null;
        try {
            if (paymentObj.getJsonObj() != null) {
                account = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
            }
        } catch (Exception e) {
        }
        if (account != null && account.getAccountDispId() != null && !account.getAccountDispId().trim().isEmpty()
                && AppState.getCurrentProfile(context, false).getCustId() > 0) {
            loadAccountInfoFromServer(context,
                    AppState.getCurrentProfile(context, false).getCustId(),
                    account.getCompId(),
                    account.getAccountDispId());
        }
    }

    // загружаем аккаунт в БД
    public static void loadAccountInfoFromServer(final Context context, final int custId, final String acctCompId, final String acctDisplayId) {
        // The fetched account is saved with saveAccount, so it may update several rows, one per
        // type it qualifies for.
        getAccountInfo(context, custId,
                acctCompId,
                acctDisplayId,
                new GetAccountInfoCallback() {
                    @Override
                    public void onSuccess(Ws_MobileAccount acct) {
                        saveAccount(context, custId, acct);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Failures are only logged; callers get no signal and the cached account
                        // stays as it was.
                        Logger.print(TAG, "Could not update account info for " + acctDisplayId + " because of " + errorMsg);
                    }
                });
    }

    /**
     * After a reservation paid with an account, re-fetches that account so the cache reflects any
     * server-side change. Nothing happens for non-account payments or when no profile is signed
     * in.
     */
    public static void loadAccountInfoAfterNewReservation(Context context, Reservation currReservation) {
        if (AppState.getCurrentProfile(context, false).getCustId() > 0) {
            if (isAccount(currReservation.getPayment().getType())) {
                DbProvider dbProvider = new DbProvider(context);
                // The cached row is found by the reservation payment's name and type for the
                // current customer.
                PaymentObj payment = dbProvider.getPaymentAcct(AppState.getCurrentProfile(context, false).getCustId(),
                        currReservation.getPayment().getName(),
                        currReservation.getPayment().getType());

                if (payment != null) {
                    loadAccountInfoFromServer(context, payment);
                }
            }
        }
    }

    /**
     * Returns the first default account row for custId, else the first account row, else null.
     * With rows CH (not default) then CV (default), it returns the CV account.
     */
    public static Ws_MobileAccount getCustomerAccount(Context context, int custId) {
        Ws_MobileAccount selectedAccount = null;
        DbProvider dbProvider = new DbProvider(context);
        List<PaymentObj> paymentObjList = dbProvider.getPaymentObjList(custId);
        for (PaymentObj paymentObj : paymentObjList) {
            if (isAccount(paymentObj.getPaymentType())) {
                if (paymentObj.isDefault()) {
                    selectedAccount = GsonUtils.fromGsonString(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                    break;
                } else {
                    if (selectedAccount == null) {
                        selectedAccount = GsonUtils.fromGsonString(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                    }
                }
            }
        }

        return selectedAccount;
    }

    /**
     * Maps account types to labels; any other type, including null, gives "".
     */
    public static String getAccountTypeDescription(String paymentType){
        String accType = "";
        if ("CH".equals(paymentType)) {
                accType = "Voucher";
        } else if ("CV".equals(paymentType)) {
                accType = "Charge Voucher";
        } else if ("PV".equals(paymentType)) {
                accType = "Paid Voucher";
        }
        return accType;
    }

    /**
     * Key for the set in getAllPaymentOptions; two keys are equal when both the company id and the
     * display id match, with null equal only to null.
     */
    static class CheckedAccount {
        final String acctDisplayId;
        final String compId;

        CheckedAccount(String compId, String acctDisplayId) {
            this.acctDisplayId = acctDisplayId;
            this.compId = compId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CheckedAccount that = (CheckedAccount) o;

            if (acctDisplayId != null ? !acctDisplayId.equals(that.acctDisplayId) : that.acctDisplayId != null)
                return false;
            return compId != null ? compId.equals(that.compId) : that.compId == null;
        }

        @Override
        public int hashCode() {
            // Combines both fields the same way equals compares them, so equal keys always hash
            // alike.
            int result = acctDisplayId != null ? acctDisplayId.hashCode() : 0;
            result = 31 * result + (compId != null ? compId.hashCode() : 0);
            return result;
        }
    }
}
