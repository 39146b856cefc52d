package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonParser;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.InitParamUtil;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Test steps against the backend stand-in, through the app's own calls. */
final class Backend {

    private Backend() {
    }

    /** Server answers come back through the main looper. */
    static void await(Supplier<Boolean> condition) {
        long start = System.currentTimeMillis();
        while (!condition.get()) {
            assertTrue("timed out", System.currentTimeMillis() - start < 15_000);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new customer with an activated profile, signed in on the device, with the company's settings. */
    static Ws_Profile signUp(Context context, String phone) throws IOException {
        boolean[] done = new boolean[4];
        new InitParamUtil().getInitParam(context, state -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        await(() -> done[0]);
        Ws_Profile profile = new Ws_Profile();
        profile.setNameFirst("Ann");
        profile.setNameLast("Rider");
        profile.setPhoneNumber(phone);
        ProfileUtils.saveProfile2(context, profile, null, new ProfileUtils.SaveProfileCallback() {
            @Override
            public void onSuccess(Ws_Profile saved, String alertMessage) {
                AppState.setCurrentProfile(context, saved);
                done[3] = true;
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                throw new AssertionError(msg);
            }
        });
        await(() -> done[3]);
        Ws_Profile saved = AppState.getCurrentProfile(context, false);
        ProfileUtils.reqProfileActivation(context, saved, new ProfileUtils.ReqProfileActivationCallback() {
            @Override
            public void onSuccess(boolean isActive, boolean isActivationCodeSent) {
                done[1] = true;
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                throw new AssertionError(msg);
            }
        });
        await(() -> done[1]);
        ProfileUtils.activateProfile(context, saved, lastCodeSentTo(phone), new ProfileUtils.ActivateProfileCallback() {
            @Override
            public void onSuccess() {
                done[2] = true;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> done[2]);
        return saved;
    }

    private static String lastCodeSentTo(String phone) throws IOException {
        return JsonParser.parseString(stub("codes?to=" + URLEncoder.encode(phone, "UTF-8"))).getAsJsonObject().get("code").getAsString();
    }

    /** A call to the stand-in's own endpoints (what its dispatcher or messages did). */
    static String stub(String pathAndQuery) {
        try (InputStream in = new URL(Config.getBaseUrl() + "stub/" + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
