package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;

/**
 * A TrButton for an action that must not be repeated at once, such as requesting a new code: after
 * setLastClickedTime, taps are refused for REPEAT_INTERVAL_MS and the user is told how long to
 * wait.
 */
public class TrRepeatedActionButton extends TrButton {

    private static final long REPEAT_INTERVAL_MS = 30000;

    private long lastClickedTime = 0;

    public TrRepeatedActionButton(Context context) {
        super(context);
    }

    public TrRepeatedActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrRepeatedActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Null clears the listener without a wrapper.
        if (listener == null) {
            super.setOnClickListener(null);
            return;
        }
        // A tap alone never starts the wait; it starts only when setLastClickedTime is called.
        super.setOnClickListener(view -> {
            // Before the first setLastClickedTime the time is 0, so the wait is far below zero and
            // taps pass.
            long waitMs = lastClickedTime + REPEAT_INTERVAL_MS - System.currentTimeMillis();
            if (waitMs > 0) {
                // Seconds are rounded up, e.g. 1200 ms shows 2 and 1 ms shows 1, so the message
                // never says 0.
                ToastUtils.showNotification(getContext(), StringUtils.getTranslation(getContext(),
                        "Please wait %d sec before trying again", (waitMs + 999) / 1000), Toast.LENGTH_SHORT);
            } else {
                listener.onClick(view);
            }
        });
    }

    /**
     * Marks the action as just done, which starts the waiting time.
     */
    public void setLastClickedTime() {
        lastClickedTime = System.currentTimeMillis();
    }
}
