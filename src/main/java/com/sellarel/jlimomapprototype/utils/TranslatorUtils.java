/*
 * Wraps three JSON-RPC calls to the translation service: fetching the language list, fetching
 * translations for chosen languages, and sending feedback on a phrase. Each call builds a new
 * JsonRpcJavaClient from Config's auth token and servlet URL, so no client state is shared between
 * calls. Replies are parsed with GsonUtils. A non-empty error field, a null reply or any exception
 * is routed to the caller's onError instead of onSuccess. Results reach callers only through
 * callbacks, and sendFeedback ignores the reply.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_LanguageList;
import com.sellarel.ws.obj.Ws_Translation;
import com.sellarel.ws.obj.Ws_Translations;
import com.sellarel.ws.obj.param.Ws_LanguageFeedbackParam;
import com.sellarel.ws.obj.param.Ws_ParamTranslation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorUtils {

    private TranslatorUtils() {
    }

    public interface GetLanguageListCallback {

        void onSuccess(List<Ws_Language> langList);

        void onError(String error);
    }

    public interface GetTranslationsCallback {

        void onSuccess(Map<Ws_Language, List<Ws_Translation>> translations);

        void onError(String error);
    }


    /**
     * Sends "LanguageList" with an empty params object, then parses the reply's text as a
     * Ws_LanguageList.
     */
    public static void getLanguageList(final Context context, final GetLanguageListCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        String method = "LanguageList";
        JSONObject params = new JSONObject();

        client.call(method, params, new JsonRpcClient.Callback() {

            @Override
            public void onSuccess(Object data) {

                if (data != null) {
                    try {
                        Ws_LanguageList translations = GsonUtils.fromJson(data.toString(), Ws_LanguageList.class);
                        // An error field that is null or "" counts as no error; any other value
                        // goes to onError even if languages also came back.
                        if (translations.getError() != null && !"".equals(translations.getError())) {
                            callback.onError(translations.getError());
                        } else {
                            callback.onSuccess(translations.getLanguages());
                        }
                    } catch (Exception ex) {
                        // Catches parse failures and also exceptions thrown by the caller's own
                        // onSuccess; the reported message may be null.
                        callback.onError(ex.getMessage());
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
    }


    /**
     * The codes of lngList are gathered into a Ws_ParamTranslation, which Gson serializes to a
     * string sent under the "params" key. lngList must not be null: the for-each loop would throw
     * before any call, and only JSONException is caught.
     */
    public static void getTranslations(final Context context, final List<Ws_Language> lngList, final GetTranslationsCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        String method = "GetTranslations";
        try {
            Ws_ParamTranslation paramTranslation = new Ws_ParamTranslation();
            ArrayList<String> codes = new ArrayList<>();
            for (Ws_Language l : lngList) {
                codes.add(l.getCode());
            }
            paramTranslation.setLanguages(codes);

            JSONObject params = new JSONObject();
            params.put("params", GsonUtils.toJson(paramTranslation));

            client.call(method, params, new JsonRpcClient.Callback() {

                @Override
                public void onSuccess(Object data) {

                    if (data != null) {
                        try {
                            Ws_Translations translations = GsonUtils.fromJson(data.toString(), Ws_Translations.class);
                            if (translations.getError() != null && !"".equals(translations.getError())) {
                                callback.onError(translations.getError());
                            } else {
                                // A reply without a translation map is reported as an error, so
                                // onSuccess is never reached from a null map.
                                if (translations.getLanguageTranslations() == null) {
                                    callback.onError("Unknown error - data is null");
                                    return;
                                }
                                Map<Ws_Language, List<Ws_Translation>> langTrans = new HashMap<>();
                                // Each server key is matched against the codes in lngList with
                                // case-sensitive equals, and keys with no match are dropped. For
                                // example, lngList [FR, DE] and reply keys {FR, ES} give a map
                                // holding only FR's Ws_Language. If two entries share a code, the
                                // first one wins because of the break.
                                for (Map.Entry<String, List<Ws_Translation>> entry : translations.getLanguageTranslations().entrySet()) {

                                    for (int i = 0; i < lngList.size(); i++) {
                                        if (lngList.get(i).getCode().equals(entry.getKey())) {
                                            langTrans.put(lngList.get(i), entry.getValue());
                                            break;
                                        }
                                    }
                                }
                                callback.onSuccess(langTrans);
                            }
                        } catch (Exception ex) {
                            callback.onError(ex.getMessage());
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
            // A JSONException from params.put is reported to the caller before its stack trace is
            // printed.
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent for a null code, the code "EN" or a null or empty phrase. The "EN" test is
     * case-sensitive, so "en" is still sent. The empty callbacks discard both the reply and any
     * call error.
     */
    public static void sendFeedback(Context context, String currentLangCode, String phrase) {
        if (currentLangCode == null || "EN".equals(currentLangCode) || phrase == null || phrase.isEmpty())
            return;

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());

        String method = "SendLanguageFeedback";

        try {
            JSONObject params = new JSONObject();
            Ws_LanguageFeedbackParam param = new Ws_LanguageFeedbackParam(currentLangCode, phrase);
            param.setCode(currentLangCode);
            param.setPhrase(phrase);
            params.put("params", GsonUtils.toJson(param));

            client.call(method, params, new JsonRpcClient.Callback() {

                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(JsonRpcException caught) {
                }

            });
        } catch (Exception e) {
            // Any exception while building the parameters is only printed, and the caller gets no
            // signal of it.
            e.printStackTrace();
        }
    }
}
