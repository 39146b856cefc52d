/*
 * Starts the app: records itself as the static context, stores the package version name in
 * AppState, builds the Dagger graph and injects itself, then registers lifecycle callbacks that
 * track the resumed activity. getContext and getCurrentActivity expose that state to code that has
 * no Context of its own.
 */
package com.sellarel.jlimomapprototype;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.di.DaggerAppComponent;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The application: builds the dependency graph at start, keeps the application context for static
 * helpers and tracks the activity in front.
 */
public class JLimoMapPrototype extends Application implements HasAndroidInjector {

    private static JLimoMapPrototype instance;
    /**
     * Weak so that this static field does not keep a closed activity in memory; it starts out
     * holding null.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    public static Context getContext() {
        return instance;
    }

    /**
     * The resumed activity, or null when none is in front.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of onCreate so that getContext works from here on; it returns null
        // until onCreate runs.
        instance = this;
        try {
            // A failed lookup is only printed, and startup continues without a version name in
            // AppState.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppState.setVersionName(info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills androidInjector; androidInjector() returns null until this line has run.
        DaggerAppComponent.factory().create(this).inject(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the paused activity is still the tracked one, so a pause that
                // arrives after another activity has resumed keeps the newer activity.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
