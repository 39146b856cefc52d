/*
 * A check box whose label passes through StringUtils.getTranslation. The layout constructor
 * translates the XML label right after super has applied it.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.sellarel.jlimomapprototype.utils.StringUtils;

/**
 * Check box whose label goes through the app's translations, like TrTextView.
 */
public class TrCheckBox extends AppCompatCheckBox {

    /**
     * Built in code, the box has no label yet; callers set one with setTrText.
     */
    public TrCheckBox(Context context) {
        super(context);
    }

    public TrCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!TextUtils.isEmpty(getText())) {
            setTrText(getText().toString());
        }
    }

    public void setTrText(String text) {
        setText(StringUtils.getTranslation(getContext(), text));
    }
}
