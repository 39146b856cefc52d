package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellarel.jlimomapprototype.utils.StringUtils;

/**
 * Edit field whose hint from the layout, and text set with setTrText, go through the app's
 * translations; the text the user types is left as it is.
 */
public class TrEditText extends AppCompatEditText {

    public TrEditText(Context context) {
        super(context);
    }

    public TrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        translateHint();
    }

    public TrEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        translateHint();
    }

    private void translateHint() {
        // Only the hint from the layout is translated; any layout text stays as written, like
        // typed text.
        if (!TextUtils.isEmpty(getHint())) {
            setHint(StringUtils.getTranslation(getContext(), getHint().toString()));
        }
    }

    /**
     * Translates text put in from code; editing by the user afterwards is never translated.
     */
    public void setTrText(String text) {
        setText(StringUtils.getTranslation(getContext(), text));
    }
}
