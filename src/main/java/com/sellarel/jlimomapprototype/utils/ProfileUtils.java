/*
 * Wraps the app's profile and account server calls. Each static method builds a parameter object,
 * serializes it with GsonUtils under a "params" key, sends it through a new JsonRpcJavaClient
 * built from Config, and reports back through a small callback interface. A reply counts as
 * success when its error string is null or empty, and some methods also demand a positive custId.
 * saveProfile instead posts over OkHttp and delivers its results on the main thread. checkProfile
 * chains profile creation, terms acceptance, saving and an activation check, and DbProvider's
 * account verification cache is filled by one call and cleared by two sign-in calls.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.CreateProfileDlg;
import com.sellarel.jlimomapprototype.dialog.OneButtonViewBodyQuestionDlg;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.param.Ws_AccountSignInParam;
import com.sellarel.ws.obj.param.Ws_ActivateEmailParam;
import com.sellarel.ws.obj.param.Ws_ActivateProfileParam;
import com.sellarel.ws.obj.param.Ws_AddAccountsByEmailParam;
import com.sellarel.ws.obj.param.Ws_CheckAccountForLoginParam;
import com.sellarel.ws.obj.param.Ws_CheckAlephLoginParam;
import com.sellarel.ws.obj.param.Ws_FacebookCustParam;
import com.sellarel.ws.obj.param.Ws_FacebookParam;
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam;
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam;
import com.sellarel.ws.obj.param.Ws_GoogleCustParam;
import com.sellarel.ws.obj.param.Ws_GoogleParam;
import com.sellarel.ws.obj.param.Ws_OAuthParam;
import com.sellarel.ws.obj.param.Ws_ParamDriverComments;
import com.sellarel.ws.obj.param.Ws_ProfileByAccountParam;
import com.sellarel.ws.obj.param.Ws_ProfileByPhoneNumberParam;
import com.sellarel.ws.obj.param.Ws_ProfileSignInPhoneNumParam;
import com.sellarel.ws.obj.param.Ws_ReqActivationParam;
import com.sellarel.ws.obj.param.Ws_ReqProfileSignInByPhoneNumParam;
import com.sellarel.ws.obj.param.Ws_RequestEmailCodeParams;
import com.sellarel.ws.obj.param.Ws_ResendActivationEmailParam;
import com.sellarel.ws.obj.param.Ws_UsernamePasswordParam;
import com.sellarel.ws.obj.payment.account.Ws_AccountSignInVerificationParam;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_AddAccountsByEmailResult;
import com.sellarel.ws.obj.payment.account.Ws_FindAcctByEmailCellNumParam;
import com.sellarel.ws.obj.payment.account.Ws_FindAcctByEmailCellNumResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByEmailDomainParam;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByEmailDomainResult;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByPasswordParams;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByPasswordResult;
import com.sellarel.ws.obj.payment.account.Ws_ValidateActivationCodeAcctEmailDomainLoginResult;
import com.sellarel.ws.obj.payment.account.Ws_ValidateActivationCodeEmailDomainLoginParam;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailParam;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailPhoneNumDomainParam;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailPhoneNumDomainResult;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailResult;
import com.sellarel.ws.obj.profile.Ws_ForgotPasswordResult;
import com.sellarel.ws.obj.profile.Ws_GetAcctVerificationTypesParam;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileActivationResult;
import com.sellarel.ws.obj.profile.Ws_ProfileSignInFBResult;
import com.sellarel.ws.obj.profile.Ws_ProfileSignInGoogleResult;
import com.sellarel.ws.obj.profile.Ws_ProfileSignInOAuthResult;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;
import com.sellarel.ws.obj.profile.Ws_SaveUsernamePasswordResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProfileUtils {


    /**
     * Log tag; getResultFromRes passes it to Logger.print when an entry of the "results" array
     * cannot be read as a JSON object.
     */
    public static final String TAG = "ProfileUtils";

    /**
     * Asks the server for the accounts that match an email and a cell number on this device. The
     * reply is parsed as Ws_FindAcctByEmailCellNumResult; when its error is null or empty the
     * account list goes to onSuccess, otherwise the error text goes to onError.
     */
    public static void getAccountNumbersByEmailCellNum(String deviceId, String cellNum, String email, final GetAccountNumbersByEmailCellNumCallback callback) {
        // A new client is built for every call from Config's current auth token and servlet URL,
        // so a changed token or URL takes effect on the next request without any reset.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // The constructor takes deviceId, email, cellNum in that order, which differs from
            // this method's own parameter order; swapping the last two would send the phone number
            // as the email.
            Ws_FindAcctByEmailCellNumParam param = new Ws_FindAcctByEmailCellNumParam(deviceId, email, cellNum);
            // The parameter object travels as its serialized JSON string under "params", the
            // envelope most JSON-RPC calls in this class use; saveProfile2 is the exception.
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("FindAccountByEmailCellNum", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        Ws_FindAcctByEmailCellNumResult result = GsonUtils.fromJson(data.toString(), Ws_FindAcctByEmailCellNumResult.class);
                        // Null and empty error strings both mean success: an error of "" passes,
                        // while a text such as "No accounts" is handed to onError unchanged.
                        if (result.getError() == null || "".equals(result.getError())) {
                            callback.onSuccess(result.getAccounts());
                        } else {
                            callback.onError(result.getError());
                        }
                    } else {
                        // A null payload is reported with a fixed message rather than parsed, so
                        // the parse above is never given null.
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    // RPC failures reported by the client arrive here, and only the exception's
                    // message reaches the caller.
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            // Failures while building the request are reported to onError directly from this
            // method, not later from the client callback.
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of getAccountNumbersByEmailCellNum: the matched accounts, or an error message as
     * plain text.
     */
    public interface GetAccountNumbersByEmailCellNumCallback {
        void onSuccess(List<Ws_MobileAccount> accounts);

        void onError(String msg);
    }

    /**
     * Returns true only for a server-known profile (custId above zero) that lacks a first name,
     * last name or phone number, or lacks an email while the init parameters require one. Null and
     * empty strings count the same. Example: custId 0 with every field blank gives false; custId
     * 42 with phone "" gives true; custId 42 with only email "" gives true only if isEmailReq() is
     * true.
     */
    public static boolean isProfileMissingInformation(Context context, Ws_Profile profile) {
        // Check if profile has all required fields
        return profile.getCustId() > 0 &&
                (profile.getNameFirst() == null || profile.getNameFirst().isEmpty() ||
                        profile.getNameLast() == null || profile.getNameLast().isEmpty() ||
                        profile.getPhoneNumber() == null || profile.getPhoneNumber().isEmpty() ||
                        (AppState.getInitParameters(context).isEmailReq() &&
                                (profile.getEmail() == null || profile.getEmail().isEmpty())));
    }

    /**
     * Asks the server to send an email activation code for custId, identified by phoneId, with the
     * language code from DeviceUtils added to the parameter. On success the server message of the
     * base reply is passed on.
     */
    public static void requestEmailActivationCode(Context context, String phoneId, int custId, final RequestEmailActivationCode callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_RequestEmailCodeParams param = new Ws_RequestEmailCodeParams(custId, phoneId);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("RequestEmailCode", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        // Only the shared Ws_Base fields are read, so anything else the server
                        // puts in the reply is dropped here.
                        Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                        if (result.getError() == null || "".equals(result.getError())) {
                            callback.onSuccess(result.getServerMessage());
                        } else {
                            callback.onError(result.getError());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * onSuccess carries the server's message text from the base reply; onError carries the server
     * error or a local failure message.
     */
    public interface RequestEmailActivationCode {
        void onSuccess(String msg);

        void onError(String msg);
    }

    /**
     * Fetches the server copy of a profile by this device's id and custId. Unlike the other
     * methods here, success is decided by Ws_Profile.isSuccess() rather than by an empty error
     * string, so this path alone depends on how that flag is filled.
     */
    public static void getProfileInfo(Context context, int custId, final CheckProfileInfoCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // The device id comes from DeviceUtils, so the caller supplies only the context and
            // custId.
            Ws_GetProfileInfoParam param = new Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(context), custId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("GetProfileInfo", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                        // When isSuccess() is false, whatever getError() holds is forwarded to
                        // onError.
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result.getError());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of getProfileInfo: the full server profile, or an error message.
     */
    public interface CheckProfileInfoCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Submits an emailed activation code for custId together with the address it was sent to and
     * the device id; on success the server returns a profile, which is passed on as is. Parsing
     * sits inside its own try, so a malformed reply reaches onError with the parser's message
     * instead of escaping the callback.
     */
    public static void verifyEmailCode(final int custId, String deviceId, String activationCode, String emailAddress, final VerifyEmailCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_ActivateEmailParam param = new Ws_ActivateEmailParam(custId, deviceId, activationCode, emailAddress);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ActivateEmail", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of verifyEmailCode: the profile the server returned after accepting the code.
     */
    public interface VerifyEmailCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Asks the server to validate account acctId for the given profile by its email domain;
     * isDefaultFOP is passed through unchanged in the parameter object. Only the server message of
     * the result is handed on to the caller.
     */
    public static void verifyAccountByEmailDomain(String deviceId, Ws_Profile profile, String acctId, boolean isDefaultFOP, final VerifyAccountByEmailDomainLogin callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // The whole profile object goes into the request, not just its custId.
            Ws_ValidateAcctByEmailDomainParam param = new Ws_ValidateAcctByEmailDomainParam(deviceId, profile, acctId, isDefaultFOP);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ValidateAcctByEmailDomain", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            Ws_ValidateAcctByEmailDomainResult result = GsonUtils.fromJson(data.toString(), Ws_ValidateAcctByEmailDomainResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result.getServerMessage());
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of verifyAccountByEmailDomain: the server message on success, or an error message.
     */
    public interface VerifyAccountByEmailDomainLogin {
        void onSuccess(String serverMessage);

        void onError(String msg);
    }

    /**
     * Looks up a profile from account details (custId, client id, first and last name, phone,
     * company id) plus the device id. Besides an empty error, success also needs custId above
     * zero: a reply with no error but custId 0 becomes onError("profile not found").
     */
    public static void verifyProfileByAccountInformation(int custId, String clientId, String firstName, String lastName, String phoneNumber,
                                                         String deviceId, String companyId, final VerifyProfileByAccountInformationCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {

            // Built with setters rather than a constructor, so any field not set here keeps the
            // default of Ws_ProfileByAccountParam.
            Ws_ProfileByAccountParam param = new Ws_ProfileByAccountParam();
            param.setCustId(custId);
            param.setClientId(clientId);
            param.setFirstName(firstName);
            param.setLastName(lastName);
            param.setPhoneNumber(phoneNumber);
            param.setCompId(companyId);
            param.setDeviceId(deviceId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileByAccount", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                // A reply without a positive custId is treated as no match even
                                // though the server reported no error.
                                if (result.getCustId() > 0) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onError("profile not found");
                                }
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of verifyProfileByAccountInformation: a profile with custId above zero, or an error
     * message.
     */
    public interface VerifyProfileByAccountInformationCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Sends the same ProfileByPhoneNumber call as registerPhoneNumber, but with the activation
     * code set, and expects a full profile back. Success needs an empty error and custId above
     * zero; a clean reply with custId 0 or less reports "profile not found".
     */
    public static void verifyPhoneNumberWithActivationCode(String phoneNumber, String deviceId, String phoneLanguageCode, String activationCode, final VerifyPhoneNumberWithActivationCodeCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {

            Ws_ProfileByPhoneNumberParam param = new Ws_ProfileByPhoneNumberParam();
            param.setPhoneNumber(phoneNumber);
            param.setLanguageCode(phoneLanguageCode);
            param.setDeviceId(deviceId);
            param.setActivationCode(activationCode);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileByPhoneNumber", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                if (result.getCustId() > 0) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onError("profile not found");
                                }
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of verifyPhoneNumberWithActivationCode: a profile with custId above zero, or an error
     * message.
     */
    public interface VerifyPhoneNumberWithActivationCodeCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Sends ProfileByPhoneNumber with phone, language and device id but no activation code, and
     * reads only the base error fields, so success carries no data;
     * verifyPhoneNumberWithActivationCode repeats the call with a code added.
     */
    public static void registerPhoneNumber(String phoneNumber, String deviceId, String phoneLanguageCode, final RequestActivationCodeCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {

            // No activation code is set on this object, which is the only difference from the
            // request built by verifyPhoneNumberWithActivationCode.
            Ws_ProfileByPhoneNumberParam param = new Ws_ProfileByPhoneNumberParam();
            param.setPhoneNumber(phoneNumber);
            param.setLanguageCode(phoneLanguageCode);
            param.setDeviceId(deviceId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileByPhoneNumber", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            // Parsed only as Ws_Base, so any profile data in the reply is ignored.
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shared by registerPhoneNumber and requestActivationCode; onSuccess carries nothing because
     * both read only the base error fields.
     */
    public interface RequestActivationCodeCallback {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Checks an activation code sent for an email-domain login on account acctId. On success it
     * yields the account display id and a verification code, the same pair shape that
     * validateAccountByPassword returns.
     */
    public static void verifyActivationCodeForEmailDomain(String deviceId, String activationCode, String emailAddress, String acctId, final ValidateActivationCodeEmailDomainLoginCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // The constructor takes deviceId, activationCode, acctId, emailAddress, which differs
            // from this method's parameter order.
            Ws_ValidateActivationCodeEmailDomainLoginParam param = new Ws_ValidateActivationCodeEmailDomainLoginParam(deviceId, activationCode, acctId, emailAddress);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ValidateActivationCodeForEmailDomainLogin", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            Ws_ValidateActivationCodeAcctEmailDomainLoginResult result = GsonUtils.fromJson(data.toString(), Ws_ValidateActivationCodeAcctEmailDomainLoginResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result.getAcctDispId(), result.getVerificationCd());
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of verifyActivationCodeForEmailDomain: the account display id and verification code
     * from the server.
     */
    public interface ValidateActivationCodeEmailDomainLoginCallback {
        void onSuccess(String acctDispId, String verificationCd);

        void onError(String msg);
    }

    /**
     * Tells the server that custId is logging out on this device and passes back the profile in
     * the reply.
     */
    public static void profileLogout(Context context, int custId, final ProfileLogOutCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // Reuses Ws_GetProfileInfoParam, which holds just the device id and custId, as the
            // LogOut parameter.
            Ws_GetProfileInfoParam param = new Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(context), custId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("LogOut", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                        if (result.getError() == null || "".equals(result.getError())) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result.getError());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of profileLogout: the profile the server returned, or an error message.
     */
    public interface ProfileLogOutCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Result of checkAccountForLogin: the account request object the server matched, or an error
     * message.
     */
    public interface CheckAccountForLoginCallback {
        void onSuccess(Ws_AcctReq account);

        void onError(String msg);
    }

    /**
     * Sends a login and password to CheckAccountForLogin and passes the parsed Ws_AcctReq to the
     * caller when its error is null or empty.
     */
    public static void checkAccountForLogin(Context context, String login, String password, final CheckAccountForLoginCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_CheckAccountForLoginParam param = new Ws_CheckAccountForLoginParam(login, password);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("CheckAccountForLogin", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_AcctReq result = GsonUtils.fromJson(data.toString(), Ws_AcctReq.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Validates account acctDispId with a password from this device. On success the display id and
     * verification code from the server reply are passed on.
     */
    public static void validateAccountByPassword(String deviceId, String acctDispId, String password, final VerifyAccountByPasswordCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // The constructor takes deviceId, password, acctDispId in that order, which differs
            // from this method's parameter order.
            Ws_ValidateAcctByPasswordParams param = new Ws_ValidateAcctByPasswordParams(deviceId, password, acctDispId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ValidateAcctByPassword", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_ValidateAcctByPasswordResult result = GsonUtils.fromJson(data.toString(), Ws_ValidateAcctByPasswordResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result.getAcctDispId(), result.getVerificationCd());
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of validateAccountByPassword: the account display id and a verification code.
     */
    public interface VerifyAccountByPasswordCallback {
        void onSuccess(String acctDispId, String verificationCd);

        void onError(String msg);
    }

    /**
     * Overload for callers that already hold a verification object; email, phone number and
     * employee id are sent as null.
     */
    public static void verifyAccountByEmailPhoneNumDomain(Context context, String accountId, String acctCompId, Ws_ProfileVerificationObj validationObj,
                                                          final VerifyAccountByEmailPhoneNumDomainCallback callback) {
        verifyAccountByEmailPhoneNumDomain(context, accountId, acctCompId, null, null, null, validationObj, callback);
    }

    /**
     * Overload for direct email, phone or employee id verification; the verification object is
     * sent as null.
     */
    public static void verifyAccountByEmailPhoneNumDomain(Context context, String accountId, String acctCompId, String email, String phoneNumber, String employeeId,
                                                          final VerifyAccountByEmailPhoneNumDomainCallback callback) {
        verifyAccountByEmailPhoneNumDomain(context, accountId, acctCompId, email, phoneNumber, employeeId, null, callback);
    }

    /**
     * Shared body of both overloads: the device id and language code come from the context, and
     * the whole parsed result is passed to onSuccess so callers can read any of its fields.
     */
    private static void verifyAccountByEmailPhoneNumDomain(Context context, String accountId, String acctCompId, String email, String phoneNumber, String employeeId,
                                                           Ws_ProfileVerificationObj validationObj, final VerifyAccountByEmailPhoneNumDomainCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // Constructor order is device id, company id, employee id, account id, email, phone,
            // then a boolean fixed to true; it differs from this method's parameter order.
            Ws_VerifyAccountByEmailPhoneNumDomainParam param = new Ws_VerifyAccountByEmailPhoneNumDomainParam(DeviceUtils.getDeviceId(context),
                    acctCompId, employeeId, accountId, email, phoneNumber, true);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            // Set even when null, which is how the email and phone overload sends no verification
            // object.
            param.setCustVerificationObj(validationObj);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("VerifyAccountByEmailPhoneNumDomain", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_VerifyAccountByEmailPhoneNumDomainResult result = GsonUtils.fromJson(data.toString(), Ws_VerifyAccountByEmailPhoneNumDomainResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of verifyAccountByEmailPhoneNumDomain: the full parsed server result, or an error
     * message.
     */
    public interface VerifyAccountByEmailPhoneNumDomainCallback {
        void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult result);

        void onError(String msg);
    }


    /**
     * Asks the server to send a verification code for accountId to an email or phone number. When
     * the reply says a code was sent and carries custId above zero, the accountId and email pair
     * is written to DbProvider's account verify cache with that custId before the caller hears of
     * success; accountSignInVerification and accountSignInEmailPhoneNum delete the same entry once
     * sign-in succeeds.
     */
    public static void verifyAccountByEmailOrPhone(Context context, String accountId, String email, String phoneNumber, final VerifyAccountByEmailCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_VerifyAccountByEmailParam param = new Ws_VerifyAccountByEmailParam(DeviceUtils.getDeviceId(context), accountId, email, phoneNumber);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("VerifyAccountByEmail", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_VerifyAccountByEmailResult result = GsonUtils.fromJson(data.toString(), Ws_VerifyAccountByEmailResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                if (result.isVerificationCodeSent() && result.getCustId() > 0) {
                                    // The cache is written only when both tests pass: a sent code
                                    // with custId 0 writes nothing but still reports success.
                                    new DbProvider(context).updateAccountVerifyCacheRecord(accountId, email, result.getCustId());
                                }
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of verifyAccountByEmailOrPhone: the full parsed result, including the code-sent flag
     * and custId.
     */
    public interface VerifyAccountByEmailCallback {
        void onSuccess(Ws_VerifyAccountByEmailResult result);

        void onError(String msg);
    }

    /**
     * Signs in with account id, password and employee id from the given device and passes back the
     * profile in the reply; it reports through ProfileSignInCallback, the same interface as
     * ProfileSignIn and ProfileSignInPhoneNum.
     */
    public static void accountSignIn(Context context, String deviceId, String accountId, String password, String employeeId, final ProfileSignInCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_AccountSignInParam param = new Ws_AccountSignInParam(deviceId, accountId, password, employeeId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("AccountSignIn", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Fetches the verification types allowed for an account in a company. A reply counts as
     * success only when its error is empty and its error type is not
     * MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS; for that error type onError also
     * receives the server's list of candidate accounts.
     */
    public static void getAcctVerificationTypes(String compId, String accountId, final GetAcctVerificationTypesCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_GetAcctVerificationTypesParam param = new Ws_GetAcctVerificationTypesParam(compId, accountId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("GetAcctValidationTypes", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_AccountValidationTypes result = GsonUtils.fromJson(data.toString(), Ws_AccountValidationTypes.class);
                            // Example: error "" with that error type is not a success and calls
                            // onError("", accounts, type); error "" with any other type calls
                            // onSuccess.
                            if ((result.getError() == null || "".equals(result.getError())) && result.getErrorType() != Ws_Base.ErrorType.MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError(), result.getListOfAcounts(), result.getErrorType());
                            }
                        } catch (Exception e) {
                            // Local failures carry no account list or error type, so the last two
                            // onError arguments are null on every path except a server-reported
                            // error.
                            callback.onError(e.getMessage(), null, null);
                        }
                    } else {
                        callback.onError("Unknown error - data is null", null, null);
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage(), null, null);
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage(), null, null);
            e.printStackTrace();
        }
    }

    /**
     * JSON-RPC form of the profile save. Here "params" holds a JSON object with deviceId, the
     * serialized profile and, only when given, alephPassword, instead of a serialized string. When
     * a new profile is saved and the init parameters enable simple add-account logic,
     * addAccountsByEmail runs for the new custId before the caller is told.
     */
    public static void saveProfile2(final Context context, final Ws_Profile profile, final String alephPassword, final SaveProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        // Writes the current language code into the caller's own profile object before it is
        // serialized, so the object keeps it after the call.
        profile.setLngCode(DeviceUtils.getCurrentLangCode(context));

        // Taken from the outgoing profile before the reply arrives; a custId of 0 or -1 counts as
        // new.
        boolean isNewProfile = profile != null && profile.getCustId() <= 0;

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("deviceId", DeviceUtils.getDeviceId(context));
            paramObj.put("profile", GsonUtils.toJson(profile));
            // Left out of the request entirely when null rather than sent as a JSON null.
            if (alephPassword != null) {
                paramObj.put("alephPassword", alephPassword);
            }

            JSONObject requestObj = new JSONObject();
            // paramObj is nested as an object, not converted to a string as in the other JSON-RPC
            // calls here.
            requestObj.put("params", paramObj);

            client.call("SaveProfile", requestObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        Ws_Profile res = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                        if (res.getError() == null || "".equals(res.getError())) {
                            // All three must hold: the outgoing profile was new, the init
                            // parameter is on, and the server returned a positive custId, e.g. 0
                            // sent and 517 returned.
                            if (isNewProfile && AppState.getInitParameters(context).isAddAccountSimpleLogicEnabled() && res.getCustId() > 0) {
                                addAccountsByEmail(context, res.getCustId(), new AddAccountsByEmailCallback() {
                                    @Override
                                    public void onSuccess(Ws_AddAccountsByEmailResult result) {
                                        // A null or empty server message becomes a null alert, so
                                        // callers need only a null test.
                                        callback.onSuccess(res, result.getServerMessage() != null && !result.getServerMessage().isEmpty() ? result.getServerMessage() : null);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        // An add-accounts failure does not undo the save; the
                                        // caller still gets success, just without an alert.
                                        callback.onSuccess(res, null);
                                    }
                                });
                            } else {
                                callback.onSuccess(res, null);
                            }
                        } else {
                            // Server errors pass their error type along; every other failure
                            // passes null.
                            callback.onError(res.getError(), res.getErrorType());
                        }
                    } else {
                        callback.onError("Unknown error - data is null", null);
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage(), null);
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage(), null);
            e.printStackTrace();
        }
    }

    /**
     * Saves a profile over plain HTTP: it posts a JSON body with client "android" and params
     * (deviceId, serialized profile, company id, optional alephPassword) to the JLimoApi
     * saveProfile path with OkHttp. OkHttp runs its callbacks on a background thread, so every
     * result is posted to the caller through a main-looper Handler. The reply is unpacked by
     * getResultFromRes, and new profiles go through addAccountsByEmail as in saveProfile2.
     * checkProfile uses this method to record terms agreement.
     */
    public static void saveProfile(final Context context, final Ws_Profile profile, final String alephPassword, final SaveProfileCallback callback) {
        // A new OkHttpClient is created for each save, so no connection pool or settings are
        // shared between calls.
        OkHttpClient httpClient = new OkHttpClient();
        profile.setLngCode(DeviceUtils.getCurrentLangCode(context));

        // Handler bound to the main looper; every callback to the caller below goes through it.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        boolean isNewProfile = profile != null && profile.getCustId() <= 0;

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("deviceId", DeviceUtils.getDeviceId(context));
            // Unlike saveProfile2, the company id from Config is sent alongside the profile.
            paramObj.put("profile", GsonUtils.toJson(profile));
            paramObj.put("compId", Config.getCompanyId());
            if (alephPassword != null) {
                paramObj.put("alephPassword", alephPassword);
            }

            JSONObject requestObj = new JSONObject();
            // The outer object names the client platform and wraps the parameters under "params".
            requestObj.put("client", "android");
            requestObj.put("params", paramObj);

            // The endpoint is Config's JLimo API base plus a fixed path, separate from the servlet
            // URL that the JSON-RPC calls use.
            String serverUrl = Config.getJlimoAPIUrl() + "/JLimoApi/profile/saveProfile";

            // The request object's text is sent as a UTF-8 JSON body.
            final RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), requestObj.toString());
            Request request = new Request.Builder()
                    .url(serverUrl)
                    .post(body)
                    .build();

            // Copy captured by the anonymous OkHttp callback and the lambdas inside it.
            boolean finalIsNewProfile = isNewProfile;
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                // Connection-level failures such as no network or a timeout arrive here; the
                // message reaches the caller with no error type.
                @Override
                public void onFailure(Call call, IOException caught) {
                    mainHandler.post(() -> {
                        callback.onError(caught.getMessage(), null);
                        caught.printStackTrace();
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // getResultFromRes reads and consumes the response body, so nothing below may
                    // read the body again.
                    JsonRpcJavaClient.Result result = getResultFromRes(response);
                    Object[] dataArray = result.getResultData();
                    // A slot that is null and has an exception recorded ends the call with that
                    // message; a null slot without one falls through to the null-data branch
                    // below.
                    for (int i = 0; i < dataArray.length; i++) {
                        if (dataArray[i] == null) {
                            JsonRpcException exception = result.getException(i);
                            if (exception != null) {
                                mainHandler.post(() -> callback.onError(exception.getMessage(), null));
                                return;
                            }
                        }
                    }
                    // Only the first slot is used, since getResultFromRes builds a one-slot
                    // result.
                    Object data = dataArray[0];
                    if (data != null) {
                        // Parsing runs on the OkHttp thread; only the decision and the caller's
                        // callbacks are posted to the main thread.
                        Ws_Profile res = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            mainHandler.post(() -> {
                                // A status outside the 2xx range gives the generic not-successful
                                // error even if a profile was parsed.
                                if (response.isSuccessful()) {
                                    if (res.getError() == null || "".equals(res.getError())) {
                                        if (finalIsNewProfile && AppState.getInitParameters(context).isAddAccountSimpleLogicEnabled() && res.getCustId() > 0) {
                                            addAccountsByEmail(context, res.getCustId(), new AddAccountsByEmailCallback() {
                                                @Override
                                                public void onSuccess(Ws_AddAccountsByEmailResult result) {
                                                    callback.onSuccess(res, result.getServerMessage() != null && !result.getServerMessage().isEmpty() ? result.getServerMessage() : null);
                                                }

                                                @Override
                                                public void onError(String msg) {
                                                    callback.onSuccess(res, null);
                                                }
                                            });
                                        } else {
                                            callback.onSuccess(res, null);
                                        }
                                    } else {
                                        callback.onError(res.getError(), res.getErrorType());
                                    }
                                } else {
                                    callback.onError("Unknown error - response not successful", null);
                                }
                            });
                    } else {
                        mainHandler.post(() -> callback.onError("Unknown error - data is null", null));
                    }
                }
            });

        } catch (Exception e) {
            // Catches any failure while building the request, such as a JSON error or an invalid
            // URL rejected by the request builder, and still reports it on the main thread.
            mainHandler.post(() -> {
                callback.onError(e.getMessage(), null);
                e.printStackTrace();
            });
        }
    }

    /**
     * Converts a raw OkHttp response into the one-slot Result type of the JSON-RPC client. A
     * status outside 200 to 299 records a "No connection to server" exception under index -1 and
     * reads nothing more. Otherwise the body must be an object with a "results" array: an entry
     * holding "error" gets a JsonRpcException with its code and message, an entry holding "comps"
     * is stored whole, and any other entry stores its "data" member. Any failure while reading is
     * recorded under index -1 with a "JSON Error: " prefix.
     */
    public static JsonRpcJavaClient.Result getResultFromRes(Response res) {
        // Fixed at one, so the loop below reads only results[0].
        int count = 1;
        JsonRpcJavaClient.Result result = new JsonRpcJavaClient.Result(count);
        // Example: 404 or 500 skips the body entirely, while 200 and 204 go on to parsing.
        if (res.code() < 200 || res.code() >= 300) {
            result.addException(-1, new JsonRpcException(-1, "No connection to server. Try again."));
        } else {
            try {
                // body().string() reads the whole body into memory and can be called only once per
                // response.
                JSONTokener tokener = new JSONTokener(res.body().string());
                JSONObject response = new JSONObject(tokener);
                JSONArray results;
                results = response.getJSONArray("results");
                for (int i = 0; i < count; i++) {
                    JSONObject responseObject;
                    try {
                        responseObject = results.getJSONObject(i);
                    } catch (Exception e) {
                        // The array is logged before rethrowing so the entry that could not be
                        // read is visible; the outer catch then records the JSON error.
                        Logger.print(TAG, results.toString());
                        throw e;
                    }
                    // Server error entries carry an integer code and a message; the name
                    // "saveProfile" is attached to the exception.
                    if (responseObject.has("error")) {
                        result.addException(i, new JsonRpcException(responseObject.getInt("error"), "saveProfile", responseObject.getString("message")));
                        result.addResult(i, null);
                    }
                    // Example: {"comps":[...]} is stored as the whole object,
                    // {"data":{"custId":5}} stores only the inner object, and an entry with
                    // neither key throws and becomes a JSON error.
                    if (responseObject.has("comps")) {
                        result.addResult(i, responseObject);
                    } else {
                        result.addResult(i, responseObject.get("data"));
                    }
                }
            } catch (Exception e) {
                // Also catches failures reading the body, not only JSON errors; the original
                // message is kept after the prefix.
                result.addException(-1, new JsonRpcException(-1, "JSON Error: " + e.getMessage()));
            }
        }
        return result;
    }

    /**
     * Shared by both save methods: alertMessage is non-null only when addAccountsByEmail returned
     * a non-empty server message, and errorType is null for every failure the server did not
     * report.
     */
    public interface SaveProfileCallback {
        void onSuccess(Ws_Profile profile, String alertMessage);

        void onError(String msg, Ws_Base.ErrorType errorType);
    }

    // add accounts by email address
    public static void addAccountsByEmail(Context context, int custId, final AddAccountsByEmailCallback callback) {

        // Asks the server to attach accounts to custId from this device; both save methods call it
        // right after a new profile gets its custId and read the server message from the full
        // result passed on.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_AddAccountsByEmailParam param = new Ws_AddAccountsByEmailParam(custId, DeviceUtils.getDeviceId(context));
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("AddAccountsByEmail", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        Ws_AddAccountsByEmailResult result = GsonUtils.fromJson(data.toString(), Ws_AddAccountsByEmailResult.class);
                        if (result.getError() == null || "".equals(result.getError())) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result.getError());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of addAccountsByEmail: the full server result, or an error message.
     */
    public interface AddAccountsByEmailCallback {
        void onSuccess(Ws_AddAccountsByEmailResult result);

        void onError(String msg);
    }

    // Profile activation
    public static void reqProfileActivation(Context context, Ws_Profile profile, ReqProfileActivationCallback callback) {
        // Defaults onlyCheck to false; checkProfileActive calls the full form with true.
        reqProfileActivation(context, profile, false, callback);
    }

    /**
     * Sends the profile, device id, onlyCheck and the current language code to
     * ReqProfileActivation. The reply supplies two flags, whether the profile is active and
     * whether an activation code was sent, and a server-reported error keeps its error type.
     */
    public static void reqProfileActivation(Context context, Ws_Profile profile, boolean onlyCheck, ReqProfileActivationCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_ReqActivationParam param = new Ws_ReqActivationParam(profile, DeviceUtils.getDeviceId(context), onlyCheck);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ReqProfileActivation", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        Ws_ProfileActivationResult result = GsonUtils.fromJson(data.toString(), Ws_ProfileActivationResult.class);
                        if (result.getError() == null || "".equals(result.getError())) {
                            callback.onSuccess(result.isActive(), result.isActivateCodeSent());
                        } else {
                            callback.onError(result.getError(), result.getErrorType());
                        }
                    } else {
                        callback.onError("Unknown error - data is null", null);
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage(), null);
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage(), null);
            e.printStackTrace();
        }
    }

    /**
     * Result of reqProfileActivation: the active and code-sent flags, or an error with its type
     * when the server supplied one.
     */
    public interface ReqProfileActivationCallback {
        void onSuccess(boolean isActive, boolean isActivationCodeSent);

        void onError(String msg, Ws_Base.ErrorType errorType);
    }

    /**
     * Submits an activation code for the profile from this device. The parsed
     * Ws_ProfileActivationResult is read only for its error string, so success carries no data.
     */
    public static void activateProfile(Context context, Ws_Profile profile, String activationCode, ActivateProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_ActivateProfileParam param = new Ws_ActivateProfileParam(profile, DeviceUtils.getDeviceId(context), activationCode);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ActivateProfile", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            Ws_ProfileActivationResult result = GsonUtils.fromJson(data.toString(), Ws_ProfileActivationResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of activateProfile: bare success, or an error message.
     */
    public interface ActivateProfileCallback {
        void onSuccess();

        void onError(String msg);
    }

    // Login credential generation
    public static void saveUsernamePassword(Context context, Ws_Profile profile, String username, String password, String prevPassword, SaveUsernamePasswordCallback callback) {
        // Saves login credentials for the profile, sending prevPassword alongside the new
        // password, and returns the server message on success. ProfileSignIn builds the same
        // parameter type with a null profile and a null prevPassword.
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_UsernamePasswordParam param = new Ws_UsernamePasswordParam(profile, username, password, prevPassword, DeviceUtils.getDeviceId(context));
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("SaveUsernamePassword", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        Ws_SaveUsernamePasswordResult result = GsonUtils.fromJson(data.toString(), Ws_SaveUsernamePasswordResult.class);
                        if (result.getError() == null || "".equals(result.getError())) {
                            callback.onSuccess(result.getServerMessage());
                        } else {
                            callback.onError(result.getError());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of saveUsernamePassword: the server message, or an error message.
     */
    public interface SaveUsernamePasswordCallback {
        void onSuccess(String serverMessage);

        void onError(String msg);
    }

    // check profile
    public static void checkProfile(Context context, boolean registerIfNoProfileOnDevice, CheckProfileCallback callback) {
        // Brings the device's current profile to a usable state. With no stored profile, or one
        // with custId 0 or less, it either opens CreateProfileDlg or reports noProfileOnDevice.
        // With a stored profile it makes sure chargeAgree is set, through a terms dialog when the
        // init parameters ask for one and silently otherwise, saves that change, then asks the
        // server whether the profile is active. This adapter turns that last answer into onOk with
        // the AppState profile, onActivationCodeSend, or onError.
        CheckProfileActiveCallback checkProfileCallback = new CheckProfileActiveCallback() {
            @Override
            public void onSuccess(boolean isProfileActive) {
                if (isProfileActive) {
                    callback.onOk(AppState.getCurrentProfile(context, false));
                } else {
                    callback.onError("Profile is inactive", null);
                }
            }

            @Override
            public void onProfileHasToBeActivated(boolean isActivationCodeSend) {
                // The code-sent flag is dropped; the caller learns only that activation is still
                // pending.
                callback.onActivationCodeSend();
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                if (callback != null) {
                    callback.onError(msg, errorType);
                }
            }
        };

        // A missing profile and one with custId 0 or -1 are treated alike as no profile on the
        // device.
        if (AppState.getCurrentProfile(context, false) == null || AppState.getCurrentProfile(context, false).getCustId() <= 0) {
            if (registerIfNoProfileOnDevice) {
                // The dialog is expected to hand back the profile the user creates, or null.
                final CreateProfileDlg authRegistrationActivity = new CreateProfileDlg(context);
                authRegistrationActivity.show(new CreateProfileDlg.Callback() {
                    @Override
                    public void onOk(Ws_Profile profile) {
                        if (profile != null) {
                            // Order matters: the profile goes into AppState first because the next
                            // line reads its custId back from AppState to set the payment default
                            // customer, and the activation check runs last.
                            AppState.setCurrentProfile(context, profile);
                            new DbProvider(context).updatePaymentDefaultCustomer(AppState.getCurrentProfile(context, false).getCustId());
                            checkProfileActive(context, profile, checkProfileCallback);
                        } else {
                            // A null profile from the dialog ends the flow with an error and no
                            // error type.
                            callback.onError("Profile doesn't exist", null);
                        }
                    }

                    @Override
                    public void onError(String msg, Ws_Base.ErrorType errorType) {
                        callback.onError(msg, errorType);
                    }

                    @Override
                    public PermissionActivity getPermissionActivity() {
                        // No permission activity is handed to the dialog.
                        return null;
                    }
                });
            } else {
                callback.noProfileOnDevice();
            }
        } else {
            // The terms dialog appears only when the init parameters ask for it and the stored
            // profile has chargeAgree false.
            if (AppState.getInitParameters(context).isShowTermsAndConditions()) {
                if (!AppState.getCurrentProfile(context, false).isChargeAgree()) {

                    // A WebView on this context loads the terms page from Config and becomes the
                    // dialog body.
                    WebView myWebView = new WebView(context);
                    myWebView.loadUrl(Config.getTermsFileUrl());

                    OneButtonViewBodyQuestionDlg dlg = new OneButtonViewBodyQuestionDlg(context);

                    // Title and button text are fixed English strings here.
                    dlg.show("Terms and conditions", "I agree", myWebView, new OneButtonViewBodyQuestionDlg.Callback() {
                        @Override
                        public void onOk() {
                            // The profile is read from AppState again at confirm time, so the
                            // object saved is whatever AppState holds when the user agrees.
                            Ws_Profile currentProfile = AppState.getCurrentProfile(context, false);
                            if (currentProfile != null && currentProfile.getCustId() > 0) {
                                // Set profile's chargeAgree to True
                                currentProfile.setChargeAgree(true);
                                // save profile on server
                                saveProfile(context, currentProfile, null, new SaveProfileCallback() {
                                    @Override
                                    public void onSuccess(Ws_Profile profile, String serverMessage) {
                                        // The saved profile is accepted only if it has the same
                                        // positive custId as the one in AppState; e.g. 88 sent and
                                        // 88 returned replaces the stored copy, while 0 or another
                                        // id reports an error and leaves AppState as it was.
                                        if (profile != null && profile.getCustId() > 0 && profile.getCustId() == AppState.getCurrentProfile(context, false).getCustId()) {
                                            AppState.setCurrentProfile(context, profile);
                                            checkProfileActive(context, AppState.getCurrentProfile(context, false), checkProfileCallback);
                                        } else {
                                            callback.onError("Can not update profile on server. Please try again later", null);
                                        }
                                    }

                                    @Override
                                    public void onError(String msg, Ws_Base.ErrorType errorType) {
                                        callback.onError(msg, errorType);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Declining the terms ends the flow with an error and no error type.
                            callback.onError("You must agree with service Terms and Conditions to proceed with ride", null);
                        }

                        // Dismissing the dialog reports nothing to the caller.
                        @Override
                        public void onDismiss() {

                        }
                    });
                } else {
                    // The profile has already agreed, so the flow goes straight to the activation
                    // check.
                    checkProfileActive(context, AppState.getCurrentProfile(context, false), checkProfileCallback);
                }
            } else {
                // Without a terms dialog, agreement is set and saved automatically, with the same
                // custId match test, before the activation check.
                Ws_Profile currentProfile = AppState.getCurrentProfile(context, false);
                if (!currentProfile.isChargeAgree()) {

                    if (currentProfile != null && currentProfile.getCustId() > 0) {

                        // Set profile's chargeAgree to True
                        currentProfile.setChargeAgree(true);

                        // save profile on server
                        saveProfile(context, currentProfile, null, new SaveProfileCallback() {
                            @Override
                            public void onSuccess(Ws_Profile profile, String serverMessage) {
                                // Same acceptance rule as the dialog path: a matching positive
                                // custId replaces the stored profile and continues, anything else
                                // reports an error.
                                if (profile != null && profile.getCustId() > 0 && profile.getCustId() == AppState.getCurrentProfile(context, false).getCustId()) {
                                    AppState.setCurrentProfile(context, profile);
                                    checkProfileActive(context, AppState.getCurrentProfile(context, false), checkProfileCallback);
                                } else {
                                    callback.onError("Can not update profile on server. Please try again later", null);
                                }
                            }

                            @Override
                            public void onError(String msg, Ws_Base.ErrorType errorType) {
                                callback.onError(msg, errorType);
                            }
                        });
                    }
                } else {
                    checkProfileActive(context, AppState.getCurrentProfile(context, false), checkProfileCallback);
                }
            }
        }
    }

    /**
     * Outcomes of checkProfile; noProfileOnDevice is reported only when registration was not
     * requested.
     */
    public interface CheckProfileCallback {
        void noProfileOnDevice();

        void onActivationCodeSend();

        void onError(String msg, Ws_Base.ErrorType errorType);

        void onOk(Ws_Profile profile);
    }

    /**
     * Runs reqProfileActivation with onlyCheck true and splits its answer: an active profile goes
     * to onSuccess(true), an inactive one to onProfileHasToBeActivated with the server's code-sent
     * flag, so onSuccess never receives false from this method.
     */
    private static void checkProfileActive(Context context, Ws_Profile profile, CheckProfileActiveCallback callback) {
        // check if profile active
        ProfileUtils.reqProfileActivation(context, profile, true, new ReqProfileActivationCallback() {
            @Override
            public void onSuccess(boolean isActive, boolean isActivationCodeSent) {
                if (isActive) {
                    callback.onSuccess(isActive);
                } else {
                    callback.onProfileHasToBeActivated(isActivationCodeSent);
                }
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                callback.onError(msg, errorType);
            }
        });
    }

    /**
     * Result shape of checkProfileActive, adapted inside checkProfile to the public
     * CheckProfileCallback.
     */
    interface CheckProfileActiveCallback {
        void onSuccess(boolean isProfileActive);

        void onProfileHasToBeActivated(boolean isActivationCodeSend);

        void onError(String msg, Ws_Base.ErrorType errorType);
    }

    /**
     * Result of accountSignInVerification: the signed-in profile, or an error message.
     */
    public interface AccountSignInVerificationCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Signs in with username and password, optionally asking the server to resend the activation
     * code, and passes masterProfileCustId, which may be null. Success uses a split rule: a null
     * error passes whatever the custId, while an empty error also needs custId above zero; e.g.
     * error "" with custId 0 calls onError with "".
     */
    public static void ProfileSignIn(Context context, String deviceId, String username, String password, boolean resendActivationCode, Integer masterProfileCustId, final ProfileSignInCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // Same parameter type as saveUsernamePassword, with the profile and prevPassword left
            // null.
            Ws_UsernamePasswordParam param = new Ws_UsernamePasswordParam(null, username, password, null, deviceId);
            param.setMasterProfileCustId(masterProfileCustId);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            param.setResendCode(resendActivationCode);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileSignIn", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || ("".equals(result.getError()) && result.getCustId() > 0)) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shared by ProfileSignIn, accountSignIn and ProfileSignInPhoneNum; onSuccess receives the
     * parsed profile.
     */
    public interface ProfileSignInCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Completes account sign-in for a known custId with a verification code sent to an email or
     * phone number. On success the account verify cache entry for accountId and email is deleted
     * before the caller is told.
     */
    public static void accountSignInVerification(Context context, String accountId, int custId, String email, String phoneNumber, String verificationCode, final AccountSignInVerificationCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_AccountSignInVerificationParam param = new Ws_AccountSignInVerificationParam(DeviceUtils.getDeviceId(context), custId, accountId, email, phoneNumber, verificationCode);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("AccountSignInVerification", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                // Runs only on success, so a failed code leaves the cache entry
                                // written by verifyAccountByEmailOrPhone in place.
                                new DbProvider(context).deleteAccountVerifyCache(accountId, email);
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * accountList and errorType are filled only for server-reported errors; local failures pass
     * null for both.
     */
    public interface GetAcctVerificationTypesCallback {
        void onSuccess(Ws_AccountValidationTypes types);

        void onError(String msg, List<Ws_MobileAccount> accountList, Ws_Base.ErrorType errorType);
    }

    /**
     * Signs in by facebookUID and device id, adding the company id from Config and an optional
     * master profile custId, and passes the whole parsed result on.
     */
    public static void ProfileSignInFacebook(final Context context, String deviceId, String facebookUID, Integer masterProfileCustId, final ProfileSignInFBCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_FacebookParam param = new Ws_FacebookParam(facebookUID, deviceId);
            param.setCompId(Config.getCompanyId());
            param.setMasterProfileCustId(masterProfileCustId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileSignInFB", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_ProfileSignInFBResult result = GsonUtils.fromJson(data.toString(), Ws_ProfileSignInFBResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    public interface ProfileSignInFBCallback {
        void onSuccess(Ws_ProfileSignInFBResult result);

        void onError(String msg);
    }

    /**
     * Links facebookUID to custId. Same split success rule as ProfileSignIn: a null error passes,
     * while an empty error also needs a positive custId in the returned profile.
     */
    public static void ConnectFB2Cust(final Context context, String deviceId, int custId, String facebookUID, final ConnectProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_FacebookCustParam param = new Ws_FacebookCustParam(deviceId, custId, facebookUID);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ConnectFB2Cust", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || ("".equals(result.getError()) && result.getCustId() > 0)) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shared by DisconnectFBFromCust, DisconnectGoogleFromCust and disconnectOAuthFromCust;
     * onSuccess receives the bare Ws_Base reply.
     */
    public interface DisconnectProfileCallback {
        void onSuccess(Ws_Base msg);

        void onError(String msg);
    }

    /**
     * Shared by ConnectFB2Cust, ConnectGoogle2Cust and ConnectSocial2Cust; the last one always
     * passes null to onSuccess.
     */
    public interface ConnectProfileCallback {
        void onSuccess(Ws_Profile msg);

        void onError(String msg);
    }

    /**
     * Unlinks facebookUID from custId with the same parameter type as ConnectFB2Cust; only the
     * base error fields are checked.
     */
    public static void DisconnectFBFromCust(final Context context, String deviceId, int custId, String facebookUID, final DisconnectProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_FacebookCustParam param = new Ws_FacebookCustParam(deviceId, custId, facebookUID);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("DisconnectFBFromCust", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Mirror of ProfileSignInFacebook for googleUID: adds the company id and an optional master
     * profile custId and passes the parsed result on.
     */
    public static void ProfileSignInGoogle(final Context context, String deviceId, String googleUID, Integer masterProfileCustId, final ProfileSignInGoogleCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_GoogleParam param = new Ws_GoogleParam(googleUID, deviceId);
            param.setCompId(Config.getCompanyId());
            param.setMasterProfileCustId(masterProfileCustId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileSignInGoogle", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_ProfileSignInGoogleResult result = GsonUtils.fromJson(data.toString(), Ws_ProfileSignInGoogleResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    public interface ProfileSignInGoogleCallback {
        void onSuccess(Ws_ProfileSignInGoogleResult result);

        void onError(String msg);
    }

    /**
     * Sends a provider token together with its OAuthProviderType, the company id, device id and an
     * optional master custId to ProfileSignInOAuth, and passes the parsed result on.
     */
    public static void profileSingleSignIn(String deviceId, String token, Integer masterProfileCustId, OAuthProviderType provider, final ProfileSingleSignInCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_OAuthParam param = new Ws_OAuthParam();
            param.setProvider(provider);
            param.setCompId(Config.getCompanyId());
            param.setMasterProfileCustId(masterProfileCustId);
            param.setToken(token);
            param.setDeviceId(deviceId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileSignInOAuth", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_ProfileSignInOAuthResult result = GsonUtils.fromJson(data.toString(), Ws_ProfileSignInOAuthResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of profileSingleSignIn: the parsed sign-in result, or an error message.
     */
    public interface ProfileSingleSignInCallback {
        void onSuccess(Ws_ProfileSignInOAuthResult result);

        void onError(String msg);
    }


    /**
     * Links googleUID to custId with the same split success rule as ConnectFB2Cust.
     */
    public static void ConnectGoogle2Cust(final Context context, String deviceId, int custId, String googleUID, final ConnectProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_GoogleCustParam param = new Ws_GoogleCustParam(deviceId, custId, googleUID);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ConnectGoogle2Cust", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || ("".equals(result.getError()) && result.getCustId() > 0)) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Links a provider token to custId through ProfileConnectOAuth, without a company id. The
     * reply is parsed as the sign-in result type but read only for its error, and onSuccess
     * receives null, so callers get no profile from this path.
     */
    public static void ConnectSocial2Cust(String deviceId, int custId, String token, OAuthProviderType provider, final ConnectProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_OAuthParam param = new Ws_OAuthParam();
            param.setDeviceId(deviceId);
            param.setCustId(custId);
            param.setToken(token);
            param.setProvider(provider);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileConnectOAuth", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            // Held as Ws_Base, so only the base fields are read even though the
                            // richer result type is parsed.
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_ProfileSignInOAuthResult.class);
                            if ((result.getError() == null || "".equals(result.getError()))) {
                                callback.onSuccess(null);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlinks googleUID from custId, mirroring DisconnectFBFromCust.
     */
    public static void DisconnectGoogleFromCust(final Context context, String deviceId, int custId, String googleUID, final DisconnectProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_GoogleCustParam param = new Ws_GoogleCustParam(deviceId, custId, googleUID);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("DisconnectGoogleFromCust", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlinks a provider token from custId; like ConnectSocial2Cust it sends no company id.
     */
    public static void disconnectOAuthFromCust(final String deviceId, final String token, int custId, final OAuthProviderType provider, final DisconnectProfileCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_OAuthParam param = new Ws_OAuthParam();
            param.setCustId(custId);
            param.setToken(token);
            param.setDeviceId(deviceId);
            param.setProvider(provider);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("DisconnectOAuthFromCust", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of checkAlephLogin: bare success, or an error message.
     */
    public interface CheckAlephLoginCallback {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Sends this device's id and custId to CheckAlephLogin; success carries no data, and any
     * server error text goes to onError.
     */
    public static void checkAlephLogin(Context context, int custId, final CheckAlephLoginCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_CheckAlephLoginParam param = new Ws_CheckAlephLoginParam(DeviceUtils.getDeviceId(context), custId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("CheckAlephLogin", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of forgotPassword: the server message, or an error message.
     */
    public interface ForgotPasswordCallback {
        void onSuccess(String serverMsg);

        void onError(String msg);
    }

    /**
     * Starts password recovery with restore info, a restore type and the current language code,
     * and returns the server message on success.
     */
    public static void forgotPassword(Context context, String restoreInfo, Ws_ForgotPasswordParam.RestorType restoreType, final ForgotPasswordCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_ForgotPasswordParam param = new Ws_ForgotPasswordParam();
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            // A null or empty restoreInfo and a null restoreType are left unset, so the parameter
            // object keeps its own defaults instead of carrying an empty string or null.
            if (restoreInfo != null && !restoreInfo.isEmpty()) {
                param.setRestoreInfo(restoreInfo);
            }
            if (restoreType != null) {
                param.setRestoreType(restoreType);
            }
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ForgotPassword", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_ForgotPasswordResult result = GsonUtils.fromJson(data.toString(), Ws_ForgotPasswordResult.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result.getServerMessage());
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Requests a sign-in code for phoneNumber, adding the language code, device id and company id;
     * ProfileSignInPhoneNum is the call that takes a phone number together with such a code.
     */
    public static void requestActivationCode(Context context, String phoneNumber, final RequestActivationCodeCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_ReqProfileSignInByPhoneNumParam param = new Ws_ReqProfileSignInByPhoneNumParam(phoneNumber);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            param.setDeviceId(DeviceUtils.getDeviceId(context));
            param.setCompId(Config.getCompanyId());
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ReqProfileSignInByPhoneNum", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess();
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Signs in with a phone number and activation code, plus the device id, company id and an
     * optional master custId, and passes back the profile in the reply.
     */
    public static void ProfileSignInPhoneNum(final Context context, String deviceId, String phoneNumber, String activationCode, Integer masterProfileCustId, final ProfileSignInCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            Ws_ProfileSignInPhoneNumParam param = new Ws_ProfileSignInPhoneNumParam(phoneNumber, activationCode, deviceId,
                    Config.getCompanyId());
            param.setMasterProfileCustId(masterProfileCustId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("ProfileSignInPhoneNumber", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            // Unlike ProfileSignIn, an empty error alone is enough for success
                            // here, even with custId 0.
                            if (result.getError() == null || "".equals(result.getError())) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Result of ResendActivationEmail: bare success, or an error message.
     */
    public interface ResendActivationEmailCallback {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Asks the server to resend an activation message for the profile from this device, with
     * emailActivation passed as the resend-email flag.
     */
    public static void ResendActivationEmail(Context context, Ws_Profile profile, boolean emailActivation, final ResendActivationEmailCallback callback) {

        // With a null context nothing is sent and no callback method is ever called.
        if (context != null) {

            JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
            JSONObject paramObj = new JSONObject();

            try {
                Ws_ResendActivationEmailParam param = new Ws_ResendActivationEmailParam();
                param.setDeviceId(DeviceUtils.getDeviceId(context));
                param.setProfile(profile);
                param.setResendActivationEmail(emailActivation);
                paramObj.put("params", GsonUtils.toJson(param));

                client.call("ResendActivationEmail", paramObj, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            try {
                                Ws_Base result = GsonUtils.fromJson(data.toString(), Ws_Base.class);
                                if (result.getError() == null || "".equals(result.getError())) {
                                    callback.onSuccess();
                                } else {
                                    callback.onError(result.getError());
                                }
                            } catch (Exception e) {
                                callback.onError(e.getMessage());
                            }
                        } else {
                            callback.onError("Unknown error - data is null");
                        }
                    }

                    @Override
                    public void onError(JsonRpcException caught) {
                        callback.onError(caught.getMessage());
                    }
                });
            } catch (JSONException e) {
                callback.onError(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Result of accountSignInEmailPhoneNum: the signed-in profile, or an error message.
     */
    public interface AccountSignInEmailPhoneNumCallback {
        void onSuccess(Ws_Profile profile);

        void onError(String msg);
    }

    /**
     * Signs in by account id plus an email or phone number and a verification code, with an
     * optional master custId. On success it clears the same account verify cache entry as
     * accountSignInVerification before the caller is told.
     */
    public static void accountSignInEmailPhoneNum(final Context context, final String accountId, final String email, final String phoneNumber, String verificationCode, Integer masterProfileCustId, final AccountSignInEmailPhoneNumCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();

        try {
            // custId is fixed at 0 here, unlike accountSignInVerification, which sends a known
            // custId.
            Ws_AccountSignInVerificationParam param = new Ws_AccountSignInVerificationParam(DeviceUtils.getDeviceId(context), 0, accountId, email, phoneNumber, verificationCode);
            param.setMasterProfileCustId(masterProfileCustId);
            paramObj.put("params", GsonUtils.toJson(param));

            client.call("AccountSignInEmailPhoneNum", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        try {
                            Ws_Profile result = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
                            if (result.getError() == null || "".equals(result.getError())) {
                                // Runs only on success, keyed by the same accountId and email pair
                                // that verifyAccountByEmailOrPhone cached.
                                new DbProvider(context).deleteAccountVerifyCache(accountId, email);
                                callback.onSuccess(result);
                            } else {
                                callback.onError(result.getError());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Fetches the driver comments stored for custId and returns them as a list of strings.
     */
    public static void loadProfileComments(int custId, final LoadProfileComments callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject paramObj = new JSONObject();
        Ws_ParamDriverComments commentParam = new Ws_ParamDriverComments();
        commentParam.setCust_id(custId);
        try {
            paramObj.put("params", GsonUtils.toJson(commentParam));
            client.call("GetDriverComments", paramObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    // The reply text is parsed as a JSON object holding a "driverCommentArray"
                    // array.
                    String result = data.toString();
                    JSONArray commentsArray = null;
                    List<String> comments = new ArrayList<>();
                    try {
                        // A JSON failure is only logged: comments read before it are still
                        // delivered, and a reply without "driverCommentArray" yields an empty
                        // list.
                        commentsArray = new JSONObject(result).getJSONArray("driverCommentArray");
                        for (int i = 0; i < commentsArray.length(); i++) {
                            comments.add(commentsArray.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after both a full read and a JSON failure, so onError is used only
                    // for RPC and request-building failures.
                    callback.onSuccess(comments);
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    /**
     * Result of loadProfileComments: the comment strings, which may be an empty list, or an error
     * message.
     */
    public interface LoadProfileComments {
        void onSuccess(List<String> comments);

        void onError(String msg);
    }
}
