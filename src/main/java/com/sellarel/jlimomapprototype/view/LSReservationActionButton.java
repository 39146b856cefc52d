/*
 * Builds one action row from an ActionButtonType. The constant's title goes through
 * TrButton.setTrText for translation, and its icon file is loaded by name and, when found, placed
 * at the start of the text. All setup happens in the constructor, so an action's look is fixed
 * once the row is created.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;

/**
 * One action on a ride (request a car, cancel, ...) as a row of the action card: the action's
 * icon, when the app has it, and its translated title.
 */
public class LSReservationActionButton extends TrButton {

    /**
     * Icon side in dp, converted to pixels for the screen density before use.
     */
    private static final int ICON_SIZE_DP = 24;

    public enum ActionButtonType {
        /**
         * Each constant pairs the untranslated title handed to setTrText with the icon file name
         * handed to IconUtils.
         */
        REQUEST_A_CAR("Request a car", "action_request_a_car.png"),
        CREATE_RESERVATION("Create reservation", "action_create_reservation.png"),
        CANCEL_RIDE("Cancel ride", "action_cancel_ride.png"),
        REORDER_RIDE("Reorder ride", "action_reorder_ride.png"),
        ORDER_A_RIDE_BACK("Order a ride back", "action_order_a_ride_back.png"),
        READY_TO_GO("I am ready to go", "action_ready_to_go.png"),
        ARRIVED_AND_GOT_LUGGAGE("I have arrived and got my luggage", "action_arrived_and_got_luggage.png"),
        SEND_MESSAGE_TO_DRIVER("Send message to driver", "action_send_message_to_driver.png"),
        SHOW_PLACE_HOLDER("More options", "action_show_place_holder.png");

        public final String title;
        public final String iconName;

        ActionButtonType(String title, String iconName) {
            this.title = title;
            this.iconName = iconName;
        }
    }

    public LSReservationActionButton(Context context, ActionButtonType type) {
        super(context);
        setTrText(type.title);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Shows the translated title in its own casing.
        setAllCaps(false);
        setBackgroundColor(Color.WHITE);
        Bitmap icon = IconUtils.loadIcon(context, type.iconName);
        // Without a loaded icon the row shows only its text, with no room or padding set aside for
        // an icon.
        if (icon != null) {
            int size = (int) DisplayUtils.dp2pixel(context, ICON_SIZE_DP);
            IconUtils.setTextViewIcon(context, this, type.iconName, icon, size, IconUtils.ButtonIconPlace.LEFT);
            // The gap between icon and text is half the icon size, e.g. 12 dp for the 24 dp icon.
            setCompoundDrawablePadding(size / 2);
        }
    }
}
