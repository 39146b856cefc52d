package com.sellarel.jlimomapprototype.fragment.profile;

import android.content.Context;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A field of the sign-up form that the company asks for besides the usual ones; code names it in
 * the profile's sign-up options.
 */
public class SignUpAdditionalField extends TextInputLayout {

    /**
     * The key the answer goes under in the sign-up options; the user sees only the title, as the
     * hint.
     */
    private final String code;
    private final TextInputEditText editText;

    public SignUpAdditionalField(Context context, String code, String title) {
        super(context);
        this.code = code;
        setHint(title);
        editText = new TextInputEditText(getContext());
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getCode() {
        return code;
    }

    public String getTextInput() {
        // Trimmed, and empty rather than null when there is no text, so blanks count as no input.
        return editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    public boolean hasUserInput() {
        return !getTextInput().isEmpty();
    }
}
