/*
 * Exposes remote operations as RxJava Observables, each built with Observable.create, so nothing
 * is sent until subscription and each subscription sends a fresh request. Three methods use
 * JSON-RPC directly: they serialize a parameter object with Gson into a "params" field, call a
 * named method, parse the reply and treat a non-empty error field as failure. The two phone
 * methods instead call ProfileUtils and translate its callbacks into emitter events. On success
 * every path emits one value and then completes, and every emission is guarded by isDisposed.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarList;
import com.sellarel.ws.obj.geo.PlacesSessionObj;
import com.sellarel.ws.obj.param.Ws_DeviceRegistration;
import com.sellarel.ws.obj.param.Ws_ParamCar;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationRepository implements ApplicationDataSource {

    private final Context context;

    public ApplicationRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Ws_Base> registerPushToken(int id, String deviceId, String pushToken) {
        return Observable.create(emitter -> {
            // The client is created per subscription from the current Config token and servlet
            // URL, so a changed token takes effect on the next subscribe.
            JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
            client.setSerialExecution(true);
            JSONObject json = new JSONObject();
            // Push tokens are registered with the "[FIRE]" channel prefix
            Ws_DeviceRegistration regDev = new Ws_DeviceRegistration(deviceId, "A", "[FIRE]" + pushToken);
            regDev.setCustId(id);
            try {
                // The params value is the Gson JSON text stored as a string, not a nested
                // JSONObject; the other JSON-RPC methods send params the same way.
                json.put("params", GsonUtils.toJson(regDev));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Call Json-Rpc
            client.call("RegisterDevice", json, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        try {
                            Ws_Base baseResponse = GsonUtils.fromJson(result.toString(), Ws_Base.class);
                            // A non-null, non-empty error means rejection. For example, error ""
                            // emits the response, while error "denied" emits an exception with
                            // this fixed message, not the server's text.
                            if (baseResponse.getError() != null && !baseResponse.getError().equals("")) {
                                // After the subscriber disposes, a late reply is dropped; calling
                                // onError on a disposed create emitter would instead route the
                                // error to RxJava's global error handler.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception("Can not register device push token"));
                                    // The emitter is already terminated by onError, so this
                                    // onComplete has no effect.
                                    emitter.onComplete();
                                }
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(baseResponse);
                                    emitter.onComplete();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or reading the reply becomes an error
                            // carrying its localized message.
                            e.printStackTrace();
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception(e.getLocalizedMessage()));
                                emitter.onComplete();
                            }
                        }
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    if (!emitter.isDisposed()) {
                        // Every JSON-RPC failure gets this fixed message; the JsonRpcException's
                        // own details are not passed on.
                        emitter.onError(new Exception("No active profile on device"));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    @Override
    public Observable<Ws_Base> registerPhoneNumber(String phoneNumber, String deviceId, String language) {
        // The lambda only starts ProfileUtils.registerPhoneNumber, and the result arrives through
        // the callback. Success carries no server data, so an empty Ws_Base is emitted.
        return Observable.create(emitter -> ProfileUtils.registerPhoneNumber(phoneNumber, deviceId,
                language, new ProfileUtils.RequestActivationCodeCallback() {
                    @Override
                    public void onSuccess() {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new Ws_Base());
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!emitter.isDisposed()) {
                            // A null error string is replaced with "unknown issue" so the
                            // Exception always has a message.
                            emitter.onError(new Exception(error != null ? error : "unknown issue"));
                            emitter.onComplete();
                        }
                    }
                }));
    }

    @Override
    public Observable<Ws_Profile> verifyPhoneNumberWithActivationCode(String phoneNumber, String deviceId,
                                                                      String language, String activationCode) {
        return Observable.create(emitter -> {
            // Uses the same callback-to-emitter bridge as registerPhoneNumber, but success emits
            // the Ws_Profile passed by ProfileUtils.
            ProfileUtils.verifyPhoneNumberWithActivationCode(phoneNumber, deviceId,
                    language, activationCode, new ProfileUtils.VerifyPhoneNumberWithActivationCodeCallback() {
                        @Override
                        public void onSuccess(Ws_Profile profile) {
                            if (!emitter.isDisposed()) {
                                emitter.onNext(profile);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception(error != null ? error : "unknown issue"));
                                emitter.onComplete();
                            }
                        }
                    });
        });
    }

    @Override
    public Observable<Ws_CarList> fetchClosestCarByCoordinates(double lat, double lon, double radius,
                                                               String carClassStr,
                                                               int limit,
                                                               boolean loadAffiliation) {
        return Observable.create(emitter -> {
            JsonRpcJavaClient client = new JsonRpcJavaClient(
                    Config.getAuthToken(),
                    Config.getServletUrl(),
                    3000,
                    3000
            );

            // Position, radius, class string and limit go through the constructor; the affiliation
            // flag is set afterwards with setAskAffiliate.
            Ws_ParamCar paramCar = new Ws_ParamCar(lat, lon, radius, carClassStr, limit);
            paramCar.setAskAffiliate(loadAffiliation);

            // The try covers both serialization and the call, so a JSONException from put, or
            // anything thrown synchronously by toJson or call, becomes an onError.
            try {

                String jsonStr = GsonUtils.toJson(paramCar);

                JSONObject json = new JSONObject();
                json.put("params", jsonStr);


                client.call("ClosestCarsByCoord", json, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object result) {

                        if (result != null) {

                            try {
                                Ws_CarList wsCarList = GsonUtils.fromJson(result.toString(), Ws_CarList.class);
                                // Unlike registerPushToken, the server's own error text becomes
                                // the exception message.
                                if (wsCarList.getError() != null && !"".equals(wsCarList.getError())) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new Exception(wsCarList.getError() != null ? wsCarList.getError() : "unknown issue"));
                                        emitter.onComplete();
                                    }

                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(wsCarList);
                                        emitter.onComplete();
                                    }
                                }

                            } catch (Exception e) {
                                // Parse failures pass on their message, or "unknown issue" when
                                // the exception has none.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                                    emitter.onComplete();
                                }
                            }

                        } else {
                            // A successful RPC with a null result is still ended with an error, so
                            // the subscriber gets a terminal event in this case too.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception("unknown issue"));
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(JsonRpcException error) {
                        if (!emitter.isDisposed()) {
                            // Transport and RPC failures forward the JsonRpcException message.
                            emitter.onError(new Exception(error.getMessage() != null ? error.getMessage() : "unknown issue"));
                            emitter.onComplete();
                        }
                    }
                });
            } catch (JSONException e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            } catch (Throwable f) {
                // Catching Throwable also turns Errors raised while building or sending the
                // request into an onError.
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(f.getMessage() != null ? f.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Ws_Base> logAutocompleteOnServer(PlacesSessionObj placesSessionObj) {

        // Handles the request and reply the same way as fetchClosestCarByCoordinates, but sends
        // the places session object as params under a different RPC method name.
        return Observable.create(emitter -> {
            JsonRpcJavaClient client = new JsonRpcJavaClient(
                    Config.getAuthToken(),
                    Config.getServletUrl(),
                    3000,
                    3000
            );

            try {
                // Gson formatter
                String jsonStr = GsonUtils.toJson(placesSessionObj);

                JSONObject json = new JSONObject();
                json.put("params", jsonStr);

                client.call("LogGoogleUsage", json, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            try {
                                Ws_Base ws_base = GsonUtils.fromJson(result.toString(), Ws_CarList.class);

                                // An error of null or "" lets the parsed reply through as success.
                                if (ws_base.getError() != null && !"".equals(ws_base.getError())) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new Exception(ws_base.getError() != null ? ws_base.getError() : "unknown issue"));
                                        emitter.onComplete();
                                    }

                                } else {
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(ws_base);
                                        emitter.onComplete();
                                    }
                                }

                            } catch (Exception e) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                                    emitter.onComplete();
                                }
                            }

                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception("unknown issue"));
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(JsonRpcException error) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception(error.getMessage() != null ? error.getMessage() : "unknown issue"));
                            emitter.onComplete();
                        }
                    }
                });
            } catch (JSONException e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(e.getMessage() != null ? e.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            } catch (Throwable f) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(f.getMessage() != null ? f.getMessage() : "unknown issue"));
                    emitter.onComplete();
                }
            }
        });
    }
}
