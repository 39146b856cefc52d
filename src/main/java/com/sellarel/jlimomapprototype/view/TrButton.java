/*
 * A button whose text is shown through StringUtils.getTranslation. setTrText translates before it
 * sets the text, and the two layout constructors call translateLayoutText after super, once the
 * XML text is already in place.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.sellarel.jlimomapprototype.utils.StringUtils;

/**
 * Button whose text goes through the app's translations, like TrTextView.
 */
public class TrButton extends AppCompatButton {

    /**
     * A button built in code has no layout text yet, so there is nothing to translate here.
     */
    public TrButton(Context context) {
        super(context);
    }

    public TrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        translateLayoutText();
    }

    public TrButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        translateLayoutText();
    }

    private void translateLayoutText() {
        if (!TextUtils.isEmpty(getText())) {
            setTrText(getText().toString());
        }
    }

    public void setTrText(String text) {
        setText(StringUtils.getTranslation(getContext(), text));
    }
}
