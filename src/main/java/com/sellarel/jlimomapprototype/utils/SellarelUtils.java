/*
 * Wraps three JSON-RPC calls to the web service (GetETAMatrix, GetDirs, ApiProxy) and a local
 * distance-matrix task behind callbacks. Each call builds a fresh client from the configured token
 * and servlet URL and puts the Gson-serialized parameter under "params". It then reports through
 * its callback either the parsed result or an error string, from a non-empty error field, a null
 * reply, a parse exception or a transport failure. getETAMatrix tries the local DistanceMatrixTask
 * first and falls back to the server call, recording that fallback in a static flag.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.google.DistanceMatrixObj;
import com.sellarel.jlimomapprototype.utils.google.DistanceMatrixTask;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.car.Ws_CarGps;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.geo.Ws_ApiProxyParam;
import com.sellarel.ws.obj.geo.Ws_ApiProxyResult;
import com.sellarel.ws.obj.geo.Ws_GetDirsParam;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.param.Ws_ETAMatrixParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Contains utility methods to connect to the web service
 * 
 *
 */
public class SellarelUtils {
	public static final String		TAG	= SellarelUtils.class.getSimpleName();
	/**
	 * Set to true after any local ETA failure and never reset in this class, so for the rest of
	 * the process every getETAMatrix call goes straight to the server.
	 */
	private static boolean			useServerETA = false;

	private SellarelUtils() {
	}
	
	/**
	 * Asks for car ETAs to the given point and reports through c. Null or empty input returns
	 * without calling c at all. The local distance matrix is tried first unless forceUseSellarel is
	 * set or an earlier failure switched this process to the server.
	 */
	public static void getETAMatrix (final Context context, final LatLng latLng, final List<Ws_CarInfo> carList, boolean forceUseSellarel, final GetMatrixCallback c) {
		if (carList == null || latLng == null || carList.isEmpty())
			return;
		if (!forceUseSellarel && !useServerETA) {
			new DistanceMatrixTask(context, 
					new DistanceMatrixTask.Callback() {
						
						@Override
						public void onSuccess(int result) {
							// A negative result counts as a local failure. The retry passes false
							// for forceUseSellarel, but useServerETA is now true, so it goes to the
							// server branch and cannot loop back here.
							if (result < 0) {
								useServerETA = true;
								getETAMatrix(context, latLng, carList, false, c);
							} else {
								Ws_ETAMatrixResult matrixResult = new Ws_ETAMatrixResult();
								// A local result fills a single entry with constant other fields:
								// the value is cast to short and also multiplied by 60, so 7 gives
								// 7 and 420.
								matrixResult.getCarETAList().add(new Ws_ETAMatrixResult.Ws_CarETA("", "XXX", null, (short)result, 10.0, result * 60));
								c.onSuccess(matrixResult);
							}
						}
						
						@Override
						public void onError(String error) {
							useServerETA = true;
							getETAMatrix(context, latLng, carList, false, c);
						}
					}).execute(new DistanceMatrixObj(latLng, null, carList));
		} else {
			// The server call needs company id, car id and position for each car; the third
			// Ws_CarGps argument is left null.
			List<Ws_CarGps>	cars = new ArrayList<Ws_CarGps>();
			for (Ws_CarInfo car : carList) {
				cars.add(new Ws_CarGps(car.getCompId(), car.getCarId(), null, car.getLat(), car.getLng()));
			}
			getETAMatrixOrig(context, latLng, cars, c);
		}
	}
	
