/*
 * Hosts a main action button and a secondary button, both inflated from the
 * main_action_button_container layout. addNewMainButton sets the main button's listener, title,
 * font, text style and background, then reapplies the stored enabled state, so setMainButtonEnable
 * may be called before or after it. The secondary button is shown, hidden and given a listener
 * separately. The action type, the on-screen flag and the main-button-set flag are plain state
 * that the container only stores and returns for its callers.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;

public class MainActionButtonContainer extends RelativeLayout {

    private TrButton mainButton;
    private TrButton secondaryButton;
    private RelativeLayout rootView;

    private LSReservationActionButton.ActionButtonType actionButtonType;

    public boolean isMainButtonSet() {
        return mainButtonSetted;
    }

    public void setMainButtonSet(boolean mainButtonSet) {
        this.mainButtonSetted = mainButtonSet;
    }

    private boolean mainButtonSetted = false;

    /**
     * Remembers the enabled state so it can be reapplied each time addNewMainButton resets the
     * background.
     */
    private boolean isMainButtonEnabled = true;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean isOnScreen = false;

    /**
     * No-op listener used when a null secondary listener is passed, so the button still takes a
     * click but does nothing.
     */
    private OnClickListener DEFAULT_ON_CLICK_LISTENER = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    public MainActionButtonContainer(Context context) {
        super(context);
        init();
    }

    public MainActionButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initializes view controls and other variables
     */
    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) inflater.inflate(R.layout.main_action_button_container, this);
        mainButton = rootView.findViewById(R.id.main_action_button);
        secondaryButton = rootView.findViewById(R.id.show_secondary_view_button);
    }


    /**
     * Set enable option for main action button
     * @param isEnabled
     */

    public void setMainButtonEnable (boolean isEnabled) {
        // A disabled button gets a flat disabled color and an enabled one gets the company
        // selector back; clickable and enabled are both set to match.
        this.isMainButtonEnabled = isEnabled;
        if (!isEnabled) {
            mainButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disabled_button_color));
        } else {
            mainButton.setBackgroundResource(R.drawable.selector_button_background_company);
        }
        mainButton.setClickable(isEnabled);
        mainButton.setEnabled(isEnabled);
    }

    public boolean isOnScreen() {
        return isOnScreen;
    }

    public void setOnScreen(boolean onScreen) {
        isOnScreen = onScreen;
    }

    /**
     * Sets up the main action button
     *
     * @param actionButtonType
     * @param onClickListener
     * @param largeText
     */
    public void addNewMainButton(LSReservationActionButton.ActionButtonType actionButtonType, View.OnClickListener onClickListener, boolean largeText) {
        // The title comes from the action type, but the type is not stored here;
        // getActionButtonType returns only what setActionButtonType last set.
        mainButton.setOnClickListener(onClickListener);
        mainButton.setTrText(actionButtonType.title);
        Typeface typeface = RobotoTypefaceManager.obtainTypeface(getContext(), 6);
        mainButton.setTypeface(typeface);
        mainButton.setTextAppearance(getContext(), R.style.ButtonStyle_ActionButton_Text);
        // The selector background is set before the enabled state is reapplied below, so a button
        // disabled earlier ends up with the disabled color again.
        mainButton.setBackgroundResource(R.drawable.selector_button_background_company);
        setMainButtonSet(true);
        setMainButtonEnable(isMainButtonEnabled);
    }

    /**
     * Shows or hides the secondary button
     */
    public void showSecondaryButton(boolean showSecondaryButton) {
        if (showSecondaryButton) {
            secondaryButton.setVisibility(VISIBLE);
        } else {
            secondaryButton.setVisibility(GONE);
        }
    }

    /**
     * Set secondary button click listener
     * @param listenere
     */
    public void setSecondaryButtonOnClickListener(View.OnClickListener listenere){
        // A null listener is swapped for the no-op one.
        secondaryButton.setOnClickListener(listenere==null?DEFAULT_ON_CLICK_LISTENER:listenere);
    }

    public LSReservationActionButton.ActionButtonType getActionButtonType() {
        return actionButtonType;
    }

    public void setActionButtonType(LSReservationActionButton.ActionButtonType actionButtonType) {
        this.actionButtonType = actionButtonType;
    }

}
