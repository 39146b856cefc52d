/*
 * One row of the address bar, built in code from address_item_view, with its type fixed at
 * construction. It switches between two states. In the display state its text comes from a
 * Ws_Address and the field can't take focus. setEditable enters the editing state, where focus,
 * typed text and the keyboard's Done key are reported through the LSAddressItemTextChange
 * callback. The settingText flag keeps text filled in by setAddress from being reported as typing.
 * The show and hide fades track animationRunning and ask the parent to redraw when they end.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.ws.obj.Ws_Address;

/**
 * One place of the ride in the address bar (address_item_view): pick-up, stop or destination. It
 * shows its address, or its hint while it has none, and turns into a search field while it is
 * edited; each typed text is reported to the callback. An icon on the right deletes the address
 * or opens the airports.
 */
public class AddressItemView extends RelativeLayout {

    /**
     * Fade length for showWithAnimation and hideWithAnimation.
     */
    private static final long ANIMATION_DURATION_MS = 200;

    public enum AddressItemType {
        PICK_UP_ADDRESS_ITEM, STOP_ADDRESS_ITEM, DROP_OFF_ADDRESS_ITEM
    }

    public enum RightIconType {
        NO_ICON, DELETE_ICON, AIRPORT_ICON
    }

    public interface LSAddressItemTextChange {
        void onTextInAddressBarChange(AddressItemView currentItem, String latestSearchString);

        void onStartEditingAddressBar(AddressItemView item);

        void onTextStopEditingInAddressBar(AddressItemView item);

        /**
         * isDisplayAsSelectedItem receives the editable flag as it was at the moment of the tap.
         */
        void onRightIconButtonPressed(AddressItemView item, boolean isDisplayAsSelectedItem);
    }

    private final AddressItemType type;
    private Ws_Address address;
    private RightIconType rightIconType = RightIconType.NO_ICON;
    private LSAddressItemTextChange textEditingCallback;
    private EditText textEditView;
    private ImageView rightIconView;
    /**
     * False while the item only displays; it gates both the typing reports and the focus reports.
     */
    private boolean editable = false;
    /**
     * Set while the text is filled from code, so only typing is reported as a search.
     */
    private boolean settingText = false;
    /**
     * Set from the start of a show or hide fade until that fade's end action runs.
     */
    private boolean animationRunning = false;

