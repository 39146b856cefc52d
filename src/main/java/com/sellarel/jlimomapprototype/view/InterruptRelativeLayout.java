/*
 * A RelativeLayout with a switch that takes every touch for itself. While interruptTouchEvents is
 * set, onInterceptTouchEvent claims each gesture before any child sees it, and onTouchEvent then
 * consumes it, calling the listener only on the first down. With the switch off, both methods
 * defer to RelativeLayout. setAlphaWithAnimation is a separate helper that fades the whole layout.
 */
package com.sellarel.jlimomapprototype.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;

/**
 * A RelativeLayout that can take the touches away from its children: while interrupting, a touch
 * reaches none of them and is reported to the listener once, when it starts.
 */
public class InterruptRelativeLayout extends RelativeLayout {

    /**
     * Length of the fade run by setAlphaWithAnimation.
     */
    private static final long ALPHA_ANIMATION_DURATION_MS = 200;

    public interface InterruptRLListener {
        void onInterrupt();
    }

    private boolean interruptTouchEvents = false;
    private InterruptRLListener interruptRLListener;

    public InterruptRelativeLayout(Context context) {
        super(context);
    }

    public InterruptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterruptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterruptTouchEvents(boolean interruptTouchEvents) {
        this.interruptTouchEvents = interruptTouchEvents;
    }

    public void setInterruptRLListener(InterruptRLListener interruptRLListener) {
        this.interruptRLListener = interruptRLListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends this event and the rest of the gesture to this layout's
        // onTouchEvent, and a child that was already handling the touch gets it cancelled.
        if (interruptTouchEvents) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interruptTouchEvents) {
            // Only ACTION_DOWN calls the listener, so the later move and up events of the same
            // gesture don't report it again; the listener may be unset.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && interruptRLListener != null) {
                interruptRLListener.onInterrupt();
            }
            // Consuming the down event is what makes the rest of the gesture arrive here too.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Fades to the alpha; the listener, if any, is told when the fade ends.
     */
    public void setAlphaWithAnimation(float alpha, final OnAnimationEndListener listener) {
        // Cancelling first stops an earlier fade from still driving alpha once the new one starts.
        animate().cancel();
        animate().alpha(alpha).setDuration(ALPHA_ANIMATION_DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is optional; for null, the fade just ends silently.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }
}
