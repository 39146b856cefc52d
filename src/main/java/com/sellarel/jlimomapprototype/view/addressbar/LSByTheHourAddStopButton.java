/*
 * Builds a horizontal row holding an action button and a round trip check box. The button's label
 * and meaning follow mode. showWithAnimation sets the mode and fades the row in, while hide and
 * hideWithAnimation take it away. updateViews re-labels the button and decides the box's
 * visibility whenever mode or roundTripAllowed changes. Clicks reach the listener with the mode
 * current at click time, and the box reports only changes made by a press.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrCheckBox;

/**
 * The row under the address bar's places with its one action, which depends on the places: book
 * by the hour, add a stop, or open the stops when they are folded away; beside it, when allowed,
 * the round trip check box.
 */
public class LSByTheHourAddStopButton extends LinearLayout {

    private static final long ANIMATION_DURATION_MS = 200;

    public enum LSAddressBarButtonMode {
        BY_THE_HOUR, ADD_STOP, OPEN_STOPS
    }

    public interface LSByTheHourAddStopButtonListener {
        void onActionButtonClicked(LSAddressBarButtonMode mode);

        void onRoundTripClicked(boolean checked);
    }

    private final TrButton actionButton;
    private final TrCheckBox roundTripCheckBox;
    /**
     * ADD_STOP is the starting mode, so the constructor's first updateViews labels the button "+
     * Add stop".
     */
    private LSAddressBarButtonMode mode = LSAddressBarButtonMode.ADD_STOP;
    private boolean roundTripAllowed = false;
    private LSByTheHourAddStopButtonListener listener;

    public LSByTheHourAddStopButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(context, 50));
        params.topMargin = (int) DisplayUtils.dp2pixel(context, 2);
        setLayoutParams(params);
        actionButton = new TrButton(context);
        actionButton.setAllCaps(false);
        actionButton.setOnClickListener(v -> {
            if (listener != null) {
                // mode is read when the click happens, not when the listener was attached, so a
                // later showWithAnimation changes what a click reports.
                listener.onActionButtonClicked(mode);
            }
        });
        addView(actionButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        roundTripCheckBox = new TrCheckBox(context);
        roundTripCheckBox.setTrText("Round trip");
        roundTripCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked calls made in code also fire this listener; the isPressed check keeps
            // those from reaching the listener as if the user had tapped.
            if (listener != null && buttonView.isPressed()) {
                listener.onRoundTripClicked(isChecked);
            }
        });
        addView(roundTripCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A count of 0 is passed because the starting mode, ADD_STOP, does not show a count.
        updateViews(0);
    }

    public void setListener(LSByTheHourAddStopButtonListener listener) {
        this.listener = listener;
    }

    /**
     * The round trip box shows only beside "add stop", the action of a ride with a destination.
     */
    public void setRoundTripAllowed(boolean roundTripAllowed) {
        this.roundTripAllowed = roundTripAllowed;
        updateViews(0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        actionButton.setEnabled(enabled);
        roundTripCheckBox.setEnabled(enabled);
    }

    public void hide() {
        // Cancelling a running fade-out stops its end action from running later, since
        // ViewPropertyAnimator skips withEndAction on cancel.
        animate().cancel();
        setVisibility(GONE);
    }

    public void hideWithAnimation() {
        // A row that is already gone or invisible has nothing to fade.
        if (getVisibility() != VISIBLE) {
            return;
        }
        animate().cancel();
        // The end action hides the row and then restores alpha to 1. Without the reset, a later
        // plain setVisibility(VISIBLE) would show a fully transparent row.
        animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).withEndAction(() -> {
            setVisibility(GONE);
            setAlpha(1f);
        });
    }

    /**
     * stopsCount is the number of folded stops, which OPEN_STOPS shows.
     */
    public void showWithAnimation(LSAddressBarButtonMode mode, int stopsCount) {
        this.mode = mode;
        updateViews(stopsCount);
        // The row may still be visible in the middle of a fade-out. Cancelling that fade drops its
        // hiding end action, and the row fades back to full from its current alpha without jumping
        // to 0.
        if (getVisibility() == VISIBLE) {
            animate().cancel();
            animate().alpha(1f).setDuration(ANIMATION_DURATION_MS);
            return;
        }
        animate().cancel();
        // The row starts transparent so the fade runs from 0 to 1 instead of popping in.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(ANIMATION_DURATION_MS);
    }

    private void updateViews(int stopsCount) {
        switch (mode) {
            case BY_THE_HOUR:
                actionButton.setTrText("By the hour");
                break;
            case OPEN_STOPS:
                // stopsCount fills the %d of the pattern, so with 2 folded stops the button shows
                // the count 2.
                actionButton.setText(StringUtils.getTranslation(getContext(), "Stops: %d", stopsCount));
                break;
            // The default branch covers ADD_STOP, the only mode left.
            default:
                actionButton.setTrText("+ Add stop");
                break;
        }
        // The box needs both conditions: with roundTripAllowed true but mode BY_THE_HOUR or
        // OPEN_STOPS, it stays GONE.
        roundTripCheckBox.setVisibility(roundTripAllowed && mode == LSAddressBarButtonMode.ADD_STOP ? VISIBLE : GONE);
    }
}
