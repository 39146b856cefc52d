/*
 * Shared address helpers built on the JSON-RPC backend and on the init parameters kept in
 * AppState. Each remote call builds a JsonRpcJavaClient from Config's auth token and servlet URL
 * and sends a method name with a "params" value. It parses the reply with Gson and reports through
 * a small callback interface, where a null reply, a non-empty error field or a caught parse
 * exception becomes onError. Two static caches sit in front of remote calls: recent addresses,
 * kept for the recent-cache delay from the init parameters, and the BTH town list, kept for
 * CACHE_TIMEOUT under a lock. The other helpers snap a point to an airport by its polygons and
 * terminals, compare addresses by their text, decide whether a building number must be checked,
 * and build country filters for Google autocomplete requests.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_AddressAutocompleteResult;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MobAddrAutocompleteItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Общие методы для работы с адресом
 */

public class AddressUtils {

    public interface VerifyAddressThroughJlimoCallback {
        void onSuccess(Ws_Address address);

        void onError(String errorMessage);
    }

    public interface RecentAddressByCustomerIdCallback {
        void onSuccess(Ws_AddressList addrList);

        void onError(String errorMessage);
    }

    public interface AddressFromInternalResourcesListener {
        void onContinue(Ws_Address addrSource);
    }

    /**
     * Airports and addresses arrive as separate lists, passed through exactly as the result holds
     * them.
     */
    public interface GetAddressesByAutocompleteFromJLimo {
        void onSuccess(List<Ws_AirportInfo> airportInfoWsList,List<Ws_Address> wsAddressList);
        void onError(String errorMessage);
    }

    /**
     * Built from the first init parameters that carry codes, then reused for as long as it is
     * non-empty.
     */
    private static String countryCodesForAutocompleteGoogleRequest;
    /**
     * Starts at class-load time, but cacheList is null at first, so the first call always fetches.
     */
    private static long cacheTime = System.currentTimeMillis();
    private static Ws_AddressList cacheList;
    /**
     * 1,500,000 ms is 25 minutes. The field is public and not final, so other code can change the
     * BTH cache lifetime.
     */
    public static int CACHE_TIMEOUT = 1500000;

    /**
     * Zero makes the BTH cache count as expired until the first successful fetch.
     */
    private static long lastCacheUpdate = 0;
    private static Ws_BTHTownList cachedBthTownList = null;
    /**
     * Guards lastCacheUpdate and cachedBthTownList together, so a reader never sees one updated
     * without the other.
     */
    private static Object bthCityLocker = new Object();
    public interface GetBTHCityCallback {
        void onSuccess(Ws_BTHTownList list);

        void onError(String errorMessage);
    }

    private AddressUtils() {
    }

