/*
 * Static helpers that send JSON-RPC requests for airports, airline terminals, flight checks and
 * GPS-based terminal lookups, each reporting back through a two-method callback interface. Each
 * request method builds a JsonRpcJavaClient from Config's auth token and servlet URL, puts its
 * argument under the "params" key, and parses the reply with GsonUtils into a Ws_ result type. A
 * null or empty error field in that result leads to onSuccess, and any other error text, RPC
 * failure or parse exception leads to onError. The coordinate and autocomplete lookups also upsert
 * each returned airport through DbProvider before reporting success. getAirportByCoordCached sits
 * in front of getAirportByCoord and reuses earlier results for nearby points from a process-wide
 * map.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.airport.Ws_AirportTerminalList;
import com.sellarel.ws.obj.airport.Ws_TerminalByGpsList;
import com.sellarel.ws.obj.flight.Ws_ScheduledFlightList;
import com.sellarel.ws.obj.param.Ws_CheckFlightParam;
import com.sellarel.ws.obj.param.Ws_GetTerminalByGpsParam;
import com.sellarel.ws.obj.param.Ws_ParamLatLng;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AirportUtils {
    /**
     * Keys are the coordinates a lookup was requested for, not the airports' own positions. Within
     * this class entries are only ever added. The concurrent map lets the loop in
     * getAirportByCoordCached iterate while a reply callback inserts.
     */
    private static final Map<LatLng, Ws_AirportInfoList> airportCache = new ConcurrentHashMap<>();

    /**
     * No instances; every member is static.
     */
    private AirportUtils() {
    }

    /**
     * Cache hits call back synchronously before this method returns, while misses answer later
     * through getAirportByCoord's RPC callback. Only successful replies are stored.
     */
    public static void getAirportByCoordCached(final Context context, final double latitude, final double longitude,
                                               final GetAirportByCoordCallback c) throws Exception{
        // The configured mile count is multiplied by 1600 and compared with GPSUtils.distFrom's
        // result, so with 2 miles a stored point counts as near when that distance is at most
        // 3200. Map iteration order is unspecified, so when several stored points are within
        // range, any one of them may answer.
        for (LatLng lng: airportCache.keySet()) {
            if(GPSUtils.distFrom(lng.latitude, lng.longitude,latitude, longitude) <= AppState.getInitParameters(context)
                    .getAirportCacheMiles()*1600){
                c.onSuccess(airportCache.get(lng));
                return;
            }
        }

        // Cache miss: fetch from the service and store the result only on success, so errors are
        // retried on the next call.
        AirportUtils.getAirportByCoord(context,latitude, longitude, new GetAirportByCoordCallback() {
            @Override
            public void onSuccess(Ws_AirportInfoList result) {
                // Stored under the requested point, so later calls close to it reuse this list.
                // Two overlapping misses for nearby points each fetch, and each result is stored
                // under its own key.
                airportCache.put(new LatLng(latitude,longitude), result);
                c.onSuccess(result);
            }

            @Override
            public void onError(String errMessage) {
                c.onError(errMessage);
            }
        });
    }

    /**
     * A JSON or client-construction failure while building the request is thrown to the caller,
     * not passed to the callback.
     */
    public static void getAirportByCoord(final Context context,double latitude,double longitude,final GetAirportByCoordCallback c)
            throws Exception {


        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
                Config.getServletUrl());
        Ws_ParamLatLng params = new Ws_ParamLatLng(latitude,longitude);
        JSONObject param = new JSONObject();
        // The request object is serialized with GsonUtils and placed under "params", the same
        // envelope every call in this class uses.
        param.put("params",GsonUtils.toJson(params));
        client.call("AirportByCoord", param, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        Ws_AirportInfoList airList = GsonUtils.fromJson(result.toString(), Ws_AirportInfoList.class);
                        // A null or empty error string is treated as success.
                        if (airList.getError() == null || airList.getError().equals("")) {
                            // A reply with no error and no airport list still reaches onSuccess,
                            // with null airports.
                            if (airList.getAirports() != null) {
                                // Each airport is written to the local database before the
                                // callback fires, so a listener that reads the database in
                                // onSuccess already sees them.
                                DbProvider dbProvider = new DbProvider(context);
                                for (Ws_AirportInfo airport : airList.getAirports()) {
                                    dbProvider.updateOrCreateAirportInfo(airport);
                                }
                            }

                            c.onSuccess(airList);
                        } else {
                            c.onError(airList.getError());
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or the database writes is reported through
                        // onError with the exception's message, which may be null.
                        e.printStackTrace();
                        c.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JsonRpcException caught) {
                c.onError(caught.getMessage());
            }
        });
    }

    /**
     * Same flow as getAirportByCoord, but the raw autocomplete text is sent as "params" without
     * Gson serialization, and results are not cached.
     */
    public static void getAirportByAutoComplete(final Context context, String autoComplete, final GetAirportByAutoCompleteCallback c)
            throws Exception {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
                Config.getServletUrl());
        JSONObject param = new JSONObject();
        param.put("params",autoComplete);
        client.call("AirportByAutoComplete", param, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        Ws_AirportInfoList airList = GsonUtils.fromJson(result.toString(), Ws_AirportInfoList.class);
                        if (airList.getError() == null || airList.getError().equals("")) {
                            // Store the received airports in the local database
                            DbProvider dbProvider = new DbProvider(context);
                            if (airList.getAirports() != null) {

                                for (Ws_AirportInfo airport : airList.getAirports()) {
                                    dbProvider.updateOrCreateAirportInfo(airport);
                                }
                            }

                            c.onSuccess(airList);
                        } else {
                            c.onError(airList.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        c.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JsonRpcException caught) {
                c.onError(caught.getMessage());
            }
        });
    }

    /**
     * Unlike the other request methods, this one declares no exception: the outer catch sends
     * request-building failures to callback.onError. Replies are not written to the database.
     */
    public static void checkFlight(Context context, final String airlineCd, final String flightNum, final Date arrivalDate,
                                   final CheckFlightCallback callback) {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
                Config.getServletUrl());
        try {
            JSONObject param = new JSONObject();
            // Airline code, flight number and arrival date travel together in one
            // Ws_CheckFlightParam.
            param.put("params", GsonUtils.toJson(new Ws_CheckFlightParam(airlineCd,flightNum,arrivalDate)));
            client.call("CheckFlight", param, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        // A malformed response is turned into onError too.
                        try {
                            Ws_ScheduledFlightList flight = GsonUtils.fromJson(result.toString(), Ws_ScheduledFlightList.class);
                            if (flight.getError() == null || flight.getError().equals("")) {
                                callback.onSuccess(flight);
                            } else {
                                callback.onError(flight.getError());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(JsonRpcException caught) {
                    callback.onError(caught.getMessage());
                }
            });
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Sends the airport code in a Ws_AirportAirlineTerminal and parses the reply into the same
     * type. Parse failures reach onError without a stack trace being printed.
     */
    public static void getAirlineTerminalByAirport(Context context,String airportCode, final GetAirlineTerminalByAirportCallback c)
            throws Exception {

        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
                Config.getServletUrl());
        JSONObject param = new JSONObject();
        Ws_AirportAirlineTerminal airportInfo = new Ws_AirportAirlineTerminal(airportCode);
        // The flag is set before serialization, so it is part of every request this method sends.
        airportInfo.setAllAirline(true);
        param.put("params", GsonUtils.toJson(airportInfo));
        client.call("AirlineTerminalByAirport", param, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        Ws_AirportAirlineTerminal airportInfoResult = GsonUtils.fromJson(result.toString(), Ws_AirportAirlineTerminal.class);
                        if (airportInfoResult.getError() == null || airportInfoResult.getError().equals("")) {
                            c.onSuccess(airportInfoResult);
                        } else {
                            c.onError(airportInfoResult.getError());
                        }
                    } catch (Exception e) {
                        c.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JsonRpcException caught) {
                c.onError(caught.getMessage());
            }
        });
    }

    /**
     * Sends the airport code together with a position to the "GetTerminalByGps" method and parses
     * the reply as a Ws_TerminalByGpsList.
     */
    public static void getTerminalListByAirport(Context context, String airportCode, double lat, double lng, final GetTerminalListByAirportCallback c) throws Exception{
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
                Config.getServletUrl());
        JSONObject param = new JSONObject();
        param.put("params", GsonUtils.toJson(new Ws_GetTerminalByGpsParam(airportCode, lat, lng)));
        client.call("GetTerminalByGps", param, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        Ws_TerminalByGpsList airportInfoResult = GsonUtils.fromJson(result.toString(), Ws_TerminalByGpsList.class);
                        if (airportInfoResult.getError() == null || airportInfoResult.getError().equals("")) {
                            c.onSuccess(airportInfoResult);
                        } else {
                            c.onError(airportInfoResult.getError());
                        }
                    } catch (Exception e) {
                        c.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JsonRpcException caught) {
                c.onError(caught.getMessage());
            }
        });
    }

    /**
     * Reuses Ws_GetTerminalByGpsParam with a null airport code, calls the separate
     * "GetAirportTerminalByGps" method and parses into Ws_AirportTerminalList.
     */
    public static void getTerminalAirportListByGps(Context context, double lat, double lng, final getTerminalAirportListByGpsCallback c) throws Exception{
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
                Config.getServletUrl());
        JSONObject param = new JSONObject();
        param.put("params", GsonUtils.toJson(new Ws_GetTerminalByGpsParam(null, lat, lng)));
        client.call("GetAirportTerminalByGps", param, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        Ws_AirportTerminalList airportInfoResult = GsonUtils.fromJson(result.toString(), Ws_AirportTerminalList.class);
                        if (airportInfoResult.getError() == null || airportInfoResult.getError().equals("")) {
                            c.onSuccess(airportInfoResult);
                        } else {
                            c.onError(airportInfoResult.getError());
                        }
                    } catch (Exception e) {
                        c.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(JsonRpcException caught) {
                c.onError(caught.getMessage());
            }
        });
    }

    /**
     * As with the other callback interfaces below, onSuccess gets the parsed reply whose error
     * field was empty, and onError gets the server's error text or an exception message.
     */
    public interface GetAirlineTerminalByAirportCallback {
        void onSuccess(Ws_AirportAirlineTerminal pAirport);

        void onError(String errorMessage);
    }

    public interface CheckFlightCallback {
        void onSuccess(Ws_ScheduledFlightList pCheckFlight);

        void onError(String errorMessage);
    }

    public interface GetAirportByAutoCompleteCallback {
        void onSuccess(Ws_AirportInfoList airports);

        void onError(String errorMessage);
    }

    public interface GetAirportByCoordCallback {
        void onSuccess(Ws_AirportInfoList airports);

        void onError(String errorMessage);
    }

    public interface GetTerminalListByAirportCallback {
        void onSuccess(Ws_TerminalByGpsList terminalList);

        void onError(String errorMessage);
    }

    /**
     * Callback for getTerminalAirportListByGps.
     */
    public interface getTerminalAirportListByGpsCallback {
        void onSuccess(Ws_AirportTerminalList terminalList);

        void onError(String errorMessage);
    }
}
