/*
 * Runs reservation action chains end to end under Robolectric against BackendStub, which each test
 * starts and points the server URL system property at. The chain tests first sign up and activate
 * a rider through ProfileUtils, then drive ReservationActionManager. Results are read from the
 * shared events list. The recording callback, the proxy fragment and the sign-up callbacks all
 * append to it, and waitFor polls it while idling the main looper so posted callbacks run. The
 * cancel-status test only parses job info and makes no server calls.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.InitParamUtil;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.IReservationTask;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The chains of ReservationTaskFactory's tasks, run by ReservationActionManager against the backend
 * stand-in, for a signed-in rider: a coupon the server rejects, a ride it won't hand out; and the
 * status a ride's job info gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationCheckChainTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Ordered log shared by every callback and the proxy; assertions compare its toString,
     * formatted as "[a, b]", so both order and exact text matter.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Stays null until saveProfile2 reports success; the wait in signUpActiveRider polls it.
     */
    private Ws_Profile profile;

    @Before
    public void startBackend() {
        BackendStub.start(0);
        // Set after start so the property carries the address the running stub reports through
        // baseUrl.
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());
    }

    @After
    public void stopBackend() {
        BackendStub.stop();
        // Cleared so no test inherits this test's server address outside the @Before that sets it.
        System.clearProperty(Config.SERVER_URL_PROPERTY);
    }

    @Test
    public void rejectedCouponStopsTheChainBeforeTheSave() throws Exception {
        // Leaves events empty, so everything asserted below comes from the chain alone.
        signUpActiveRider();
        // Two precise stops, a car class, cash payment and coupon code NOSUCH; the assertions
        // below expect the server to reject that coupon.
        Reservation reservation = new Reservation(context, "{\"addrList\":["
                + "{\"address\":\"350 5th Ave, New York, NY\",\"building\":\"350\",\"street\":\"5th Ave\",\"city\":\"New York\",\"state\":\"NY\",\"lat\":40.7484,\"lon\":-73.9857,\"precise\":true},"
                + "{\"address\":\"11 Wall St, New York, NY\",\"building\":\"11\",\"street\":\"Wall St\",\"city\":\"New York\",\"state\":\"NY\",\"lat\":40.7069,\"lon\":-74.0113,\"precise\":true}],"
                + "\"carClass\":{\"carClassId\":\"SDN\"},\"passengers\":1,\"coupon\":{\"couponCd\":\"NOSUCH\"},\"payment\":{\"type\":\"CA\"}}");

        new ReservationActionManager(context).createUpdateReservation(reservation, fragment(), recordingCallback());
        // The coupon warning dialog is the visible sign that the chain has finished; waitFor gives
        // up after 10 s, leaving the asserts to fail.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Coupon Warning", shadowOf(warning).getTitle().toString());
        assertTrue(shadowOf(warning).getMessage().toString().contains("NOSUCH"));
        assertNull("the rejected coupon is dropped", reservation.getCoupon());
        // No "saving", "saved" or "asked ..." entries, so neither the save nor any fragment
        // question ran. The trailing space shows onError got an empty message.
        assertEquals("[start CREATE_RESERVATION, error ]", events.toString());
        assertEquals(0, reservation.getJobId());
        // A job id still at 0 and the cleared created flag confirm that nothing was stored on the
        // server.
        assertFalse(reservation.isReservationJustHasBeenCreated());
    }

    /** A refresh of a ride that the server won't hand out (it has no such ride) ends with the ride as it is here. */
    @Test
    public void aRefreshTheServerRefusesEndsWithTheLocalRide() throws Exception {
        signUpActiveRider();
        // Only a job id and a payment type, so any data the refresh could add would have to come
        // from the server.
        Reservation reservation = new Reservation(context, "{\"jobId\":424242,\"payment\":{\"type\":\"CA\"}}");

        new ReservationActionManager(context).getReservationFromServer(reservation, fragment(), recordingCallback());
        waitFor(() -> events.contains("saved"));

        // There is no "saving" entry and no error: the refusal ends in onSuccess with the
        // reservation as it was.
        assertEquals("[start GET_RESERVATION_FROM_SERVER, saved]", events.toString());
        assertEquals(424242, reservation.getJobId());
    }

    /** A cancelled ride without a message shows the plain title, not the message of the last ride that had one. */
    @Test
    public void aCancelMessageStaysWithItsRide() {
        Ws_JobInfo withMessage = GsonUtils.fromJson("{\"jobCancelled\":true,\"jobCancelMsg\":\"Cancelled by the dispatcher\"}", Ws_JobInfo.class);
        Ws_JobInfo withoutMessage = GsonUtils.fromJson("{\"jobCancelled\":true}", Ws_JobInfo.class);

        // With a cancel message, getTitle(true) returns that message.
        assertEquals("Cancelled by the dispatcher", ReservationUtils.getStatus(null, withMessage).getTitle(true));
        // Runs after the message case, so it would catch a message kept from the previous call;
        // without one the title falls back to "CANCELLED".
        assertEquals("CANCELLED", ReservationUtils.getStatus(null, withoutMessage).getTitle(true));
    }

    /** Records what the chain reports, in order. */
    private IReservationActionManager.ReservationCheckManagerCallback recordingCallback() {
        // Each callback method appends one fixed tag, and the type or message where one is passed,
        // so a whole run reads as a single list.
        return new IReservationActionManager.ReservationCheckManagerCallback() {
            @Override
            public void beforeReservationActionStart(IReservationActionManager.ReservationActionType type, Reservation r) {
                events.add("start " + type);
            }

            @Override
            public void onStartReservationAction(Reservation r, IReservationActionManager.ReservationActionType type) {
                events.add("saving");
            }

            @Override
            public void onReservationActionInterrupted() {
                events.add("interrupted");
            }

            @Override
            public void onSuccess(Reservation r, IReservationActionManager.ReservationActionType type) {
                events.add("saved");
            }

            @Override
            public void onError(IReservationActionManager.ReservationActionType type, String title, String msg, IReservationTask.ErrorDisplayType displayType) {
                events.add("error " + msg);
            }
        };
    }

    /** A new rider saved and activated with the code the stand-in sent, as the app does it. */
    private void signUpActiveRider() throws Exception {
        // The Kotlin callback must return Unit, hence kotlin.Unit.INSTANCE.
        new InitParamUtil().getInitParam(context, state -> {
            events.add("init");
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> events.contains("init"));
        assertNotNull(AppState.getInitParameters(context));

        Ws_Profile newProfile = GsonUtils.fromJson("{\"custId\":0,\"nameFirst\":\"Ann\",\"nameLast\":\"Lee\","
                + "\"phoneNumber\":\"2125550147\",\"email\":\"ann@example.com\",\"chargeAgree\":true}", Ws_Profile.class);
        ProfileUtils.saveProfile2(context, newProfile, null, new ProfileUtils.SaveProfileCallback() {
            @Override
            public void onSuccess(Ws_Profile saved, String alertMessage) {
                profile = saved;
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                events.add("profile error " + msg);
            }
        });
        // Stops on success or on a profile error entry; && binds tighter than ||, so the isEmpty
        // check guards the get call.
        waitFor(() -> profile != null || !events.isEmpty() && events.get(events.size() - 1).startsWith("profile error"));
        // Uses the event log as the failure message, so a profile error text shows up in the
        // report.
        assertNotNull(events.toString(), profile);
        AppState.setCurrentProfile(context, profile);

        ProfileUtils.reqProfileActivation(context, profile, false, new ProfileUtils.ReqProfileActivationCallback() {
            @Override
            public void onSuccess(boolean isActive, boolean isActivationCodeSent) {
                events.add("code sent");
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                events.add("code error " + msg);
            }
        });
        // "init" is already logged, so a second entry means the activation-code callback has
        // fired, whether it succeeded or failed.
        waitFor(() -> events.size() > 1);
        // Takes the code that StubServer recorded for the same phone number the profile was saved
        // with.
        ProfileUtils.activateProfile(context, profile, StubServer.codeSentTo("2125550147"), new ProfileUtils.ActivateProfileCallback() {
            @Override
            public void onSuccess() {
                events.add("active");
            }

            @Override
            public void onError(String msg) {
                events.add("activation error " + msg);
            }
        });
        waitFor(() -> events.size() > 2);
        // Checks the full sequence, so any error entry from the steps above fails here with its
        // text.
        assertEquals("[init, code sent, active]", events.toString());
        // Cleared so the test's own assertions see only the chain's events.
        events.clear();
    }

    /** The map screen's side of the checks: no question is expected before the coupon. */
    private IReservationMapFragment fragment() {
        // Every fragment method is answered by logging "asked <name>" and returning null; per
        // Proxy rules, a method with a primitive return type would then throw
        // NullPointerException.
        return (IReservationMapFragment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IReservationMapFragment.class}, (proxy, method, args) -> {
                    events.add("asked " + method.getName());
                    return null;
                });
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 10000 ms. A timeout just returns, and the caller's assertions report the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs main-looper tasks before each check, because the callbacks under test are
            // posted there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
