package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellarel.jlimomapprototype.utils.StringUtils;

/**
 * Text view whose text goes through the app's translations: setTrText and setTrHint show the
 * phrase in the current language, and text or hint given in a layout is translated the same way.
 */
public class TrTextView extends AppCompatTextView {

    public TrTextView(Context context) {
        super(context);
    }

    public TrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text and hint from the layout are translated once here; a view made in code has neither.
        translateLayoutText();
    }

    public TrTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        translateLayoutText();
    }

    private void translateLayoutText() {
        if (!TextUtils.isEmpty(getText())) {
            setTrText(getText().toString());
        }
        if (!TextUtils.isEmpty(getHint())) {
            setTrHint(getHint().toString());
        }
    }

    public void setTrText(String text) {
        // Plain setText and setHint skip the translation; only the Tr setters apply it.
        setText(StringUtils.getTranslation(getContext(), text));
    }

    /**
     * The format itself is translated, then filled with the args; e.g. "ETA: %d min" with 5.
     */
    public void setFormatTrText(String format, Object... args) {
        setText(StringUtils.getTranslation(getContext(), format, args));
    }

    public void setTrHint(String hint) {
        setHint(StringUtils.getTranslation(getContext(), hint));
    }
}
