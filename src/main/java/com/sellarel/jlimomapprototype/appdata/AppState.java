/*
 * Holds process-wide app state in static fields and persists settings to one private
 * SharedPreferences file. The current profile is cached in memory and reloaded from the database
 * using the customer id kept through DeviceUtils. setCurrentProfile, logoutFromProfile and
 * getCurrentProfile keep that id, the cache and the database in step. Init parameters are cached
 * after the first read and otherwise decoded from JSON stored in preferences. The announcement
 * check combines those parameters with the customer's stored cards and a weekly timer, and the
 * remaining members are preference get/set pairs and package-name checks for the running build.
 */
package com.sellarel.jlimomapprototype.appdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.payment.Ws_PayrixGatewayInfo;
import com.sellarel.ws.obj.profile.Ws_Profile;

public class AppState {

    /**
     * Name of the single preferences file that every setter and getter here reads and writes; the
     * other key constants are entries inside it.
     */
    private static final String PARAM_PREF_FILE = "init.param.pref.file";
    private static final String PAYRIX_ANNOUNCEMENT_LAST_SHOWN = "payrix.announcement.pref.file.lastshown";
    private static final String PAYRIX_GATEWAY_PARAM = "payrix.param.pref.file.payrix.param";
    private static final String COMP_NAME_ON_CC_STATEMENT = "compNameOnCcStatement.pref.file.param";
    private static final String GOOGLE_PAY_ENABLED = "google.pay.enabled.pref.file.param";
    private static final String INIT_PARAM = "init.param.pref.file.init.param";
    private static final String WEB_LOGIN_ACCESS_TOKEN = "weblogin_access_token";
    private static final String WEB_LOGIN_REFRESH_TOKEN = "weblogin_refresh_token";


    /**
     * In-memory cache of the active profile; null until the first load, or after a logout that
     * leaves no profile in the database.
     */
    private static Ws_Profile profile = null;
    private static Ws_Profile debugProfile;
    private static Reservation currentReservation;
    /**
     * Empty until setVersionName is called, and held only in memory, never written to preferences.
     */
    private static String versionName = "";
    private static Ws_InitParam initParam;

    /**
     * One week in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in int arithmetic before
     * widening to long.
     */
    private static final long ONE_WEEK = 7*24*60*60*1000;

    private AppState() { }

