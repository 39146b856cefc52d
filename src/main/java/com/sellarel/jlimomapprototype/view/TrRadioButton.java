/*
 * A radio button whose label passes through StringUtils.getTranslation. The layout constructor
 * translates the XML text once super has set it.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.sellarel.jlimomapprototype.utils.StringUtils;

/**
 * Radio button whose label goes through the app's translations, like TrTextView.
 */
public class TrRadioButton extends AppCompatRadioButton {

    public TrRadioButton(Context context) {
        super(context);
    }

    public TrRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing or empty layout label is left as it is, so getTranslation is not called with
        // empty text.
        if (!TextUtils.isEmpty(getText())) {
            setTrText(getText().toString());
        }
    }

    public void setTrText(String text) {
        setText(StringUtils.getTranslation(getContext(), text));
    }
}
