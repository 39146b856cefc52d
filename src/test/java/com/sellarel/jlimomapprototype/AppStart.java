/*
 * Brings up the app as it starts on a phone, against BackendStub. Before any test, the stub starts
 * and its base URL is put in the system property the app reads for its server. start() runs the
 * launcher until it opens another activity and then builds that activity. run() prints the
 * screen's visible texts along with the stored profile, reservation and token state, then tries to
 * save a PNG of the screen.
 */
package com.sellarel.jlimomapprototype;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start, as a phone would do it, with the backend stand-in on this machine: runs the launcher,
 * follows it to the screen it opens and prints what that screen shows (README, "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startBackend() {
        BackendStub.start(0);
        // The property has to be set before any activity is built, so the app talks to the stub.
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        BackendStub.stop();
    }

    /** Starts the launcher and returns the activity it opened, once started. */
    public static Activity start() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = null;
        // The loop checks up to 200 times at 50 ms apart, about 10 s in all. On each pass it runs
        // the main looper's queued tasks, so a screen opened after a delay is still caught.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        // This fails with a clear message instead of throwing on next.getComponent().
        if (next == null) throw new AssertionError("the launcher opened no screen");
        // The next activity is built from the intent's class name and given that same intent, so
        // its extras reach it.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void run() throws Exception {
        Activity screen = start();
        // This runs tasks the new screen posted during setup, so its texts are in place before
        // printing.
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        Ws_Profile profile = AppState.getCurrentProfile(screen, false);
        // A customer id above 0 counts as signed in.
        System.out.println("Profile: " + (profile.getCustId() > 0 ? profile + " (" + profile.getCustId() + ")" : "none signed in"));
        Reservation reservation = AppState.getCurrentReservation(screen);
        System.out.println("Reservation: " + (reservation == null ? "none" : "job " + reservation.getJobId() + ", " + reservation.getStatus()));
        System.out.println("Web login token stored: " + (AppState.getWebLoginAccessToken(screen) != null));
        // Any Throwable is caught, including a zero-sized root that createBitmap refuses, so a
        // failed screenshot only prints a line. The file path is relative to the working
        // directory.
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: app/target/app-start.png");
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }

    private static void printTexts(View view) {
        // Invisible views are skipped together with all their children. Any TextView with
        // non-empty text is printed, then the children are visited in order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
