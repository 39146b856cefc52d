/*
 * Wraps the inflated phone_number_view layout. init finds its input layout and edit field, which
 * all other methods use, so the view is only usable once construction is done. Reads pass through
 * PhoneNumberUtils.normalizeNumber, and validity is judged by libphonenumber on that normalized
 * text, with DEFAULT_REGION standing in for a missing country code.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.R;

/**
 * Phone number field (phone_number_view) with its error line. The number is read back without
 * spaces, dashes or brackets; a number without country code counts as a US number.
 */
public class PhoneNumberView extends LinearLayout {

    /**
     * Region that parse assumes for a number without a leading plus and country code, so a plain
     * ten-digit number is read as a US one.
     */
    private static final String DEFAULT_REGION = "US";

    private TrTextInputLayout inputLayout;
    private TrEditText phoneNumberEditText;

    public PhoneNumberView(Context context) {
        super(context);
        init();
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.phone_number_view, this);
        inputLayout = findViewById(R.id.phone_number_view_input_layout);
        phoneNumberEditText = findViewById(R.id.phone_number_view_et);
    }

    public String getPhoneNumber() {
        // normalizeNumber keeps the digits and a leading plus and turns keypad letters into
        // digits, so spaces, dashes and brackets never reach callers.
        return PhoneNumberUtils.normalizeNumber(String.valueOf(phoneNumberEditText.getText()));
    }

    /**
     * Null clears the field.
     */
    public void setPhoneNumber(String phoneNumber) {
        phoneNumberEditText.setText(phoneNumber == null ? "" : phoneNumber);
    }

    public boolean isValidPhoneNumber() {
        String number = getPhoneNumber();
        // An empty field is invalid without asking the parser.
        if (number.isEmpty()) {
            return false;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // parse throws NumberParseException for text it cannot read as a number, e.g. one that
            // is too short; that case also counts as invalid.
            return util.isValidNumber(util.parse(number, DEFAULT_REGION));
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * Null or empty clears the error.
     */
    public void setErrorToShowOnTextInputLayout(String error) {
        // The message is set before the error state is toggled; turning the error off hides the
        // message line.
        inputLayout.setTrError(error);
        inputLayout.setErrorEnabled(error != null && !error.isEmpty());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The edit field is disabled along with the container, because disabling a LinearLayout
        // alone does not stop its children from taking input.
        phoneNumberEditText.setEnabled(enabled);
    }
}
