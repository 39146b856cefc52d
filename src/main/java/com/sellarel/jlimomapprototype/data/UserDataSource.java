/*
 * Profile and payment access comes in two kinds: plain calls that return at once (current profile,
 * all profiles, completeness check, default payment, local logout) and Observable calls that
 * deliver their result later (account verification, saving, payment options, remote logout).
 */
package com.sellarel.jlimomapprototype.data;

import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The rider's profiles and payment options, local and on the server.
 */
public interface UserDataSource {

    Ws_Profile fetchUserProfile();

    List<Ws_Profile> fetchUserProfiles();

    void setUserProfile(Ws_Profile userProfile);

    boolean isProfileInfoComplete(Ws_Profile userProfile);

    PaymentObj getDefaultPaymentObj(int custId);

    Observable<Ws_Profile> verifyProfileByAccountInformation(int customerId, String clientId, String firstName,
                                                             String lastName, String phoneNumber, String deviceId,
                                                             String companyId);

    Observable<Ws_Profile> saveProfile(Ws_Profile profile);

    /**
     * Payment options arrive as a map keyed by an Integer.
     */
    Observable<Map<Integer, Ws_Payments>> fetchUserPaymentOptions();

    void logoutLocal();

    Observable<Ws_Profile> remoteLogout();
}
