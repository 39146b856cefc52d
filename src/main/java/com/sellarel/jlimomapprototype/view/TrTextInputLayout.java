package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.sellarel.jlimomapprototype.utils.StringUtils;

/**
 * Text input layout whose hint from the layout and whose error messages go through the app's
 * translations.
 */
public class TrTextInputLayout extends TextInputLayout {

    public TrTextInputLayout(Context context) {
        super(context);
    }

    public TrTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hint from the layout is translated once, at creation.
        if (!TextUtils.isEmpty(getHint())) {
            setHint(StringUtils.getTranslation(getContext(), getHint().toString()));
        }
    }

    public void setTrError(String error) {
        // Null and empty pass through untranslated, so they clear the error.
        setError(StringUtils.isNullOrEmpty(error) ? error : StringUtils.getTranslation(getContext(), error));
    }
}
