/*
 * Sends analytics events to Firebase Analytics and Amplitude, but only events found in a remote
 * allowlist or a local one. setListOfPermittedEvents installs the remote list and adds the local
 * entries. Until it runs, the remote list is null and the local list is empty, so logEvent does
 * nothing. For each allowed event, logEvent builds Amplitude properties from a per-event set of
 * param keys and a Firebase Bundle from all params. Both also get CustId and AppName from
 * AppState.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticUtils {

    /**
     * Null until setListOfPermittedEvents runs; null means no event is allowed remotely.
     */
    private static List<EventType> listOfPermittedEvents = null;
    /**
     * Filled only by setListOfPermittedEvents. Each call appends OSM_NO_DETAILS again, which
     * leaves duplicates that do not affect contains.
     */
    private static List<EventType> listOfLocalPermittedEvents = new ArrayList<>();

    /**
     * These strings are the keys callers put in the params map and also the property names sent to
     * Amplitude.
     */
    public static String ADDRESS_KEY = "ADDRESS";
    public static String SIGN_IN_TYPE = "SignInType";
    public static String SIGN_UP_TYPE = "SignUpType";
    public static String ADD_CREDIT_CARD_RESULT = "Result";
    public static String ADD_CREDIT_CARD_FAIL_MSG = "ErrorMsg";

    /**
     * The given list reference is kept as is, so later changes to it by the caller change which
     * events pass.
     */
    public static void setListOfPermittedEvents(List<EventType> list) {
        listOfPermittedEvents = list;
        Collections.addAll(listOfLocalPermittedEvents,
                EventType.OSM_NO_DETAILS);
    }

    private static List<EventType> getListOfPermittedEvents() {
        return listOfPermittedEvents;
    }

    /**
     * Logs without params, so only CustId and AppName are attached.
     */
    @SuppressWarnings("WeakerAccess")
    public static void logEvent(final Context context, EventType event) {
        logEvent(context, event, null);
    }

    @SuppressWarnings("SameParameterValue")
    public static void logEvent(final Context context, EventType event, HashMap<String, String> params) {
        // An event passes if either list holds it. Anything else returns without contacting either
        // SDK.
        if ((listOfPermittedEvents != null && listOfPermittedEvents.contains(event))
                || listOfLocalPermittedEvents.contains(event)) {
            final JSONObject eventProperties = new JSONObject();
            try {
                if (params != null && !params.isEmpty()) {
                    // Only the listed event and key pairs become Amplitude properties. For
                    // example, OSM_LIMO_LOGIN with {SignInType, ADDRESS} sends only SignInType to
                    // Amplitude, while Firebase still gets both.
                    switch (event) {
                        case OSM_LIMO_REGISTERED:
                            if (params.containsKey(SIGN_UP_TYPE))
                                eventProperties.put(SIGN_UP_TYPE, params.get(SIGN_UP_TYPE));
                            break;
                        case OSM_LIMO_LOGIN:
                            if (params.containsKey(SIGN_IN_TYPE))
                                eventProperties.put(SIGN_IN_TYPE, params.get(SIGN_IN_TYPE));
                            break;
                        case OSM_LOCATION_UNAVAILABLE:
                        case OSM_PICKUP_TOO_EARLY:
                        case OSM_VALIDATION_ERRORS:
                            if (params.containsKey(ADDRESS_KEY))
                                eventProperties.put(ADDRESS_KEY, params.get(ADDRESS_KEY));
                            break;

                        case OSM_PAYMENT_ADD_CARD:
                            if (params.containsKey(ADD_CREDIT_CARD_FAIL_MSG))
                                eventProperties.put(ADD_CREDIT_CARD_FAIL_MSG, params.get(ADD_CREDIT_CARD_FAIL_MSG));
                            if (params.containsKey(ADD_CREDIT_CARD_RESULT))
                                eventProperties.put(ADD_CREDIT_CARD_RESULT, params.get(ADD_CREDIT_CARD_RESULT));
                            break;
                    }
                }

            // CustId is added only when positive, and AppName only when the system company is
            // non-null.
            if (context != null && AppState.getCurrentProfile(context, false) != null) {
                    if (AppState.getCurrentProfile(context, false).getCustId() > 0) {
                        eventProperties.put("CustId", AppState.getCurrentProfile(context, false).getCustId());
                    }
                    if (AppState.getInitParameters(context).getSystemCompany() != null) {
                        eventProperties.put("AppName", AppState.getInitParameters(context).getSystemCompany());
                    }
                }
            } catch (JSONException ex) {
            }


            try {
                if (event != null) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    // Firebase receives every param verbatim as a string, plus CustId as a long
                    // and AppName, under the same conditions as for Amplitude.
                    if (params != null && !params.isEmpty()) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            bundle.putString(entry.getKey(), entry.getValue());
                        }
                    }
                    if (AppState.getCurrentProfile(context, false) != null) {
                        Ws_Profile profile = AppState.getCurrentProfile(context, false);
                        if (profile.getCustId() > 0) {
                            bundle.putLong("CustId", profile.getCustId());
                        }
                        if (AppState.getInitParameters(context).getSystemCompany() != null) {
                            bundle.putString("AppName", AppState.getInitParameters(context).getSystemCompany());
                        }
                    }
                    firebaseAnalytics.logEvent(event.getEventName(), bundle);
                } else {
                    Logger.print(TAG, "Trying to log null event");
                }
                // Amplitude is called after Firebase with the filtered JSON properties.
                Amplitude.getInstance().logEvent(event.getEventName(), eventProperties);
            } catch (Throwable e) {
                Logger.print(TAG, "Cannot log event");
            }
        }
    }

    /**
     * Each constant carries its label in typeName, set once by the constructor.
     */
    public enum SignInUpTypes {
        GOOGLE("Google"),
        FACEBOOK("Facebook"),
        USERNAME("Username"),
        PHONE_NUM("PhoneNumber"),
        ACCOUNT("Account"),
        MIGRATION("Migration"),
        DEFAULT("Default");

        public String typeName;

        SignInUpTypes(String t) {
            typeName = t;
        }
    }

    /**
     * Tag passed to Logger.print by logEvent.
     */
    private static final String TAG = "AnalyticUtils";
}
