/*
 * Server calls not tied to one reservation, each returning an RxJava Observable of the decoded
 * reply; three calls get back only a Ws_Base, while phone verification yields a Ws_Profile and the
 * nearby car search a Ws_CarList.
 */
package com.sellarel.jlimomapprototype.data;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarList;
import com.sellarel.ws.obj.geo.PlacesSessionObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

/**
 * App-wide server calls: push registration, phone sign-up, nearby cars, usage logging.
 */
public interface ApplicationDataSource {

    Observable<Ws_Base> registerPushToken(int custId, String deviceId, String pushToken);

    Observable<Ws_Base> registerPhoneNumber(String phoneNumber, String deviceId, String language);

    Observable<Ws_Profile> verifyPhoneNumberWithActivationCode(String phoneNumber, String deviceId,
                                                               String language, String activationCode);

    Observable<Ws_CarList> fetchClosestCarByCoordinates(double lat, double lon, double radius, String carClassStr,
                                                        int limit, boolean loadAffiliation);

    Observable<Ws_Base> logAutocompleteOnServer(PlacesSessionObj placesSessionObj);
}
