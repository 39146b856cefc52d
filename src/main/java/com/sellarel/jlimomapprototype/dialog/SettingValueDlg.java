/*
 * Shows a dialog with an icon and one round text button per available value of a reservation
 * setting, marks the value currently set, and reports a tap on a value or on Cancel to a listener.
 * The dialog and its Cancel handler are built once in the constructor, but the value buttons are
 * rebuilt from the current setting each time the dialog is shown, so setSettingDetails must come
 * before show() for its values to appear. A no-op default listener absorbs both events when no
 * custom one is set. These events do not close the dialog here; callers close it through
 * dismiss().
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingDetails;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Value;

/**
 * Utility class to display setting values
 */
public class SettingValueDlg {
    // Default listener
    private final static SimpleSettingValueDlgListener DEFAULT_LISTENER = new SimpleSettingValueDlgListener();

    // Context
    private Context context;

    // Setting details
    private ReservationSettingDetails setting;
    /**
     * Never null: the setter falls back to the shared no-op listener, so click handlers can call
     * it without checks.
     */
    private SettingValueDlgListener listener = DEFAULT_LISTENER;

    // View instances
    private Dialog dialog;
    private IconButton iconButton;
    private LinearLayout valueContainer;
    private TrButton cancelButton;

    // Properties
    private int textViewSize = 0;

    // ---------------------------------- C'tor --------------------------------------
    public SettingValueDlg(Context context) {
        this.context = context;
        initDialog();
    }

    // --------------------------------- Access methods -----------------------------------

    /**
     * Getter method
     *
     * @return Context
     */
    protected Context getContext() {
        return context;
    }

    // --------------------------------- Utility methods -----------------------------------

    /**
     * Initialise the dialog
     */
    private void initDialog() {
        // Properties
        textViewSize = (int) DisplayUtils.dp2pixel(getContext(), 50);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_value, null);

        iconButton = layout.findViewById(R.id.setting_value_dlg_icon);
        cancelButton = layout.findViewById(R.id.setting_value_dlg_cancel_btn);
        valueContainer = layout.findViewById(R.id.setting_value_scroll_container_linear_layout);

        // Set default listeners
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only informs the listener and does not dismiss, so the listener must call
                // dismiss() to close.
                listener.onCancel();
            }
        });

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Cleanup view
                valueContainer.removeAllViews();

                // Update view
                if (setting != null) {
                    iconButton.setIcon(setting.getIcon());

                    // Add value buttons
                    for (Ws_Value value : setting.getAvailableValues()) {
                        TrTextView button = new TrTextView(getContext());
                        button.setWidth(textViewSize);
                        button.setHeight(textViewSize);
                        button.setGravity(Gravity.CENTER);
                        button.setTrText(value.toString());
                        button.setTextColor(Color.BLACK);
                        button.setTextSize(20);

                        // Only the value equal to the setting's current value gets the circle
                        // background and white text; an unset setting highlights none.
                        if (setting.isSet() && setting.getValue().equals(value)) {
                            button.setBackgroundResource(R.drawable.circle_background_shape);
                            button.setTextColor(Color.WHITE);
                        } else {
                            button.setTextColor(Color.BLACK);
                        }

                        // The value travels as the view tag so the shared click handler can tell
                        // which button was tapped; a null tag is ignored.
                        button.setTag(value);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Ws_Value value = (Ws_Value) v.getTag();
                                if (value != null) {
                                    listener.onValue(value);
                                }
                            }
                        });
                        valueContainer.addView(button);
                    }
                }
            }
        });
    }

    /**
     * Set the reservation setting details to set up dialog
     *
     * @param setting ReservationSettingDetail
     */
    public void setSettingDetails(ReservationSettingDetails setting) {
        // Read only when the dialog is shown, so a change while it is open takes effect at the
        // next show().
        this.setting = setting;
    }

    /**
     * {@link SettingValueDlg} show dialog
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * {@link SettingValueDlg} dismiss dialog
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Set a custom reservation setting value listener
     *
     * @param listener {@link SettingValueDlgListener}
     */
    public void setSettingValueDlgListener(SettingValueDlgListener listener) {
        // Passing null restores the no-op default rather than clearing the listener.
        this.listener = listener != null ? listener : DEFAULT_LISTENER;
    }

    /**
     * Getter
     *
     * @return {@link SettingValueDlg} setting
     */
    public ReservationSettingDetails getReservationSettingDetails() {
        return setting;
    }

    // Listener that ignores all events
    public static class SimpleSettingValueDlgListener implements SettingValueDlgListener {
        @Override
        public void onCancel() {
        }

        @Override
        public void onValue(Ws_Value value) {
        }
    }

    public interface SettingValueDlgListener {
        void onCancel();

        void onValue(Ws_Value value);
    }

}