    public static String getCurrentLangCode(Context context) {
        String result = null;
        try {
            result = DeviceUtils.getCurrentLangCode(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Falls back to EN when the lookup throws, returns null or returns an empty string, so
        // callers always get a non-empty code.
        if (result == null || result.isEmpty()) {
            return "EN";
        }
        return result;
    }

    public static void setCurrentLangCode(Context context, String langcode) {
        DeviceUtils.setCurrentLangCode(context, langcode);
    }

    /**
     * Uses the application-wide context, so callers without a Context still reach the same cached
     * profile.
     */
    public static synchronized Ws_Profile getCurrentProfile(boolean forceRefresh)  {
        Context context = JLimoMapPrototype.getContext();
        return getCurrentProfile(context, forceRefresh);
    }

    /**
     * Returns the cached profile unless none is cached or a refresh is forced. A stored id above
     * zero loads that profile from the database; an id of zero or less yields a new profile built
     * from that id, with no database read.
     */
    public static synchronized Ws_Profile getCurrentProfile(Context context, boolean forceRefresh)  {
        if (profile == null || forceRefresh) {
            int custId = DeviceUtils.getCurrentCustId(context);
            if (custId > 0) {
                DbProvider dbProvider = new DbProvider(context);
                profile = dbProvider.getProfile(custId);
                // if the profile doesn't exist in the database, we need to clear the prefs
                if (profile == null) {
                    // Setting the id to -1 before recursing makes the second call take the else
                    // branch, so the recursion ends after one step with a new profile for id -1.
                    DeviceUtils.setCurrentCustId(context, -1);
                    return getCurrentProfile(context, false);
                }
            } else {
                profile = new Ws_Profile(custId);
            }
        }
        return profile;
    }

    /**
     * Silently ignores a null profile or context. Otherwise the stored id, the cache and the
     * database are all updated, and each linked profile is saved through the same provider.
     */
    public static synchronized void setCurrentProfile(Context context, Ws_Profile profile)   {
        if (profile == null || context == null) return;
        DeviceUtils.setCurrentCustId(context, profile.getCustId());
        AppState.profile = profile;
        DbProvider dbProvider = new DbProvider(context);
        dbProvider.saveProfile(profile);
        if (profile.getLinkedProfiles() != null &&
                profile.getLinkedProfiles().size() > 0) {
            for (Ws_Profile linkedProfile : profile.getLinkedProfiles()) {
                dbProvider.saveProfile(linkedProfile);
            }
        }
    }

    /**
     * Deletes the profile, then makes the first remaining profile current. With none left, the id
     * becomes -1 and the cache null, so the next getCurrentProfile builds a fresh profile for -1.
     */
    public static void logoutFromProfile(Context context, Ws_Profile profile) {
        if (profile == null) return;
        DbProvider dbProvider = new DbProvider(context);
        dbProvider.deleteProfile(profile.getCustId());
        Ws_Profile nextProfile = dbProvider.getFirstAvailableProfile();
        if (nextProfile != null) {
            AppState.profile = nextProfile;
            DeviceUtils.setCurrentCustId(context, nextProfile.getCustId());
        } else {
            DeviceUtils.setCurrentCustId(context, -1);
            AppState.profile = null;
        }
    }

    @Deprecated
    public static Reservation getCurrentReservation(Context context) {
        // Rebuilds the cached reservation when there is none or when its customer id differs from
        // the current profile's, so a profile switch never returns another customer's reservation.
        if (currentReservation == null ||
                currentReservation.getCustId() != getCurrentProfile(context, false).getCustId()) {
            currentReservation = Reservation.createNewReservation(context);
        }
        return currentReservation;
    }

    /**
     * Updates the cache and stores the JSON form; apply() writes asynchronously, but later reads
     * in this process hit the cache first.
     */
    public static synchronized void setInitParameters(Context context, Ws_InitParam param) {
        initParam = param;
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        prefs.edit().putString(INIT_PARAM, GsonUtils.toJson(param)).apply();
    }

    /**
     * A cached value is returned without touching preferences. If nothing is stored or the JSON
     * fails to parse, the result is null and nothing is cached, so the next call tries again.
     */
    public static synchronized Ws_InitParam getInitParameters(Context context) {
        if (initParam != null) return initParam;
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        String param = prefs.getString(INIT_PARAM, null);
        if (param != null) {
            try {
                initParam = GsonUtils.fromJson(param, Ws_InitParam.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return initParam;
    }


    /**
     * Forces a profile refresh so the card check uses the database copy. The && chain stops at the
     * first false, so the init parameters are read only when the customer has no cards, and the
     * weekly timer is checked last.
     */
    public static boolean displayPayrixAnnouncement(Context context) {
        boolean hasCcs = PaymentUtils.checkIfHasCreditCards(
                context, AppState.getCurrentProfile(context, true).getCustId());
        return !hasCcs &&
                AppState.getInitParameters(context).isUsePayrixCcGateway() &&
                AppState.getInitParameters(context).isEnableCCFOP() &&
                AppState.getInitParameters(context).isCanOfferToAddCCMobile() &&
                AppState.displayPayrixAnnouncementEveryWeekIfSkipped(context);
    }

    private static boolean displayPayrixAnnouncementEveryWeekIfSkipped(Context context) {
        long lastShown = AppState.getPayrixAnnouncementLastShown(context);
        long now = System.currentTimeMillis();
        // True once more than a week has passed since the last recorded showing. With nothing
        // recorded, lastShown is 0, the difference is the full epoch time, and the result is true.
        return now - lastShown > ONE_WEEK;
    }

    /**
     * Records the current time, which restarts the one-week wait used by the weekly check above.
     */
    public static void setPayrixAnnouncementLastShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        prefs.edit().putLong(PAYRIX_ANNOUNCEMENT_LAST_SHOWN,
                System.currentTimeMillis()).apply();
    }

    public static void setWebLoginAccessToken(android.content.Context context, String accessToken) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        prefs.edit().putString(WEB_LOGIN_ACCESS_TOKEN, accessToken).apply();
    }

    public static void setWebLoginRefreshToken(android.content.Context context, String refreshToken) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        prefs.edit().putString(WEB_LOGIN_REFRESH_TOKEN, refreshToken).apply();
    }

    /**
     * Returns an empty string rather than null when no token was stored; the refresh-token getter
     * below behaves the same.
     */
    public static String getWebLoginAccessToken(android.content.Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        String token = prefs.getString(WEB_LOGIN_ACCESS_TOKEN, "");
        return token;
    }

    public static String getWebLoginRefreshToken(android.content.Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        String token = prefs.getString(WEB_LOGIN_REFRESH_TOKEN, "");
        return token;
    }

    /**
     * Returns 0 when no time was stored; the primitive result is boxed into Long.
     */
    public static Long getPayrixAnnouncementLastShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getLong(PAYRIX_ANNOUNCEMENT_LAST_SHOWN, 0);
    }


    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        AppState.versionName = versionName;
    }