    /**
     * The given address object is changed in place and always handed to onContinue, whether an
     * airport matched, the lookup reported an error, or something threw.
     */
    public static void getAddressFromInternalResources(Context context, final Ws_Address addrSource, final AddressFromInternalResourcesListener addressFromInternalResourcesListener) {
        try {
            final double latitude = addrSource.getLat();
            final double longitude = addrSource.getLon();
            AirportUtils.GetAirportByCoordCallback callback = new AirportUtils.GetAirportByCoordCallback() {

                @Override
                public void onSuccess(Ws_AirportInfoList res) {
                    // Shared across all airports and polygons, so when several airports contain
                    // the point, the one whose terminal is nearest wins.
                    double tmpDistance = 999999;
                    for (Ws_AirportInfo airportInfo : res.getAirports()) {
                        if (airportInfo.getPolygons() != null && airportInfo.getPolygons().size() > 0) {
                            for (List<Ws_LatLng> polygon : airportInfo.getPolygons()) {

                                if (MathUtils.isPointInPolygon(new Ws_LatLng(latitude, longitude), polygon)) {
                                    String mainCode = airportInfo.getCode();

                                    if (airportInfo.getTerminals() != null && airportInfo.getTerminals().size() > 0) {
                                        for (String key : airportInfo.getTerminals().keySet()) {
                                            Ws_LatLng terminal = airportInfo.getTerminals().get(key);

                                            // Every terminal of the containing airport is measured
                                            // against the original point, because the point's own
                                            // coordinates have not been read since the start.
                                            final double distance = MathUtils.calculateDistance(terminal.getLon(), terminal.getLat(), addrSource.getLon(), addrSource.getLat());
                                            tmpDistance = Math.min(tmpDistance, distance);
                                            // Equality after Math.min means this terminal is a new
                                            // minimum or ties it, and on a tie the later one wins.
                                            // For terminals at 1.2 and then 0.8, both update the
                                            // address and the 0.8 one stays.
                                            if (tmpDistance == distance) {
                                                addrSource.setAirport(mainCode);
                                                // The address takes the airport's own coordinates,
                                                // not the nearest terminal's. An airport with no
                                                // terminals leaves the address untouched even when
                                                // the point lies inside it.
                                                addrSource.setLon(airportInfo.getLongitude());
                                                addrSource.setLat(airportInfo.getLatitude());
                                                /*
                                                 * адрес автоматически выбранного аэропорта считается точным
                                                 */
                                                addrSource.setPrecise(true);
                                                addrSource.setNoInsidePickup(airportInfo.isNoInsidePickup());
                                            }
                                        }
                                    }
                                    // Stops after the first polygon that contains the point, then
                                    // moves on to the next airport.
                                    break;
                                }
                            }
                        }
                    }
                    addressFromInternalResourcesListener.onContinue(addrSource);
                }

                @Override
                public void onError(String error) {
                    addressFromInternalResourcesListener.onContinue(addrSource);
                }
            };
            AirportUtils.getAirportByCoordCached(context, latitude, longitude, callback);
        } catch (Exception exc) {
            exc.printStackTrace();
            addressFromInternalResourcesListener.onContinue(addrSource);
        } catch (Throwable tr) {
            tr.printStackTrace();
            addressFromInternalResourcesListener.onContinue(addrSource);
        }
    }

