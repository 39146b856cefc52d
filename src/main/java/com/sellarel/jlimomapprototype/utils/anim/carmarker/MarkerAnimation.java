package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.Marker;

/**
 * Animations of car markers.
 */
public class MarkerAnimation {

    private static final long FADE_OUT_MS = 500;

    private MarkerAnimation() {
    }

    /**
     * Fades the marker out, then removes it from the map.
     */
    public static void fadeMarkerOut(final Marker marker) {
        // The fade starts from the current alpha, so a half-faded marker still takes the full
        // FADE_OUT_MS to reach 0.
        ValueAnimator animator = ValueAnimator.ofFloat(marker.getAlpha(), 0f);
        animator.setDuration(FADE_OUT_MS);
        animator.addUpdateListener(animation -> marker.setAlpha((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The marker stays on the map until the fade ends.
                marker.remove();
            }
        });
        animator.start();
    }
}