    /**
     * Matches either of two package names, so a build that passes isMedi also passes this check.
     */
    public static boolean isAccessARide(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.accessaride.mobile.android") || context.getPackageName().equalsIgnoreCase("com.medi.mobile.android");
    }

    public static boolean isMedi(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.medi.mobile.android");
    }

    public static boolean isCoopRide(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.rider.coop");
    }

    public static boolean isTecniTaxi(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.tecnitaxi.mobile.android");
    }

    public static boolean isSantoDomingoTaxi(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.sdtaxi.mobile.android");
    }

    public static boolean isRDDriver(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.sellarel.android.client.rddriver");
    }
    public static boolean isDeluxTransportation(Context context) { return context.getPackageName().equalsIgnoreCase("com.delux.mobile.android"); }

    /**
     * Stored as JSON under its own key; the getter below decodes it again on each call.
     */
    public static void setPayrixGatewayInfo(Context context, Ws_PayrixGatewayInfo info) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        prefs.edit().putString(PAYRIX_GATEWAY_PARAM, GsonUtils.toJson(info)).apply();
    }

    /**
     * Unlike getInitParameters, nothing is cached here: each call rereads and decodes the stored
     * JSON, and returns null when it is absent or unparseable.
     */
    public static synchronized Ws_PayrixGatewayInfo getPayrixGatewayInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        String infoString = prefs.getString(PAYRIX_GATEWAY_PARAM, null);
        Ws_PayrixGatewayInfo info;
        if (infoString != null) {
            try {
                info = GsonUtils.fromJson(infoString, Ws_PayrixGatewayInfo.class);
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void setIsGooglePayEnabled(Context context, boolean isEnabled) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(GOOGLE_PAY_ENABLED, isEnabled).apply();
    }

    /**
     * Defaults to false when the flag was never stored.
     */
    public static synchronized boolean getIsGooglePayEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        boolean isPayEnabled = prefs.getBoolean(GOOGLE_PAY_ENABLED, false);
        return isPayEnabled;
    }

    public static void setCompanyNameOnCcStatement(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        prefs.edit().putString(COMP_NAME_ON_CC_STATEMENT, name).apply();
    }

    /**
     * Returns null when no name was stored.
     */
    public static String getCompanyNameOnCcStatement(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PARAM_PREF_FILE, Context.MODE_PRIVATE);
        String compName = prefs.getString(COMP_NAME_ON_CC_STATEMENT, null);
        if (compName != null)
            return compName;
        else return null;
    }
}
