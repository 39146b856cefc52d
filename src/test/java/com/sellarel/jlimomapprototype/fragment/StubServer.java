package com.sellarel.jlimomapprototype.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.InitParamUtil;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in as the screen tests use it: a fresh one with the app pointed at it, its
 * init parameters loaded and nobody signed in; calls made straight to it; and waiting for the
 * app's calls to come back.
 */
public class StubServer {

    /**
     * switched names init parameters turned on for the test ("!name": off), as a company would set
     * them.
     */
    public static void start(String... switched) throws IOException {
        BackendStub.start(0);
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());
        // The parameters are fetched before the switches are applied. Each switch is therefore set
        // twice: on the server for its later answers, and in this copy for the app.
        JsonObject initParam = rpc("GetInitParam", new JsonObject());
        for (String name : switched) {
            // A leading "!" turns the name off. "!enableMultipleProfiles" sets
            // enableMultipleProfiles to false, and "corpAccountsEnabled" sets it to true. Every
            // "!" is stripped, not only the first.
            BackendStub.setInitParam(name.replace("!", ""), !name.startsWith("!"));
            initParam.addProperty(name.replace("!", ""), !name.startsWith("!"));
        }
        AppState.setInitParameters(RuntimeEnvironment.getApplication(), GsonUtils.fromJson(initParam.toString(), Ws_InitParam.class));
        // -1 leaves nobody signed in; the tests treat a custId of 0 or less as signed out.
        DeviceUtils.setCurrentCustId(RuntimeEnvironment.getApplication(), -1);
        AppState.getCurrentProfile(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * One call is sent as a batch of one, and only the data of the first result comes back. An
     * HTTP error status makes getInputStream throw IOException.
     */
    public static JsonObject rpc(String method, JsonObject params) throws IOException {
        JsonObject call = new JsonObject();
        call.addProperty("method", method);
        call.add("params", params);
        JsonObject body = new JsonObject();
        // Wrapping the call's JSON in brackets gives a one-element array.
        body.add("calls", JsonParser.parseString("[" + call + "]"));
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendStub.baseUrl() + "/JlimoWSJson/ws").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * A profile made on the server for Ann Lee, activated with the code the server texts when active
     * is set.
     */
    public static Ws_Profile createProfile(String phone, String email, boolean active) throws IOException {
        JsonObject profile = new JsonObject();
        profile.addProperty("nameFirst", "Ann");
        profile.addProperty("nameLast", "Lee");
        profile.addProperty("phoneNumber", phone);
        profile.addProperty("email", email);
        JsonObject params = new JsonObject();
        params.add("profile", profile);
        JsonObject saved = rpc("SaveProfile", params);
        if (active) {
            JsonObject activation = new JsonObject();
            // The same object carries custId to both calls. The code is added to it only after the
            // request, since no code exists before.
            activation.addProperty("custId", saved.get("custId").getAsInt());
            rpc("ReqProfileActivation", activation);
            activation.addProperty("activationCode", codeSentTo(phone));
            rpc("ActivateProfile", activation);
            // saved is the answer from before activation, so the flag is set here to match the
            // server.
            saved.addProperty("active", true);
        }
        return GsonUtils.fromJson(saved.toString(), Ws_Profile.class);
    }

    /**
     * The last code the stand-in sent to a phone or an address, or null when it sent none.
     */
    public static String codeSentTo(String to) {
        try {
            // Only "+" is escaped, since in a query string it would read as a space:
            // "+12125550123" goes as "%2B12125550123". Other characters go as typed.
            HttpURLConnection connection = (HttpURLConnection) new URL(BackendStub.baseUrl() + "/stub/codes?to=" + to.replace("+", "%2B")).openConnection();
            // Any status but 200 reads as no code sent, so waits can poll this until a code
            // appears.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().get("code").getAsString();
            }
        } catch (IOException e) {
            // Unchecked, so it can be called from a BooleanSupplier and other lambdas.
            throw new UncheckedIOException(e);
        }
    }

    /** Server answers come back through the main looper. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after 15 seconds. Each pass runs 100 ms of main-looper work, where
        // answers are delivered, then sleeps 20 ms of real time for the network threads.
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() - start < 15_000);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The init parameters and the company's car classes, fetched and kept as the launcher does. */
    public static void loadInitParam(Context context) throws InterruptedException {
        // An array, because the lambda may only capture effectively final locals. The callback is
        // a Kotlin function, hence the Unit return.
        boolean[] done = new boolean[1];
        new InitParamUtil().getInitParam(context, state -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> done[0]);
    }