	/**
	 * Server-side ETA lookup; getETAMatrix reaches it only when the local matrix is skipped or has
	 * failed.
	 */
	static void getETAMatrixOrig (Context context, LatLng latLng, List<Ws_CarGps> carList, final GetMatrixCallback c) {
		Logger.print(TAG, "Server Distance Matrix is used");
		// Unlike getETAMatrix, invalid input here is reported through onError instead of returning
		// silently.
		if (carList == null || latLng == null || carList.isEmpty()) {
			c.onError("Invalid parameters");
			return;
		}
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
		JSONObject request;
		try {
			request = new JSONObject();
			request.put("params", GsonUtils.toJson(new Ws_ETAMatrixParam(latLng.latitude, latLng.longitude, carList)));
			client.call("GetETAMatrix", request, 
					new JsonRpcClient.Callback() {
						
						@Override
						public void onSuccess(Object data) {
							if (data != null) {
								try {
									Ws_ETAMatrixResult result = GsonUtils.fromJson(data.toString(), Ws_ETAMatrixResult.class);
									// An empty error string counts as success; a Gson failure
									// becomes onError carrying the exception message.
									if (result.getError() != null && !"".equals(result.getError()))
										c.onError(result.getError());
									else
										c.onSuccess(result);
								} catch (Exception e) {
									c.onError(e.getMessage());
								}
							} else {
								// should never happen, but just in case
								c.onError("Unknown error - data is null");
							}
						}
						
						@Override
						public void onError(JsonRpcException caught) {
							c.onError(caught.getMessage());
						}
					});
		} catch (Exception e) {
			// Exceptions while building or sending the request are reported through the callback
			// instead of being thrown to the caller.
			c.onError(e.getMessage());
			return;
		}
	}
	
	
	/**
	 * Only a null list is rejected; an empty list is still sent to GetDirs.
	 */
	public static void getDirs(List<Ws_LatLng> latLngList, final GetDirsCallback c) {
		if (latLngList == null) {
			c.onError("Invalid parameters");
			return;
		}
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
		JSONObject request;
		try {
			request = new JSONObject();
			Ws_GetDirsParam param = new Ws_GetDirsParam();
			param.setLatLngList(latLngList);
			request.put("params", GsonUtils.toJson(param));
			client.call("GetDirs", request, 
					new JsonRpcClient.Callback() {
						
						@Override
						public void onSuccess(Object data) {
							if (data != null) {
								try {
									Ws_GetDirsResult result = GsonUtils.fromJson(data.toString(), Ws_GetDirsResult.class);
									if (result.getError() != null && !"".equals(result.getError()))
										c.onError(result.getError());
									else
										c.onSuccess(result);
								} catch (Exception e) {
									c.onError(e.getMessage());
								}
							} else {
								// should never happen, but just in case
								c.onError("Unknown error - data is null");
							}
						}
						
						@Override
						public void onError(JsonRpcException caught) {
							c.onError(caught.getMessage());
						}
					});
		} catch (Exception e) {
			c.onError(e.getMessage());
			return;
		}
	}
	
	/**
	 * The parameter is not checked before it is serialized and sent.
	 */
	public static void callApiProxy(Ws_ApiProxyParam param, final ApiProxyCallback c) {
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
		JSONObject request;
		try {
			request = new JSONObject();
			request.put("params", GsonUtils.toJson(param));
			client.call("ApiProxy", request, 
					new JsonRpcClient.Callback() {
						
						@Override
						public void onSuccess(Object data) {
							if (data != null) {
								try {
									Ws_ApiProxyResult result = GsonUtils.fromJson(data.toString(), Ws_ApiProxyResult.class);
									if (result.getError() != null && !"".equals(result.getError()))
										c.onError(result.getError());
									else
										c.onSuccess(result);
								} catch (Exception e) {
									c.onError(e.getMessage());
								}
							} else {
								// should never happen, but just in case
								c.onError("Unknown error - data is null");
							}
						}
						
						@Override
						public void onError(JsonRpcException caught) {
							c.onError(caught.getMessage());
						}
					});
		} catch (Exception e) {
			c.onError(e.getMessage());
			return;
		}
	}
	
	/**
	 * Each callback pair receives either the parsed result or an error message, whether it came
	 * from the service, the parser or the transport.
	 */
	public interface GetMatrixCallback {
		void onSuccess(Ws_ETAMatrixResult result);
		void onError(String error);
	}
	
	public interface GetDirsCallback {
		void onSuccess(Ws_GetDirsResult result);
		void onError(String error);
	}
	
	public interface ApiProxyCallback {
		void onSuccess(Ws_ApiProxyResult result);
		void onError(String error);
	}
}