    public AddressItemView(Context context, AddressItemType type, String hint) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.address_item_view, this);
        setBackgroundResource(R.drawable.address_bar_border_radius_shape);
        // These are LinearLayout params, so they take effect when the item is added to a
        // LinearLayout; the 2 dp top margin separates it from the item above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DisplayUtils.dp2pixel(context, 2);
        setLayoutParams(params);
        textEditView = findViewById(R.id.address_item_text);
        rightIconView = findViewById(R.id.address_item_right_icon);
        textEditView.setHint(StringUtils.getTranslation(context, hint));
        // The postal-address variation asks the keyboard for an address layout; Done is the action
        // key, handled by the editor listener below.
        textEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        textEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is reported only while editable and not being filled from code, so
                // setAddress never starts a search; afterTextChanged passes the full text after
                // each change.
                if (editable && !settingText && textEditingCallback != null) {
                    textEditingCallback.onTextInAddressBarChange(AddressItemView.this, s.toString());
                }
            }
        });
        textEditView.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus is not reported here; the end of editing is reported only through the
            // Done key.
            if (hasFocus && editable && textEditingCallback != null) {
                textEditingCallback.onStartEditingAddressBar(AddressItemView.this);
            }
        });
        textEditView.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes Done so the keyboard's default action doesn't also run;
            // without a callback, the event falls through to that default.
            if (actionId == EditorInfo.IME_ACTION_DONE && textEditingCallback != null) {
                textEditingCallback.onTextStopEditingInAddressBar(AddressItemView.this);
                return true;
            }
            return false;
        });
        rightIconView.setOnClickListener(v -> {
            if (textEditingCallback != null) {
                // Passing editable lets the receiver tell a tap during a search from a tap on a
                // shown address.
                textEditingCallback.onRightIconButtonPressed(AddressItemView.this, editable);
            }
        });
        // The item starts in the display state with no right icon.
        setNotEditable();
        setRightIcon(RightIconType.NO_ICON);
    }

    public AddressItemType getType() {
        return type;
    }

    public Ws_Address getAddress() {
        return address;
    }

    /**
     * Shows the address, or the hint for null. A chosen address is shown in black; one that is
     * only proposed (the place under the map's target while the user moves the map) in grey.
     */
    public void setAddress(Ws_Address address, boolean chosen) {
        this.address = address;
        // settingText brackets setText because the watcher runs inside setText, so it sees the
        // flag and skips this change.
        settingText = true;
        textEditView.setText(getDisplayText(address));
        settingText = false;
        textEditView.setTextColor(chosen ? Color.BLACK : Color.GRAY);
    }

    /**
     * Picks the text to show by priority. The as-directed and by-the-hour labels come first, then
     * the place name, the display string, the raw address and finally a generated address, each
     * used only when it is not null or empty. E.g. an address with an empty place name and a set
     * display string shows the display string.
     */
    private String getDisplayText(Ws_Address address) {
        if (address == null) {
            return "";
        }
        if (address.isAsDirected()) {
            return StringUtils.getTranslation(getContext(), "As directed");
        }
        if (address.isBthAddress()) {
            return StringUtils.getTranslation(getContext(), "By the hour: %d hours", address.getHours());
        }
        if (!StringUtils.isNullOrEmpty(address.getNameOfPlace())) {
            return address.getNameOfPlace();
        }
        if (!StringUtils.isNullOrEmpty(address.getDisplayString())) {
            return address.getDisplayString();
        }
        if (!StringUtils.isNullOrEmpty(address.getAddress())) {
            return address.getAddress();
        }
        String generated = address.genAddress();
        if (generated == null && address.isAirport()) {
            // a pin at an airport holds only the airport and its terminal
            generated = StringUtils.isNullOrEmpty(address.getTerminal()) ? address.getAirport()
                    : address.getAirport() + ", " + getContext().getString(R.string.terminal) + " " + address.getTerminal();
        }
        // If every source yields null, the result is an empty string, and the field then shows its
        // hint.
        return generated != null ? generated : "";
    }

    public EditText getTextEditView() {
        return textEditView;
    }

    public void setTextEditingCallback(LSAddressItemTextChange textEditingCallback) {
        this.textEditingCallback = textEditingCallback;
    }

    /**
     * Turns the item into a search field with the keyboard up.
     */
    public void setEditable() {
        // editable is set before requestFocus so the focus listener sees it and reports the start
        // of editing.
        editable = true;
        textEditView.setFocusable(true);
        textEditView.setFocusableInTouchMode(true);
        textEditView.setClickable(true);
        textEditView.setCursorVisible(true);
        textEditView.requestFocus();
        // The cursor moves to the end of the current text so typing continues the shown address.
        textEditView.setSelection(textEditView.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the field is then editable but the keyboard is not
        // raised from here.
        if (imm != null) {
            imm.showSoftInput(textEditView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Back to showing the address: a tap on the field then counts as a tap on the item.
     */
    public void setNotEditable() {
        editable = false;
        // Focus is cleared before focusability is dropped; the focus listener ignores the loss,
        // since it reports only gaining focus.
        textEditView.clearFocus();
        textEditView.setFocusable(false);
        textEditView.setFocusableInTouchMode(false);
        textEditView.setClickable(false);
        textEditView.setCursorVisible(false);
    }

    public RightIconType getRightIconType() {
        return rightIconType;
    }

    public void setRightIcon(RightIconType rightIconType) {
        this.rightIconType = rightIconType;
        // Any type without its own case hides the icon with GONE.
        switch (rightIconType) {
            case DELETE_ICON:
                rightIconView.setImageResource(R.drawable.address_item_delete_icon);
                rightIconView.setVisibility(VISIBLE);
                break;
            case AIRPORT_ICON:
                rightIconView.setImageResource(R.drawable.address_item_airport_icon);
                rightIconView.setVisibility(VISIBLE);
                break;
            default:
                rightIconView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        rightIconView.setEnabled(enabled);
        // Alpha follows the enabled state at once, e.g. 0.6 when disabled.
        setAlpha(getRestingAlpha());
    }

    /**
     * A disabled item is shown faded.
     */
    private float getRestingAlpha() {
        return isEnabled() ? 1f : 0.6f;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    public void hide() {
        // Cancelling stops a running fade, and its end action then does not run.
        animate().cancel();
        setVisibility(GONE);
    }

    public void showWithAnimation() {
        // An item that is already fully shown is left as it is; a visible item still fading in or
        // out restarts from zero alpha.
        if (getVisibility() == VISIBLE && !animationRunning) {
            return;
        }
        animate().cancel();
        setAlpha(0f);
        setVisibility(VISIBLE);
        animationRunning = true;
        // The fade ends at the resting alpha rather than 1, so a disabled item ends at 0.6.
        animate().alpha(getRestingAlpha()).setDuration(ANIMATION_DURATION_MS).withEndAction(this::onAnimationDone);
    }

    public void hideWithAnimation() {
        // Items that are GONE or INVISIBLE are left alone; a visible one, even while fading in,
        // fades out from its current alpha.
        if (getVisibility() != VISIBLE) {
            return;
        }
        animate().cancel();
        animationRunning = true;
        animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).withEndAction(() -> {
            setVisibility(GONE);
            // Alpha is restored after GONE, so a later plain setVisibility(VISIBLE) shows the item
            // at its normal alpha rather than at zero.
            setAlpha(getRestingAlpha());
            onAnimationDone();
        });
    }

    /**
     * The bar draws its markers only next to items that are not moving, so it is redrawn when the
     * item settles.
     */
    private void onAnimationDone() {
        animationRunning = false;
        // Only a parent that is a View can be invalidated; any other kind of parent is skipped.
        if (getParent() instanceof View) {
            ((View) getParent()).invalidate();
        }
    }
}
