/*
 * Static helpers for ride reservations that either call the JSON-RPC backend or derive display and
 * edit rules from a Reservation's status and job data. Each server method builds a
 * JsonRpcJavaClient from Config's auth token and servlet URL, wraps a Gson-serialised parameter
 * object under the "params" key, and reports the outcome through one of the nested callback
 * interfaces. Responses are parsed with GsonUtils, and a non-empty error string in the response is
 * sent to the callback's error path instead of its success path. Several methods also write the
 * result back onto the Reservation and, for cancel and update, persist it through DbProvider.
 * getStatus turns the server's Ws_JobInfo flags into a ReservationStatus, and updateReservation
 * uses it to keep the stored reservation in step with the server.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.CallbackSource;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.ReservationStatus;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient.Callback;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Base.ErrorType;
import com.sellarel.ws.obj.Ws_DriverPicture;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.job.Ws_Confirmation;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.param.Ws_CancelReservationParam;
import com.sellarel.ws.obj.param.Ws_CarPricesParam;
import com.sellarel.ws.obj.param.Ws_GetDriverPicParam;
import com.sellarel.ws.obj.param.Ws_ParamCustomerArrived;
import com.sellarel.ws.obj.param.Ws_ParamJob;
import com.sellarel.ws.obj.param.Ws_ParamJobInfo;
import com.sellarel.ws.obj.param.Ws_ParamJobList;
import com.sellarel.ws.obj.param.Ws_PriceOnDemandParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationUtils {
	/**
	 * Log tag used by every Logger.print call in these helpers.
	 */
	public static final String TAG = "com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils";

	/**
	 * Only static members exist here, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private ReservationUtils() {

	}

	/**
	 * Sends the reservation's job object to SaveReservation and, on success, copies the returned
	 * job id, job info and job object back onto the same Reservation before calling
	 * handler.onSuccess with it.
	 */
	public static void saveReservation(final Reservation r,
			final SubmitHandler handler) throws JSONException {
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		client.setSerialExecution(true);
		JSONObject params = new JSONObject();
		// The company id is always set when no job info exists yet. With job info present it is
		// filled in only when missing or empty, so an already-saved reservation keeps its own
		// company id.
		if (r.getJobInfo() == null) {
			r.getJobObj().setCompId(Config.getCompanyId());
		} else if ((r.getJobInfo() != null)
				&& (r.getJobObj().getCompId() == null)) {
			r.getJobObj().setCompId(Config.getCompanyId());
		} else if ((r.getJobInfo() != null)
				&& (r.getJobObj().getCompId().isEmpty())) {
			r.getJobObj().setCompId(Config.getCompanyId());
		}
		
		params.put("params", r.getJobObjJson());

		client.call("SaveReservation", params, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					try {
						// A response carrying an error still hands its payment and confirmation to
						// the reservation, so the caller can inspect them in onError.
						Ws_Confirmation confirmation = GsonUtils.fromJson(result.toString(), Ws_Confirmation.class);
						if (confirmation.getError() != null
								&& !confirmation.getError().equals("")) {
							Logger.print(TAG, confirmation.getError());
							r.setPayment(confirmation.getPayment());
							r.setWsConfirmationObj(confirmation);
							handler.onError(confirmation.getError(), confirmation.getErrorType());
							return;
						}
						// Checked before setJobId overwrites the id. A reservation with id 0 or
						// less had never been saved, so this save created it.
						if (r.getJobId() <= 0 ) {
							r.setReservationJustHasBeenCreated(true);
						} else {
						    r.setReservationJustHasBeenCreated(false);
						}
						r.setJobId(confirmation.getJobId());
						// Job info from an earlier save is kept when the confirmation carries
						// none.
						if(confirmation.getJobInfo() != null){
						    r.setJobInfo(confirmation.getJobInfo());
						}	
						r.updateReservation(confirmation.getJobObj());
						handler.onSuccess(r);
					} catch (Exception e) {
						// Parse or update failures are reported as ErrorType.UNKNOWN, using the
						// exception's message.
						handler.onError(e.getMessage(), ErrorType.UNKNOWN);
						e.printStackTrace();
						return;
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				// Transport-level failures have no server error type, so they are reported as
				// UNKNOWN.
				handler.onError(error.getMessage(), ErrorType.UNKNOWN);
			}
		});
	}

	/**
	 * Terminal states. A null reservation counts as neither.
	 */
	public static boolean isReservationDroppedOffOrCancelled(Reservation reservation) {
		return reservation != null && (reservation.getStatus() == ReservationStatus.DROPPED_OFF
				|| reservation.getStatus() == ReservationStatus.CANCELLED);
	}

	/**
	 * An as-directed drop-off has no fixed destination, so it is not counted as a drop-off
	 * address.
	 */
	public static boolean hasDropOffAddress(Reservation reservation) {
		return reservation != null
				&& reservation.getDOAddress() != null
				&& !reservation.getDOAddress().isAsDirected();
	}

	/**
	 * True only for the four live-ride statuses. NEW, FUTURE_SUBMITTED and the terminal states
	 * give false, and so does a null reservation.
	 */
	public static boolean isReservationInProgress(Reservation r) {
		return (r != null)
				&& (r.getStatus() == ReservationStatus.LOOKING_FOR_A_DRIVER 
					|| r.getStatus() == ReservationStatus.CAR_ASSIGNED
					|| r.getStatus() == ReservationStatus.ON_LOCATION
					|| r.getStatus() == ReservationStatus.PICKED_UP);
	}
	/**
	 * Walks the nested car-class objects and returns the id, or null as soon as any link in the
	 * chain is missing.
	 */
	public static String getCarClass(Reservation reservation) {
		if(reservation != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null){
			return reservation.getCarClass().getCarClass().getCarClassId();
		}
		return null;
	}
	/**
	 * Requires a non-null reservation. A payment without a type is treated as having no valid
	 * payment type.
	 */
	public static boolean hasValidPaymentType(Reservation r) {
		return r.getPayment() != null && r.getPayment().getType() != null;
	}
	
	public static boolean hasAccountAsPaymentType(Reservation reservation) {
		// A valid payment type is required first. After that, either a non-empty account display
		// id or an account-type payment is enough.
		return hasValidPaymentType(reservation) && (!StringUtils.isNullOrEmpty(reservation.getAccountDisplayId()) || PaymentUtils.isAccount(reservation.getPayment().getType()));
	}

	/**
	 * Requires an active profile. The request is sent with the profile's customer id, while the
	 * reservation's own customer id is only checked for being positive.
	 */
	public static void cancelReservation(Context context, final Reservation reservation,
			final CancelHandler handler) throws Exception {
		Ws_Profile profile = AppState.getCurrentProfile(context, false);
		if (profile == null) {
			handler.onError("No active profile on device");
			return;
		}
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		JSONObject params = new JSONObject();
		// Both ids must be positive, so an unsaved reservation (job id 0) gets "Invalid
		// reservation data" without any server call.
		if (reservation.getCustId() > 0 && reservation.getJobId() > 0) {
			Ws_CancelReservationParam cancelParam = new Ws_CancelReservationParam(DeviceUtils.getDeviceId(context), profile.getCustId(), reservation.getJobId());
			params.put("params", GsonUtils.toJson(cancelParam));
			client.call("CancelReservation", params, new Callback() {
				@Override
				public void onSuccess(Object result) {
					if(result != null){
						try {
							Ws_Base wsBase = GsonUtils.fromJson(result.toString(), Ws_Base.class);
							if (wsBase.getError() != null && !wsBase.getError().equals("")) {
								Logger.print(TAG, wsBase.getError());
								handler.onError(wsBase.getError());
								return;
							}
							// The status change is tagged with the cancel-callback source and
							// stored locally before the handler runs, so the handler sees a
							// persisted, cancelled reservation.
							reservation.setStatus(ReservationStatus.CANCELLED, CallbackSource.FROM_CANCEL_RESERVATION_CALLBACK);
							(new DbProvider(context)).saveReservation(reservation);
							handler.onSuccess(reservation, wsBase);
						} catch (Exception e) {
							handler.onError(e.getMessage());
							e.printStackTrace();
							return;
						}
					} else {
						handler.onError("Data object is null");
					}
				}

				@Override
				public void onError(JsonRpcException error) {
					Logger.print(TAG, "error " + error.getMessage());
					handler.onError(error.getMessage());
				}
			});
		} else {
			handler.onError("Invalid reservation data");
			return;
		}
	}

	/**
	 * Fetches car prices for the reservation's current job. Before sending, it writes the
	 * profile's customer id, the device id and the configured company id onto the reservation, so
	 * these changes stay on the caller's object whatever the server answers.
	 */
	public static void recalculatePrices(Context context, final Reservation r, final CarPricesHandler handler) throws Exception {
		Ws_Profile profile = AppState.getCurrentProfile(context, false);
		if (profile == null) {
			handler.onError(ErrorType.UNKNOWN, "No active profile on device");
			return;
		}
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		// The current app language is sent with the request.
		client.setCurrentLanguageCode(AppState.getCurrentLangCode(context));
		client.setSerialExecution(true);
		JSONObject params = new JSONObject();
		r.setCustId(profile.getCustId());
		r.setDeviceId(DeviceUtils.getDeviceId(context));
		r.getJobObj().setCompId(Config.getCompanyId());
		
		// fixAddrList runs only when no drop-off address is set, and before the job object is
		// wrapped in the price parameters.
		if (r.getDOAddress() == null) {
			r.fixAddrList();
		}
		Ws_CarPricesParam carPricesParam = new Ws_CarPricesParam(r.getJobObj());
		params.put("params", GsonUtils.toJson(carPricesParam));
		client.call("CarPrices", params, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if(result != null) {
					try {
						Ws_CarPrices wsCarPrices = GsonUtils.fromJson(result.toString(), Ws_CarPrices.class);
						if (wsCarPrices.getError() != null && !wsCarPrices.getError().equals("")) {
							Logger.print(TAG, wsCarPrices.getError());
							// A server error without an error type is reported as UNKNOWN, so
							// onError always receives a non-null type.
							handler.onError(wsCarPrices.getErrorType() == null ? ErrorType.UNKNOWN : wsCarPrices.getErrorType(), wsCarPrices.getError());
							return;
						}
						handler.onSuccess(wsCarPrices);
					} catch (Exception e) {
						handler.onError(ErrorType.UNKNOWN, e.getMessage());
						e.printStackTrace();
						return;
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				handler.onError(ErrorType.UNKNOWN, error.getMessage());
			}
		});
	}

	/**
	 * Asks PriceOnDemand for an already-saved job. The id travels as a string, for example 1234
	 * becomes "1234".
	 */
	public static void calculateOnDemandPrices(int jobId, final PriceOnDemandHandler  handler) throws Exception {
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		client.setSerialExecution(true);
		JSONObject params = new JSONObject();
		Ws_PriceOnDemandParam param = new Ws_PriceOnDemandParam();
		param.setJobId(Integer.toString(jobId));
		params.put("params", GsonUtils.toJson(param));
		client.call("PriceOnDemand", params, new Callback() {
			
			@Override
			public void onSuccess(Object result) {
				if(result != null) {
					try {
						// The reply is parsed into the same class used for the request, and that
						// parsed object is what onSuccess receives.
						Ws_PriceOnDemandParam param = GsonUtils.fromJson(result.toString(), Ws_PriceOnDemandParam.class);
						if(param.getError() != null && !param.getError().equals("")) {
							Logger.print(TAG, param.getError());
							handler.onError(param.getError());
						} else {
							handler.onSuccess(param);
						}
					} catch (Exception e) {
						handler.onError(e.getMessage());
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				handler.onError(error.getMessage());
			}

		});
	}
	
	/**
	 * Requests GetJobInfo for the reservation's job id, with route data only when getJobRoute is
	 * true. The reservation is passed back on every outcome, so one callback can serve several
	 * reservations.
	 */
	public static void getReservationInfo(Context context, final Reservation r, boolean getJobRoute, final ReservationInfoCallback c) throws JSONException {
		Ws_Profile profile = AppState.getCurrentProfile(context, false);
		if (profile == null) {
			c.onError(r, "No active profile on device");
			return;
		}
		// The callback's getSource value is passed to the client, which labels where this request
		// comes from.
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl(), c.getSource());
		JSONObject params = new JSONObject();
		Ws_ParamJobInfo wsParamJobInfo = new Ws_ParamJobInfo(r.getJobId(), DeviceUtils.getDeviceId(context), true, getJobRoute);
		params.put("params", GsonUtils.toJson(wsParamJobInfo));
		client.call("GetJobInfo", params, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if(result != null) {
					try {
						Ws_JobInfo jobInfo = GsonUtils.fromJson(result.toString(), Ws_JobInfo.class);
						if(jobInfo.getError() != null  && !jobInfo.getError().isEmpty()) {
							c.onError(r, jobInfo.getError());
							return;
						}
						c.onSuccess(r, jobInfo);
					} catch (Exception e) {
						c.onError(r, e.getMessage());
						e.printStackTrace();
						return;
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				c.onError(r, error.getMessage());
			}
		});
	}

	/**
	 * Unlike the other profile-based calls, this one needs no active profile. It takes the
	 * customer id from the reservation itself.
	 */
	public static void getDriverPicture(Context context, Reservation r, final DriverPictureCallback c) throws JSONException {
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		JSONObject params = new JSONObject();
		Ws_GetDriverPicParam wsGetDriverPicParam = new Ws_GetDriverPicParam(DeviceUtils.getDeviceId(context), r.getCustId(), r.getJobId());
		params.put("params", GsonUtils.toJson(wsGetDriverPicParam));
		client.call("GetDriverPic", params, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if(result != null) {
					try {
						Ws_DriverPicture driverPic = GsonUtils.fromJson(result.toString(), Ws_DriverPicture.class);
						if(driverPic.getError() != null  && !driverPic.getError().isEmpty()) {
							c.onError(driverPic.getError());
							return;
						}
						c.onSuccess(driverPic);
					} catch (Exception e) {
						c.onError(e.getMessage());
						e.printStackTrace();
						return;
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
	            // Errors here go to Android's Log.e rather than Logger.print.
	            Log.e(TAG, "error " + error.getMessage());
				c.onError(error.getMessage());
			}
		});
	}
	
	/**
	 * Tells the server the customer has arrived at pickup. The returned job info is stored on the
	 * reservation before onSuccess, so the caller receives the updated object.
	 */
	public static void setCustomerArrived(Context context, final Reservation r, final CustomerArrivedCallback c) throws Exception {
		Ws_Profile profile = AppState.getCurrentProfile(context, false);
		if (profile == null) {
			c.onError("No active profile on device");
			return;
		}
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		JSONObject params = new JSONObject();
		// Uses the profile's customer id, not the reservation's.
		Ws_ParamCustomerArrived param = new Ws_ParamCustomerArrived(DeviceUtils.getDeviceId(context), profile.getCustId(), r.getJobId());
		params.put("params", GsonUtils.toJson(param));
		client.call("SetCustomerArrived", params, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if(result != null) {
					try {
						Ws_JobInfo jobInfo = GsonUtils.fromJson(result.toString(), Ws_JobInfo.class);
						if(jobInfo.getError() != null && !jobInfo.getError().isEmpty()) {
							c.onError(jobInfo.getError());
						} else {
							r.setJobInfo(jobInfo);
							c.onSuccess(r);
						}
					} catch (Exception e) {
						c.onError(e.getMessage());
						e.printStackTrace();
						return;
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				c.onError(error.getMessage());
			}
		});
	}
	
	/**
	 * Loads the customer's job list, filtered by the history count, the latest job time and the
	 * future-unfinished flag. With no active profile it reports onSuccess(null) rather than an
	 * error, so callers must treat a null list as "nothing to show".
	 */
	public static void getJobList(final Context context, int custId, int historyJobs, Date maxJobDtm, boolean futureNotFinishedOnly, final GetJobListCallback c) throws Exception{
		if(AppState.getCurrentProfile(context, false) == null){
			c.onSuccess(null);
			return;
		}
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		JSONObject params = new JSONObject();
		Ws_ParamJobList param = new Ws_ParamJobList(custId, DeviceUtils.getDeviceId(context));
		param.setHistoryJobs(historyJobs);
		param.setMaxJobDtm(maxJobDtm);
		param.setFutureNotFinishedOnly(futureNotFinishedOnly);
		params.put("params", GsonUtils.toJson(param));
		client.call("GetJobList", params, new Callback() {


			@Override
			public void onSuccess(Object result) {
				if(result != null) {
					try {
						Ws_JobListObj jobListObj = GsonUtils.fromJson(result.toString(), Ws_JobListObj.class);
						if(jobListObj.getError() != null && !jobListObj.getError().isEmpty()) {
							c.onError(jobListObj.getError());
						} else {
							c.onSuccess(jobListObj);
						}
					} catch (Exception e) {
						c.onError(e.getMessage());
						e.printStackTrace();
						return;
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				c.onError(error.getMessage());
			}
		});
	}

    /**
     * Maps server job flags to a status. The order of the checks decides the result: cancelled
     * wins over everything, then car assigned (only when no later stage is flagged), then looking
     * for a car, on location, picked up and finished, with FUTURE_SUBMITTED as the fallback. A
     * null jobInfo gives null.
     */
    public static ReservationStatus getStatus(Reservation r, Ws_JobInfo jobInfo) {
    	if (jobInfo == null) {
    		return null;
    	}
    	ReservationStatus status;
        if (jobInfo.isJobCancelled()) {
        	status = ReservationStatus.CANCELLED;
        	if (jobInfo.getJobCancelMsg() != null && !jobInfo.getJobCancelMsg().isEmpty()) {
        		status.setSecondaryTitle(jobInfo.getJobCancelMsg());
        	} else {
        		// the shared status must not keep another ride's cancel message
        		status.setSecondaryTitle(null);
        	}
        } else if (jobInfo.isCarAssigned() && !jobInfo.isOnLocation() && !jobInfo.isPickedUp() && !jobInfo.isLookingForACar() && !jobInfo.isFinished()) {
        	status = ReservationStatus.CAR_ASSIGNED;
        } else if (jobInfo.isLookingForACar()) {
			// An airport pickup where the customer has arrived is already active. An airport
			// pickup still waiting for the customer stays future.
			if (r.getPUAddress() != null && r.getPUAddress().isAirport() && jobInfo.isCustArrived()) {
				status = ReservationStatus.LOOKING_FOR_A_DRIVER; // airport
																	// pickup
																	// and
																	// customer
																	// arrived
			} else if (jobInfo.getPickUp().isAirport() && !jobInfo.isCustArrived()) {
				status = ReservationStatus.FUTURE_SUBMITTED;
			} else {
				status = ReservationStatus.LOOKING_FOR_A_DRIVER;
			}
        } else if (jobInfo.isOnLocation()) {
        	status = ReservationStatus.ON_LOCATION;
		} else if (jobInfo.isPickedUp() && !jobInfo.isFinished() && !jobInfo.isJobCancelled()) {
			status = ReservationStatus.PICKED_UP;
        } else if (jobInfo.isFinished()) {
        	status = ReservationStatus.DROPPED_OFF;
        } else {
        	status = ReservationStatus.FUTURE_SUBMITTED;
        }

        // This promotes a future airport pickup once the customer has arrived, even when the job
        // is not flagged as looking for a car.
        if (status == ReservationStatus.FUTURE_SUBMITTED && r.getPUAddress() != null
                && r.getPUAddress().isAirport() && jobInfo.isCustArrived()) {
            status = ReservationStatus.LOOKING_FOR_A_DRIVER;
        }

        // A future job whose car info carries a null or empty car id is shown as still searching.
        // For example, all flags false and a car id of "" give LOOKING_FOR_A_DRIVER.
        if(status == ReservationStatus.FUTURE_SUBMITTED &&
                jobInfo.getCarInfo() != null &&
                    (jobInfo.getCarInfo().getCarId() == null || jobInfo.getCarInfo().getCarId().isEmpty()))
                return ReservationStatus.LOOKING_FOR_A_DRIVER;

        return status;
		
	}

	/**
	 * Applies fresh job info from the server to the reservation and then saves it locally. The
	 * save happens either directly or after an asynchronous reverse-geocode of the drop-off point.
	 */
	public static void updateReservation(final Context context, final Reservation r, Ws_JobInfo jobInfo) {
		Logger.print(TAG, "updateReservation was called");
		// Job info is replaced even when null. The status is recomputed only when job info is
		// present, so a null leaves the previous status in place.
		r.setJobInfo(jobInfo);
		if (jobInfo != null) {
			r.setStatus(ReservationUtils.getStatus(r, jobInfo), CallbackSource.FROM_SERVER);
		}
		// The car class is reloaded from the local database by class id and company, and replaced
		// only when the stored one differs.
		if(r.getJobObj() != null  && r.getJobObj().getCarClass() != null){
			DbProvider dbProvider = new DbProvider(context);
			CarClassObj dbCarClassObj = dbProvider.getCarClass(r.getJobObj().getCarClass().getCarClassId(), r.getJobObj().getCompId());
			if(dbCarClassObj != null && !dbCarClassObj.equals(r.getCarClass())){
				r.setCarClass(dbCarClassObj);
			}
		}
       // For airport pickups, the server's pickup remark is copied onto the reservation's pickup
       // address.
       if (jobInfo != null && jobInfo.isAirpotPU() && (jobInfo.getPickUp() != null) && (jobInfo.getPickUp().getRemark() != null)) {
        	r.getPUAddress().setRemark(jobInfo.getPickUp().getRemark());
        }
		// Only a finished ride with an as-directed drop-off and known drop-off coordinates is
		// geocoded. This turns the real end point into an address.
		if (jobInfo != null && r.getStatus() == ReservationStatus.DROPPED_OFF
				&& r.getDOAddress() != null && r.getDOAddress().isAsDirected()
				&& jobInfo.getDoLat() != null && jobInfo.getDoLon() != null) {
            Logger.print(TAG, "Starting geocoder task for DO address");
			new GeocoderTask(context, jobInfo.getDoLat(), jobInfo.getDoLon(),
					new GeocoderTask.Callback() {
						public void onSuccess(Ws_Address addr) {
							if (addr != null) {
								Logger.print(TAG, "geocoder success. "
										+ addr.toString());
								
								// Clearing the as-directed flag makes the condition above false on
								// later updates, so the same ride is not geocoded again.
								addr.setAsDirected(false);
								r.setDOAddress(addr);
							} else {
								Logger.print(TAG, "geocoder success, but addr = null");
							}
							
		            		// The reservation is saved whether or not an address came back, so the
		            		// status and job info changes are kept in every case.
		            		DbProvider dbProvider = new DbProvider(context);
		            		dbProvider.saveReservation(r);
							
						}

						public void onError(String errorMsg) {
		            		// A geocoder failure still persists the reservation, without a
		            		// drop-off address.
		            		DbProvider dbProvider = new DbProvider(context);
		            		dbProvider.saveReservation(r);
							Logger.print(TAG, "geocoder error "
									+ (errorMsg == null ? "null" : errorMsg));
						}

					}).execute();
		} else {
    		DbProvider dbProvider = new DbProvider(context);
    		dbProvider.saveReservation(r);
		}
        Logger.print(TAG, r.getJobId() + " - " + r.getStatus());
	}
	
	/**
	 * Fetches a future job by id. A server-side error string is reported as onSuccess(null), not
	 * onError, and transport failures are replaced by a fixed user-facing message.
	 */
	public static void GetFutureJob(Context context, String deviceId, int custId, int jobId, final GetJobCallback c){
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		JSONObject params = new JSONObject();
		Ws_ParamJob jobParams = new Ws_ParamJob(deviceId, custId, jobId);
		try {
			params.put("params", GsonUtils.toJson(jobParams));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		client.call("GetFutureJob", params, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					try {
						Ws_JobObj wsJobObj = GsonUtils.fromJson(result.toString(), Ws_JobObj.class);
						if (wsJobObj.getError() != null
								&& !wsJobObj.getError().equals("")) {
							Logger.print(TAG, wsJobObj.getError());
							c.onSuccess(null);
							return;
						}
						c.onSuccess(wsJobObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				c.onError("Server is unavailable. Please try again later");
			}
		});
	}

	/**
	 * Same request shape as GetFutureJob, but calls GetJob and passes the transport error message
	 * through unchanged. A server error string again yields onSuccess(null).
	 */
	public static void GetJob(Context context, String deviceId, int custId, int jobId, final GetJobCallback c) {
		JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(),
				Config.getServletUrl());
		client.setSerialExecution(true);
		JSONObject params = new JSONObject();
		Ws_ParamJob jobParams = new Ws_ParamJob(deviceId, custId, jobId);
		try {
			params.put("params", GsonUtils.toJson(jobParams));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		client.call("GetJob", params, new Callback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					try {
						Ws_JobObj wsJobObj = GsonUtils.fromJson(result.toString(), Ws_JobObj.class);
						if (wsJobObj.getError() != null
								&& !wsJobObj.getError().equals("")) {
							Logger.print(TAG, wsJobObj.getError());
							c.onSuccess(null);
							return;
						}
						c.onSuccess(wsJobObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(JsonRpcException error) {
				Logger.print(TAG, "error " + error.getMessage());
				c.onError(error.getMessage());
			}
		});
	}

	/**
	 * Decides whether a summary item may be edited. A null reservation is always read-only. NEW
	 * and FUTURE_SUBMITTED allow every edit, and LOOKING_FOR_A_DRIVER allows only reservation
	 * options.
	 */
	public static boolean isReadOnly(Reservation r, ReservationSummaryItemType type) {
		if (r == null) {
            return true;
        }

        switch (r.getStatus()) {
            case NEW:
            case FUTURE_SUBMITTED:
                return false;
            case LOOKING_FOR_A_DRIVER:
                if (type == ReservationSummaryItemType.RESERVATION_OPTIONS) {
                    return false;
                }
                break;
            // Live rides fall through to the item check below, so for example CAR_ASSIGNED with
            // TIME is read-only while other item types stay editable. Any status not listed here,
            // such as CANCELLED, is read-only.
            case CAR_ASSIGNED:
            case ON_LOCATION:
            case PICKED_UP:
                break;
            default:
                return true;
        }

        switch (type) {
            case PICKUP_ADDRESS:
            case AIRPORT_INFO:
            case AIRPORT_MEET_AND_GREET:
            case TIME:
            case RESERVATION_OPTIONS:
                return true;
            default:
                return false;
        }
	}

	/**
	 * Shows the last four characters of the confirmation number. For example "ABC123456" gives
	 * "3456", while a shorter value such as "12" starts at index 0 and is returned whole.
	 */
	public static String getFormattedJobId(Context context, Reservation r) {
        if(r.getJobObj() != null){
            if(r.getJobObj().getAlephConfNo() != null){
                return r.getJobObj().getAlephConfNo().substring(r.getJobObj().getAlephConfNo().length() - 4 >= 0
                        ? r.getJobObj().getAlephConfNo().length() - 4 : 0, r.getJobObj().getAlephConfNo().length() );
            }else{
                // Without a confirmation number, the numeric job id is used. Without any job
                // object, the result is an empty string.
                return String.valueOf(r.getJobId());
            }
        }
        return "";
	}

    /**
     * Built as an exclusion list, so any non-null reservation whose status is not one of the four
     * listed yields true.
     */
    public static boolean isReservationInProcessWithCarAssigned(Reservation r) {
        return (r != null)
                && !(r.getStatus() == ReservationStatus.NEW ||
                r.getStatus() == ReservationStatus.LOOKING_FOR_A_DRIVER ||
                r.getStatus() == ReservationStatus.CANCELLED ||
                r.getStatus() == ReservationStatus.DROPPED_OFF);
    }

    /**
     * Copies a car price quote field by field into a fare. Some names differ, for example tips
     * become the gratuity, the additional amount becomes misc, and the toll amount becomes tolls.
     * A null quote gives null.
     */
    public static Ws_Fare carPrice2Fare(Ws_CarPrice cp) {
        if (cp != null) {
            Ws_Fare fare = new Ws_Fare();
            fare.setBaseFare(cp.getPrice());
            fare.setStopsAmount(cp.getStopsAmt());
            fare.setMiscAmount(cp.getAddlAmt());
            fare.setTaxAmount(cp.getTaxAmt());
            fare.setTaxDescription(cp.getTaxDesc());
            fare.setNysFundAmount(cp.getNysFundAmt());
            fare.setNysFundPct(cp.getNysFundPct());
            fare.setVoucherChargeAmount(cp.getVoucherChargeAmt());
            fare.setCongestionFee(cp.getCongestionFee());
            fare.setSubjectToConditions(cp.getSubjectToConditions());
            fare.setAdditionalInfo(cp.getAdditionalInfo());
            fare.setTaxPct(cp.getTaxPct());
            fare.setTollsAmount(cp.getTollAmt());
            fare.setFuelChargeAmt(cp.getFuelChargeAmt());
            fare.setGratuityAmount(cp.getTipsAmount());
            fare.setTotalCarPrice(cp.getTotalCarPrice());
            fare.setSubsidizedAmt(cp.getSubsidizedAmt());
            return fare;
        }

        return null;
    }

    /**
     * Cancelled is red, pre-ride states are blue and live-ride states are green. Every other
     * status, including DROPPED_OFF, falls to gray.
     */
    public static int getStatusColor(ReservationStatus status) {
        switch (status) {
            case CANCELLED:
                return Color.RED;
            case FUTURE_SUBMITTED:
            case LOOKING_FOR_A_DRIVER:
            case NEW:
                return Color.BLUE;
            case CAR_ASSIGNED:
            case ON_LOCATION:
            case PICKED_UP:
                return Color.GREEN;
            default:
                return Color.GRAY;
        }
    }

	public static boolean isNewReservation(Reservation r) {
		return r != null && r.getStatus() == ReservationStatus.NEW;
	}
	/**
	 * Looks for a dispatch number in three tiers, each tried only if the previous one left the
	 * number null or empty. The first uses the account payment's company, the second the profile's
	 * company, and the third the app-wide init parameters.
	 */
	public static String getDispatchPhoneNumber(final Context context, Reservation r){
		String phoneNumber = null;
		if(r == null){
			return phoneNumber;
		}
		// Tier one needs an account-type payment with a company id. The car's affiliate dispatcher
		// number is preferred, then that company's configured dispatch number.
		if(r.getJobObj() != null && r.getPayment() != null && PaymentUtils.isAccount(r.getPayment().getType()) && r.getPayment().getCompId() != null) {
				if(r.getJobInfo() != null && r.getJobInfo().getCarInfo() != null && (r.getJobInfo().getCarInfo().getAffCarDispatcherPhoneNum() != null && !r.getJobInfo().getCarInfo().getAffCarDispatcherPhoneNum().isEmpty())) {
					phoneNumber = r.getJobInfo().getCarInfo().getAffCarDispatcherPhoneNum();
				} else if (AppState.getInitParameters(context).getCompParameters() != null && AppState.getInitParameters(context).getCompParameters().get(r.getPayment().getCompId()) != null && AppState.getInitParameters(context).getCompParameters().get(r.getPayment().getCompId()).getDispatchPhoneNumber() != null ) {
					phoneNumber = AppState.getInitParameters(context).getCompParameters().get(r.getPayment().getCompId()).getDispatchPhoneNumber();
				}
		}
		if(StringUtils.isNullOrEmpty(phoneNumber)){
			// Tier two repeats the same lookup keyed by the current profile's company id.
			if(AppState.getCurrentProfile(context, false).getCompId() != null){
				if(r.getJobInfo() != null && r.getJobInfo().getCarInfo() != null && r.getJobInfo().getCarInfo().getAffCarDispatcherPhoneNum() != null && !r.getJobInfo().getCarInfo().getAffCarDispatcherPhoneNum().isEmpty()) {
					phoneNumber = r.getJobInfo().getCarInfo().getAffCarDispatcherPhoneNum();
				} else if (AppState.getInitParameters(context).getCompParameters() != null && AppState.getInitParameters(context).getCompParameters().get(AppState.getCurrentProfile(context, false).getCompId()) != null && AppState.getInitParameters(context).getCompParameters().get(AppState.getCurrentProfile(context, false).getCompId()).getDispatchPhoneNumber() != null ) {
					phoneNumber = AppState.getInitParameters(context).getCompParameters().get(AppState.getCurrentProfile(context, false).getCompId()).getDispatchPhoneNumber();
				} 
				
			} 
		}
		if(StringUtils.isNullOrEmpty(phoneNumber)){
			if(AppState.getInitParameters(context).getDispatchPhoneNumber() != null){
				phoneNumber = AppState.getInitParameters(context).getDispatchPhoneNumber();
			} 
		}

		return phoneNumber;
	}

	/**
	 * Picks the company id in this order: the account payment's company, then the current
	 * profile's company, then the configured app company. Each step runs only if the previous one
	 * left the result null or empty.
	 */
	public static String getCompId(final Context context, Reservation r){
		String compId = null;
		if(r != null && r.getPayment() != null && PaymentUtils.isAccount(r.getPayment().getType()) && r.getPayment().getCompId() != null) {
			compId = r.getPayment().getCompId();
		}
		if(StringUtils.isNullOrEmpty(compId)){
			if(AppState.getCurrentProfile(false).getCompId() != null){
				compId = AppState.getCurrentProfile(false).getCompId();
			} 
		}
		if(StringUtils.isNullOrEmpty(compId)){
			if(Config.getCompanyId() != null){
				compId = Config.getCompanyId();
			} 
		}
		return compId;
	}

	/**
	 * getSource supplies the source label for the GetJobInfo client, and both results carry the
	 * reservation that was queried.
	 */
	public interface ReservationInfoCallback {
		String getSource();
		void onSuccess(Reservation reservation, Ws_JobInfo jobInfo);
		void onError(Reservation reservation, String errorMessage);
	}
	public interface DriverPictureCallback {
		void onSuccess(Ws_DriverPicture driverInfo);
		void onError(String errorMessage);
	} 
	public interface CustomerArrivedCallback {
		void onSuccess(Reservation reservation);
		void onError(String errorMessage);
	}

	public interface GetJobListCallback {
		void onSuccess(Ws_JobListObj jobListObj);
		void onError(String errorMessage);
	}
	
	public interface PriceOnDemandHandler{
		void onSuccess(Ws_PriceOnDemandParam param);
		void onError(String errorMessage);
	} 
	
	/**
	 * Receives the reservation updated in place by saveReservation, or the error text and error
	 * type.
	 */
	public interface SubmitHandler {
		void onSuccess(Reservation r);
		void onError(String msg, ErrorType errrorType);
	}
	/**
	 * onError always receives a non-null error type from recalculatePrices.
	 */
	public interface CarPricesHandler{
		void onSuccess(Ws_CarPrices carPrices);
		void onError(ErrorType errrorType, String errorMessage);
	} 
	/**
	 * On success the reservation is already marked CANCELLED and saved, and the server's base
	 * response is passed along too.
	 */
	public interface CancelHandler {
		void onSuccess(Reservation r, Ws_Base wsBase);
		void onError(String msg);
	} 
	/**
	 * Used by GetJob and GetFutureJob, where a null job on success means the server returned an
	 * error string.
	 */
	public interface GetJobCallback{
		void onSuccess(Ws_JobObj wsJob);
		void onError(String errorMessage);
	}

}
