/*
 * Gives the app one place to read and change the signed-in user's profile, payment options and
 * sign-out state. Quick reads and writes go straight to AppState, ProfileUtils or a new DbProvider
 * and return on the caller's thread. Server calls are wrapped in Observable.create, so they start
 * when subscribed and map each helper callback to onNext plus onComplete, or to onError, skipping
 * any emit after disposal. Local and remote logout share the same cleanup: reset the stored
 * account, delete each stored profile's jobs and log that profile out, then record a sign-out
 * event.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UserRepository implements UserDataSource {
  private final Context context;

  public UserRepository(Context context) {
    this.context = context;
  }

  @Override public Ws_Profile fetchUserProfile() {
    return AppState.getCurrentProfile(context, false);
  }

  /**
   * Any Throwable from the database, including one raised while opening it, yields null. A null
   * result therefore means either that there is no default payment or that the read failed.
   */
  @Override public PaymentObj getDefaultPaymentObj(int custId) {
    try {
      final DbProvider dbProvider = new DbProvider(context);
      return dbProvider.getDefaultPayment(custId);
    } catch (Throwable throwable) {
      return null;
    }
  }

  @Override public void setUserProfile(Ws_Profile userProfile) {
    AppState.setCurrentProfile(context, userProfile);
  }

  /**
   * Inverts ProfileUtils.isProfileMissingInformation, so true means no required information is
   * missing.
   */
  @Override public boolean isProfileInfoComplete(Ws_Profile userProfile) {
    return !ProfileUtils.isProfileMissingInformation(context, userProfile);
  }

  /**
   * Passes every argument to ProfileUtils unchanged and emits the verified profile once; a null
   * error message becomes a generic text.
   */
  @Override public Observable<Ws_Profile> verifyProfileByAccountInformation(int customerId,
      String clientId, String firstName, String lastName, String phoneNumber,
      String deviceId, String companyId) {
    return Observable.create(emitter -> {
      ProfileUtils.verifyProfileByAccountInformation(customerId, clientId, firstName,
          lastName, phoneNumber, deviceId, companyId,
          new ProfileUtils.VerifyProfileByAccountInformationCallback() {
            @Override public void onSuccess(Ws_Profile verifiedProfile) {
              if (!emitter.isDisposed()) {
                emitter.onNext(verifiedProfile);
                emitter.onComplete();
              }
            }

            @Override public void onError(String message) {
              if (!emitter.isDisposed()) {
                emitter.onError(new Exception(message == null ? "unknown issue" : message));
                emitter.onComplete();
              }
            }
          });
    });
  }

  /**
   * Does nothing when context is null. It replaces the stored account with an empty AccountHolder,
   * then goes through every profile in the database, deleting that profile's jobs before logging
   * it out of AppState, and finally logs PROFILE_SIGN_OUT. No server call is made.
   */
  @Override public void logoutLocal() {
    if (context != null) {
      DeviceUtils.setAccount(context, new PaymentUtils.AccountHolder());
      DbProvider dbProvider = new DbProvider(context);
      for (Ws_Profile profile : dbProvider.getAllProfiles()) {
        dbProvider.deleteJobs(profile.getCustId());
        AppState.logoutFromProfile(context, profile);
      }
      AnalyticUtils.logEvent(context, EventType.PROFILE_SIGN_OUT);
    }
  }

  /**
   * Passes null as the third argument to ProfileUtils.saveProfile. A success callback is still
   * treated as a failure when the returned profile is null or carries a non-empty error, and that
   * error text becomes the exception message.
   */
  @Override public Observable<Ws_Profile> saveProfile(Ws_Profile ws_profile) {
    return Observable.create(emitter -> {
      ProfileUtils.saveProfile(context, ws_profile, null, new ProfileUtils.SaveProfileCallback() {
        @Override
        public void onSuccess(final Ws_Profile newProfile, String serverMessage) {
          if (!emitter.isDisposed()) {
            if (newProfile == null || !StringUtils.isNullOrEmpty(newProfile.getError())) {
              emitter.onError(new Exception(newProfile == null ? "unknown error" : newProfile.getError()));
              emitter.onComplete();
            } else {
              emitter.onNext(newProfile);
              emitter.onComplete();
            }
          }
        }

        @Override public void onError(String s, Ws_Base.ErrorType errorType) {
          if (!emitter.isDisposed()) {
            emitter.onError(new Exception(StringUtils.isNullOrEmpty(s) ? "inknown error" : s));
            emitter.onComplete();
          }
        }
      });
    });
  }

  /**
   * Fetches payments only for the current profile's customer id, held in a one-element set. Before
   * emitting, every misc charge item of every account in the reply is written through
   * updateWs_MiscChargeLkupItem, and null or empty entries at any level are skipped. The map is
   * emitted even when nothing was stored or it is null.
   */
  @Override public Observable<Map<Integer, Ws_Payments>> fetchUserPaymentOptions() {
    return Observable.create(emitter -> {
      HashSet<Integer> activeCustIds = new HashSet<>();
      activeCustIds.add(AppState.getCurrentProfile(context, false).getCustId());
      PaymentUtils.getPaymentsInternal(context, activeCustIds,
          new PaymentUtils.GetPaymentsCallback() {
            @Override public void onSuccess(Map<Integer, Ws_Payments> paymentMap, String serverMessage) {
              if (context != null && paymentMap != null) {
                if (paymentMap != null && paymentMap.values().size() > 0) {
                  DbProvider dbHelper = new DbProvider(context);
                  for (Ws_Payments res : paymentMap.values()) {
                    if (res != null && res.getAccounts() != null && res.getAccounts().size() > 0) {
                      for (Ws_MobileAccount account : res.getAccounts()) {
                        if (account != null
                            && account.getAccessMiscCharge() != null
                            && account.getAccessMiscCharge().size() > 0) {
                          for (Ws_MiscChargeLkupItem item : account.getAccessMiscCharge()) {
                            dbHelper.updateWs_MiscChargeLkupItem(item);
                          }
                        }
                      }
                    }
                  }
                }
              }
              if (!emitter.isDisposed()) {
                emitter.onNext(paymentMap);
                emitter.onComplete();
              }
            }

            @Override
            public void onError(String errorMsg) {
              if (!emitter.isDisposed()) {
                emitter.onError(new Exception(StringUtils.isNullOrEmpty(errorMsg) ? "unknown error"
                    : errorMsg));
                emitter.onComplete();
              }
            }
          });
    });
  }

  /**
   * Reads synchronously from a new DbProvider on each call.
   */
  @Override public List<Ws_Profile> fetchUserProfiles() {
    return new DbProvider(context).getAllProfiles();
  }

  /**
   * Logs the current profile's customer out on the server. On success it runs the same local
   * cleanup as logoutLocal and then emits the profile the server returned; on failure no local
   * state is changed.
   */
  @Override public Observable<Ws_Profile> remoteLogout() {
    return Observable.create(emitter -> {
      Ws_Profile currentProfile = AppState.getCurrentProfile(context, false);
      ProfileUtils.profileLogout(context, currentProfile.getCustId(), new ProfileUtils.ProfileLogOutCallback() {
        @Override public void onSuccess(Ws_Profile logOutedProfile) {

          if (context != null) {
            DeviceUtils.setAccount(context, new PaymentUtils.AccountHolder());
            DbProvider dbProvider = new DbProvider(context);
            for (Ws_Profile profile : dbProvider.getAllProfiles()) {
              dbProvider.deleteJobs(profile.getCustId());
              AppState.logoutFromProfile(context, profile);
            }
            AnalyticUtils.logEvent(context, EventType.PROFILE_SIGN_OUT);
          }
          if (!emitter.isDisposed()) {
            emitter.onNext(logOutedProfile);
            emitter.onComplete();
          }
        }

        @Override public void onError(String s) {
          if (!emitter.isDisposed()) {
            emitter.onError(s != null ? new Exception(s) : new Exception("unknown error"));
            emitter.onComplete();
          }
        }
      });
    });
  }
}