    public static void getRecentAddressByCustomerIdCached(Context context, int customerId, final RecentAddressByCustomerIdCallback callback) throws Exception {
        // A cached list younger than getRecentCacheDelayMs is returned at once without a request.
        if (cacheList != null && (System.currentTimeMillis() - cacheTime) < AppState.getInitParameters(context).getRecentCacheDelayMs()) {
            callback.onSuccess(cacheList);
            return;
        }
        getRecentAddressByCustomerId(context, customerId, new RecentAddressByCustomerIdCallback() {
            @Override
            public void onSuccess(Ws_AddressList addrList) {
                // Only a successful reply refreshes the cache, so an error leaves the previous
                // list and timestamp in place.
                cacheList = addrList;
                cacheTime = System.currentTimeMillis();
                callback.onSuccess(cacheList);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public static void getRecentAddressByCustomerId(Context context, int customerId, final RecentAddressByCustomerIdCallback callback) throws Exception {
        final String authToken = Config.getAuthToken();
        final String serverUrl = Config.getServletUrl();
        JsonRpcJavaClient client = new JsonRpcJavaClient(authToken, serverUrl);

        JSONObject params = new JSONObject();
        // The backend receives the customer id under the key "params".
        params.put("params", customerId);
        client.call("RecentAddrByCustId", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Ws_AddressList addrList;
                    try {
                        addrList = GsonUtils.fromJson(data.toString(), Ws_AddressList.class);
                        // A null or empty error string counts as success.
                        if (addrList.getError() != null && !addrList.getError().equals("")) {
                            callback.onError(addrList.getError());
                        } else {
                            callback.onSuccess(addrList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                } else {
                    callback.onError("Server returned nothing");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Проверяет, есть ли список адресов адресов с дублированием последовательных
     */
    public static boolean isAddressListHasRepeatedAddresses(List<Ws_Address> addrList) {
        // A null list or one with fewer than two entries gives false. Only neighbours are
        // compared, so [A, B, A] gives false and [A, A, B] gives true.
        if (addrList != null) {
            if (addrList.size() == 2 && AddressUtils.isAddressesEqual(addrList.get(0), addrList.get(1))) {
                return true;
            }
            /*
             * Сравни каждый с предыдущим
             */
            if (addrList.size() > 2) {
                for (int i = 1; i < addrList.size(); i++) {
                    if (AddressUtils.isAddressesEqual(addrList.get(i - 1), addrList.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Список адресов для автодополнения из параметров инициализации
     *
     * @param context
     * @return
     */
    public static List<Ws_MobAddrAutocompleteItem> getStoredAddresses(Context context) {
        final Ws_InitParam iParam = AppState.getInitParameters(context);
        return iParam.getMobAddrAutocompleteList();
    }

    /**
     * Если для неточного адреса требуется проверка номера строения => вернуть true
     *
     * @param context
     * @param address
     * @param pickUpAddr
     * @return
     */
    public static boolean isCheckBuildingNumberRequire(Context context, Ws_Address address, boolean pickUpAddr) {
        // Precise addresses never need the building-number check.
        if (!address.isPrecise()) {
            Ws_InitParam initParam = AppState.getInitParameters(context);
            // With the pickup-only flag on, a pickup address always needs the check, even when
            // skipping is configured. Every other imprecise address needs it unless skipping is
            // configured.
            if (initParam.isPrecisePUBuildingNumberOnly() && pickUpAddr) {
                return true;
            } else {
                return !initParam.isSkipBuildingNumber();//если пропуск уточнения номера строения, вернет false
            }
        }

        return false;
    }

    public static String getAutocompleteRegionCountryCodes(Ws_InitParam iParam){
        if (iParam!=null){
            if (iParam.getAutocompleteCountryCodes() != null
                    && !iParam.getAutocompleteCountryCodes().isEmpty()){
                if (countryCodesForAutocompleteGoogleRequest == null
                        || countryCodesForAutocompleteGoogleRequest.isEmpty()) {
                    // For example, "us,ca" becomes "country:us|country:ca". Codes are not trimmed,
                    // so any spaces stay in the output.
                    String[] codes = iParam.getAutocompleteCountryCodes().split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String code : codes) {
                        if (!sb.toString().isEmpty()) sb.append("|");
                        sb.append("country:"+ code);
                    }
                    countryCodesForAutocompleteGoogleRequest = sb.toString();
                }
                // Once built, this string is returned on later calls without re-reading the codes
                // from iParam.
                return countryCodesForAutocompleteGoogleRequest;

            } else {
                if (iParam!=null&&
                        iParam.getRegionalGoogleCountryCode()!=null&&!iParam.getRegionalGoogleCountryCode().isEmpty()){
                    // Used only when no autocomplete code list is set; the single regional code
                    // becomes one filter such as "country:gb".
                    return "country:"+iParam.getRegionalGoogleCountryCode();
                }
            }
        }
        // Default when iParam is null or neither code setting is present.
        return "country:us";
    }

    public static void getBTHCityCached(final GetBTHCityCallback callback) {
        boolean isValidCache = false;
        Ws_BTHTownList cache = null;
        synchronized (bthCityLocker){
            // The cache is valid when it is non-null and younger than CACHE_TIMEOUT. Both values
            // are copied under the lock so the callback runs outside it.
            isValidCache = System.currentTimeMillis() - lastCacheUpdate < AddressUtils.CACHE_TIMEOUT && cachedBthTownList != null;
            cache = cachedBthTownList;
        }

        if (isValidCache) {
            callback.onSuccess(cache);
        } else {
            // Several calls that miss at the same time each start their own request, and the last
            // success to arrive is the one kept.
            getBthCity(new GetBTHCityCallback() {
                @Override
                public void onSuccess(Ws_BTHTownList list) {
                    synchronized (bthCityLocker) {
                        // Only a successful fetch restarts the cache clock.
                        lastCacheUpdate = System.currentTimeMillis();
                        cachedBthTownList = list;
                    }
                    callback.onSuccess(list);
                }

                @Override
                public void onError(String errorMessage) {
                    callback.onError(errorMessage);
                }
            });
        }
    }

    public static void getBthCity(final GetBTHCityCallback callback) {
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        client.call("GetBTHTownList", new JSONObject(), new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                Ws_BTHTownList list = null;
                if (data != null) {
                    try {
                        list = GsonUtils.fromJson(data.toString(), Ws_BTHTownList.class);
                        if (list.getError() != null && !list.getError().equals("")) {
                            callback.onError(list.getError());
                        } else {
                            callback.onSuccess(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                } else {
                    callback.onError("Server returned nothing");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                // Every transport error is replaced by this fixed message, whereas the other calls
                // here pass on e.getMessage().
                callback.onError("Server is unavailable. Please try again later");
            }
        });
    }

    public static void verifyAddressThroughJlimo(Ws_Address address, final VerifyAddressThroughJlimoCallback callback) throws Exception {
        final String authToken = Config.getAuthToken();
        final String serverUrl = Config.getServletUrl();
        // A non-empty company id from Config overwrites the caller's address object before it is
        // sent.
        if (!StringUtils.isNullOrEmpty(Config.getCompanyId())) {
            address.setCompId(Config.getCompanyId());
        }
        JsonRpcJavaClient client = new JsonRpcJavaClient(authToken, serverUrl);

        JSONObject params = new JSONObject();
        // The address is sent as a Gson JSON string inside "params", not as a nested JSON object.
        params.put("params", GsonUtils.toGsonString(address));
        client.call("VerifyAddress", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Ws_Address result = GsonUtils.fromJson(data.toString(), Ws_Address.class);
                    // Success here is decided by the result's own success flag rather than by an
                    // error string.
                    if (result.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result.getError());
                    }
                } else {
                    callback.onError("Data is null");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                callback.onError(e.getMessage());
            }
        });
    }


    /**
     * True only when both addresses and both address texts are non-null and the texts are equal.
     * Coordinates are ignored, and two nulls give false.
     */
    public static boolean isAddressesEqual(Ws_Address addr1, Ws_Address addr2) {
        return (addr1 != null && addr2 != null)
                && (addr1.getAddress() != null && addr2.getAddress() != null && addr1.getAddress().equals(addr2.getAddress()));
    }

    public static void getAddressesByAutocompleteFromJLimo(final Context context,String addressStringForAutocomplete, final AddressUtils.GetAddressesByAutocompleteFromJLimo callback) throws JSONException {
        final String authToken = Config.getAuthToken();
        final String serverUrl = Config.getServletUrl();

        JsonRpcJavaClient client = new JsonRpcJavaClient(authToken, serverUrl);

        JSONObject params = new JSONObject();
        params.put("params", addressStringForAutocomplete);

        client.call("AddressByAutoCompleteFromJLimo", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Ws_AddressAutocompleteResult result;
                    try {
                        result = GsonUtils.fromJson(data.toString(), Ws_AddressAutocompleteResult.class);
                        if (result.getError() != null && !result.getError().equals("")) {
                            callback.onError(result.getError());
                        } else {
                            DbProvider dbProvider = new DbProvider(context);
                            // Any airports in the reply are saved to the local database before the
                            // callback runs.
                            if(result.getAirports()!=null&&!result.getAirports().isEmpty()){
                                for(Ws_AirportInfo airportInfo: result.getAirports()){
                                    dbProvider.updateOrCreateAirportInfo(airportInfo);
                                }
                            }
                            callback.onSuccess(result.getAirports(),result.getAddresses());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                } else {
                    callback.onError("Server returned nothing");
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                callback.onError(e.getMessage());
            }
        });
    }

}
