/*
 * Wraps reservation work on the server and in the local database behind RxJava Observables. The
 * Observable methods put their work inside Observable.create or fromCallable, so nothing runs
 * until something subscribes. Callback-based calls, made through the JSON-RPC client or the
 * ReservationUtils helpers, are bridged by turning their success callback into onNext plus
 * onComplete and their failure callback into onError. In the create-based methods every emitter
 * call is guarded by isDisposed, so a subscriber that has gone away receives nothing. Saving and
 * updating a reservation run on the caller's thread, and decodeImage turns Base64 picture text
 * into the bytes that fetchDriverPicture decodes.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_DriverPicture;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.param.Ws_ParamJob;
import com.sellarel.ws.obj.param.Ws_RateRideParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the Context passed to the constructor; some methods use it, while others take the
 * application context from JLimoMapPrototype.getContext().
 */
public class ReservationRepository implements ReservationDataSource {
  private static final String TAG = "ReservationRepository";
  private final Context context;

  public ReservationRepository(Context context) {
    this.context = context;
  }

  /**
   * Sends a RateRide call for the reservation's car and emits that same Reservation, marked as
   * rated, when the server reply has a null or empty error. It first needs a current profile and
   * then a job info whose car info has both a car id and a company id; if either check fails, the
   * stream ends with an error before any network call.
   */
  @Override
  public Observable<Reservation> rateTrip(Reservation reservation, int rating, String comment,
      double gratuityPercent, Double gratuityAmount) {
    return Observable.create(emitter -> {
      // A null profile sends control to the outer else branch, which reports an error without
      // touching the network.
      Ws_Profile activeProfile = AppState.getCurrentProfile(context, false);
      if (activeProfile != null) {
        if (reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null
            && reservation.getJobInfo().getCarInfo().getCarId() != null
            && reservation.getJobInfo().getCarInfo().getCompId() != null) {
          JsonRpcJavaClient jsonRpcJavaClient =
              new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
          JSONObject params = new JSONObject();

          // A getAffBlngId of zero or below is sent as null, so 0 or -1 goes out as null while 7
          // goes out as 7.
          Ws_RateRideParam ws_rateRideParam = new Ws_RateRideParam(reservation.getJobId(),
              reservation.getJobInfo().getCarInfo().getCompId(),
              reservation.getJobInfo().getCarInfo().getCarId(),
              reservation.getJobInfo().getCarInfo().getAffBlngId() <= 0 ? null
                  : reservation.getJobInfo().getCarInfo().getAffBlngId());
          // The customer comes from the active profile, not from the reservation, and the device
          // id is looked up fresh from the Context on each call.
          ws_rateRideParam.setCustId(activeProfile.getCustId());
          ws_rateRideParam.setDeviceId(DeviceUtils.getDeviceId(context));
          ws_rateRideParam.setRating(rating);
          ws_rateRideParam.setComment(comment);
          ws_rateRideParam.setGratuityAmount(gratuityAmount);
          ws_rateRideParam.setGratuityPercentage(gratuityPercent);

          // Gson serializes the whole parameter object to a JSON string, which is stored under the
          // single key params. A JSONException thrown by put leaves the lambda, and
          // Observable.create delivers it to the subscriber as an error.
          params.put("params", GsonUtils.toJson(ws_rateRideParam));
          jsonRpcJavaClient.call("RateRide", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object value) {
              if (value != null) {
                try {
                  // The reply is parsed as Ws_Base only to read its error field; a non-empty error
                  // text means the rating was not accepted.
                  Ws_Base ws_baseResponse = GsonUtils.fromJson(value.toString(), Ws_Base.class);
                  if (ws_baseResponse.getError() != null && !ws_baseResponse.getError().isEmpty()) {
                    if (!emitter.isDisposed()) {
                      emitter.onError(new Exception("No active profile on device"));
                      emitter.onComplete();
                    }
                  } else {
                    // The flag is set on the caller's own Reservation object, so the emitted value
                    // and the caller's reference are the same instance.
                    reservation.setRated(true);
                    if (!emitter.isDisposed()) {
                      emitter.onNext(reservation);
                      emitter.onComplete();
                    }
                  }
                } catch (Exception e) {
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
                emitter.onError(new Exception(e.getMessage()));
                emitter.onComplete();
              }
            }
          });
        } else {
          if (!emitter.isDisposed()) {
            emitter.onError(new Exception("No car on this job"));
            emitter.onComplete();
          }
        }
      } else {
        // no active profile
        if (!emitter.isDisposed()) {
          emitter.onError(new Exception("No active profile on device"));
          emitter.onComplete();
        }
      }
    });
  }

  /**
   * Requests one job by device id, customer id and job id through the GetJob call, and emits the
   * parsed Ws_JobObj when its error field is null or empty. Unlike rateTrip it does not look up a
   * current profile; all of its inputs come from the arguments.
   */
  @Override
  public Observable<Ws_JobObj> fetchJobObjRemotely(String deviceId, int custId, int jobId) {
    return Observable.create(emitter -> {
      JsonRpcJavaClient jsonRpcJavaClient =
          new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
      jsonRpcJavaClient.setSerialExecution(true);
      JSONObject params = new JSONObject();

      Ws_ParamJob getJobParams = new Ws_ParamJob(deviceId, custId, jobId);
      // A JSONException here is only printed, so the call still goes out, with a params object
      // that lacks the params key.
      try {
        params.put("params", GsonUtils.toJson(getJobParams));
      } catch (JSONException e) {
        e.printStackTrace();
      }

      jsonRpcJavaClient.call("GetJob", params, new JsonRpcClient.Callback() {
        @Override
        public void onSuccess(Object value) {
          if (value != null) {
            try {
              // The reply is parsed straight into the full job object, which serves both for the
              // error check and as the emitted value.
              Ws_JobObj jobObjRes = GsonUtils.fromJson(value.toString(), Ws_JobObj.class);
              if (jobObjRes.getError() != null && !jobObjRes.getError().equals("")) {
                if (!emitter.isDisposed()) {
                  emitter.onError(new Exception("No active profile on device"));
                  emitter.onComplete();
                }
              } else {
                if (!emitter.isDisposed()) {
                  emitter.onNext(jobObjRes);
                  emitter.onComplete();
                }
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              if (!emitter.isDisposed()) {
                emitter.onError(new Exception(ex.getLocalizedMessage()));
                emitter.onComplete();
              }
            }
          }
        }

        @Override public void onError(JsonRpcException e) {
          if (!emitter.isDisposed()) {
            emitter.onError(new Exception("No active profile on device"));
            emitter.onComplete();
          }
        }
      });
    });
  }

  /**
   * Asks ReservationUtils for the reservation's driver picture, decodes its Base64 text to bytes
   * and then to a Bitmap, and emits that Bitmap. Picture text that is null or empty, or a null
   * byte array from decodeImage, ends the stream with an error instead.
   */
  @Override public Observable<Bitmap> fetchDriverPicture(Reservation reservation) {
    return Observable.create(emitter -> {
      ReservationUtils.getDriverPicture(JLimoMapPrototype.getContext(), reservation,
          new ReservationUtils.DriverPictureCallback() {
            @Override public void onSuccess(Ws_DriverPicture driverPic) {
              String imageData64 = driverPic.getIconData64();

              if (imageData64 != null && !imageData64.isEmpty()) {
                Logger.print(TAG, "imageData64 is " + (imageData64 == null ? "null"
                    : imageData64.length()));
                byte[] imageByteArray = decodeImage(imageData64);

                if (imageByteArray != null) {
                  // Logs the size in kilobytes as a float; for example, 2048 bytes prints as 2.0
                  // Kb.
                  Logger.print(TAG, "imageByteArray size is " + (imageByteArray.length * 1.0F / 1024.0F) + " Kb");
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  options.outWidth = 90;
                  options.outHeight = 120;
                  Bitmap bitmap =
                      BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length, options);
                  if (!emitter.isDisposed()) {
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                  }
                } else {
                  if (!emitter.isDisposed()) {
                    emitter.onError(new Exception("image byte array empty"));
                    emitter.onComplete();
                  }
                }
              } else {
                if (!emitter.isDisposed()) {
                  emitter.onError(new Exception("imageData64 byte array empty"));
                  emitter.onComplete();
                }
              }
            }

            @Override public void onError(String message) {
              if (!emitter.isDisposed()) {
                emitter.onError(new Exception(message));
                emitter.onComplete();
              }
            }
          });
    });
  }

  /**
   * Delegates to ReservationUtils.getReservationInfo, passing shouldFetchGeoLine through
   * unchanged, and emits only the Ws_JobInfo part of the result. The Reservation that the callback
   * also receives is not used here.
   */
  @Override
  public Observable<Ws_JobInfo> fetchReservationInfo(Reservation reservation,
      boolean shouldFetchGeoLine) {
    return Observable.create(emitter -> {
      ReservationUtils.getReservationInfo(context, reservation, shouldFetchGeoLine,
          new ReservationUtils.ReservationInfoCallback() {
            // Supplies a fixed caller label to ReservationUtils.
            @Override public String getSource() {
              return "trip repository class";
            }

            @Override
            public void onSuccess(Reservation resResult, Ws_JobInfo jobInfoResult) {
              if (!emitter.isDisposed()) {
                // A null job info from a success callback is reported as an error rather than
                // emitted, so subscribers never see a null value from this path.
                if (jobInfoResult != null) {
                  emitter.onNext(jobInfoResult);
                } else {
                  emitter.onError(new Exception("job info is null"));
                }
                emitter.onComplete();
              }
            }

            @Override public void onError(Reservation resResult, String message) {
              if (!emitter.isDisposed()) {
                // A null message is replaced with a fixed text, so the Exception always has a
                // message.
                emitter.onError(
                    new Exception(message == null ? "undefine error, can not get job info in trip repository"
                        : message));
                emitter.onComplete();
              }
            }
          });
    });
  }

  /**
   * Wraps ReservationUtils.getJobList, forwarding the customer id, job count, max date and
   * unfinishOnly flag unchanged, and emits the whole Ws_JobListObj once. A null error text is
   * replaced with a generic message.
   */
  @Override
  public Observable<Ws_JobListObj> fetchJobList(int custId, int jobCount, Date maxDate,
      boolean unfinishOnly) {
    return Observable.create(emitter -> {
      ReservationUtils.getJobList(context, custId, jobCount, maxDate, unfinishOnly,
          new ReservationUtils.GetJobListCallback() {
            @Override public void onSuccess(Ws_JobListObj res) {
              if (!emitter.isDisposed()) {
                emitter.onNext(res);
                emitter.onComplete();
              }
            }

            @Override public void onError(String error) {
              if (!emitter.isDisposed()) {
                emitter.onError(new Exception(error == null ? "undefine error" : error));
                emitter.onComplete();
              }
            }
          });
    });
  }

  /**
   * Runs synchronously on the caller's thread rather than as an Observable, and uses the
   * application context instead of the stored one.
   */
  @Override public void updateReservation(Reservation updatedReservation, Ws_JobInfo jobInfo) {
    ReservationUtils.updateReservation(JLimoMapPrototype.getContext(), updatedReservation, jobInfo);
  }

  /**
   * Also synchronous. Any Throwable from opening the database or saving, Errors included, is
   * swallowed, so the caller is never told whether the save took place.
   */
  @Override public void saveReservation(Reservation reservationToSave) {
    try {
      DbProvider dbHelper = new DbProvider(JLimoMapPrototype.getContext());
      dbHelper.saveReservation(reservationToSave);
    } catch (Throwable ex) {
    }
  }

  /**
   * Reads the reservation from the local database when subscribed. A stored row counts as found
   * only when its job id is above zero; for example, a job id of 0 makes the callable return null.
   */
  @Override public Observable<Reservation> fetchReservation(Integer reservationId, Integer customerId) {
    return Observable.fromCallable(() -> {
      DbProvider dbHelper = new DbProvider(JLimoMapPrototype.getContext());
      final Reservation reservation = dbHelper.getReservation(reservationId, customerId);
      return (reservation.getJobId() > 0) ? reservation : null;
    });
  }

  /**
   * Returns null for input that is null, empty or only whitespace, so "  " gives null. The trimmed
   * text is used only for that check; the untrimmed string is what gets decoded with
   * Base64.DEFAULT, and Base64.decode throws IllegalArgumentException when the input is malformed.
   */
  public static byte[] decodeImage(String imageDataString) {
    if (imageDataString == null || "".equals(imageDataString.trim())) return null;
    return Base64.decode(imageDataString, Base64.DEFAULT);
  }
}
