package com.sellarel.jlimomapprototype.fragment.reservation.view;

import android.view.View;

import com.sellarel.jlimomapprototype.view.LSReservationActionButton;

/**
 * An action button on the action card, kept so the card can be emptied and rebuilt.
 */
public class ActionButtonWrapper {

    /**
     * Final, so a wrapper always returns the button it was built with.
     */
    private final LSReservationActionButton actionButton;

    /**
     * The icon name and listener are those the button was made with.
     */
    public ActionButtonWrapper(LSReservationActionButton actionButton, String iconName, View.OnClickListener onClickListener) {
        // Only the button is stored; the icon name and listener are not kept by the wrapper.
        this.actionButton = actionButton;
    }

    public LSReservationActionButton getActionButton() {
        return actionButton;
    }
}