    /** A new customer with an activated profile, signed in on the device through the app's own calls. */
    public static Ws_Profile signUp(Context context, String phone) throws Exception {
        // Slot 0 is unused; slots 1 to 3 mark the three steps, each awaited before the next
        // starts.
        boolean[] done = new boolean[4];
        loadInitParam(context);
        Ws_Profile profile = new Ws_Profile();
        profile.setNameFirst("Ann");
        profile.setNameLast("Rider");
        profile.setPhoneNumber(phone);
        ProfileUtils.saveProfile2(context, profile, null, new ProfileUtils.SaveProfileCallback() {
            @Override
            public void onSuccess(Ws_Profile saved, String alertMessage) {
                AppState.setCurrentProfile(context, saved);
                done[1] = true;
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                // Any refusal fails the test where the callback runs.
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> done[1]);
        // Read back after onSuccess stored it, so it carries the server's custId.
        Ws_Profile saved = AppState.getCurrentProfile(context, false);
        ProfileUtils.reqProfileActivation(context, saved, new ProfileUtils.ReqProfileActivationCallback() {
            @Override
            public void onSuccess(boolean isActive, boolean isActivationCodeSent) {
                done[2] = true;
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> done[2]);
        ProfileUtils.activateProfile(context, saved, codeSentTo(phone), new ProfileUtils.ActivateProfileCallback() {
            @Override
            public void onSuccess() {
                done[3] = true;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> done[3]);
        return saved;
    }

    /**
     * A sedan ride from 10 Main St to 20 Broadway for the signed-in customer, paid by paymentType
     * ("CA", "GP"), saved through the app's own call; a null datetime books it for now.
     */
    public static Reservation bookARide(Context context, Date datetime, String paymentType) throws Exception {
        return bookARide(context, datetime, paymentType, new Ws_Address(40.7306, -73.9352, "10", "Main St", "New York", "NY", "10001"));
    }

    /** The same ride from the given pick-up. */
    public static Reservation bookARide(Context context, Date datetime, String paymentType, Ws_Address pickUp) throws Exception {
        Reservation ride = Reservation.createNewReservation(context);
        ride.getJobObj().setDatetime(datetime);
        ride.getJobObj().setPUAddress(pickUp);
        ride.getJobObj().setDOAddress(new Ws_Address(40.7506, -73.9852, "20", "Broadway", "New York", "NY", "10001"));
        // Only the id is set; nothing else of the class is filled in.
        ride.getJobObj().setCarClass(GsonUtils.fromJson("{\"carClassId\":\"SDN\"}", Ws_CarClass.class));
        ride.getJobObj().setPassengers(1);
        Ws_Payment payment = new Ws_Payment();
        payment.setType(paymentType);
        ride.getJobObj().setPayment(payment);
        ReservationUtils.saveReservation(ride, new ReservationUtils.SubmitHandler() {
            @Override
            public void onSuccess(Reservation r) {
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                throw new AssertionError(msg);
            }
        });
        // The save counts as done when the ride gets a positive job id, not when onSuccess runs,
        // since onSuccess does nothing.
        waitFor(() -> ride.getJobId() > 0);
        return ride;
    }

    /** The customer's payments, loaded and kept on the device as the payments screen does. */
    public static void loadPayments(Context context) throws InterruptedException {
        boolean[] loaded = new boolean[1];
        PaymentUtils.loadAndCachePayments(context, new PaymentUtils.LoadPaymentsCallback() {
            @Override
            public void onSuccess(Map<Integer, Ws_Payments> paymentMap, String serverMessage) {
                loaded[0] = true;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> loaded[0]);
    }

    /** A call to the stand-in's own endpoints (what its dispatcher or messages did). */
    public static String stub(String pathAndQuery) {
        // pathAndQuery goes out unescaped, so a caller must escape a "+" itself. The body is
        // returned as text.
        try (InputStream in = new URL(BackendStub.baseUrl() + "/stub/" + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void stop() {
        BackendStub.stop();
    }
}
