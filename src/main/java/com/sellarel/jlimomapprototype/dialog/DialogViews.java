package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain views the app's dialogs build their bodies from.
 */
public final class DialogViews {

    private DialogViews() {
    }

    /**
     * A padded vertical column to use as a dialog body.
     */
    public static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp turned into pixels. At a density of 2.0 this is 40 px, so the sides get 40 px, the
        // top 20 px and the bottom none.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        return layout;
    }

    public static EditText editText(Context context, String hint, String text) {
        EditText editText = new EditText(context);
        // Plain text on a single line, because no multi-line flag is set.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(hint);
        editText.setText(text);
        return editText;
    }

    public static TextView textView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        return textView;
    }

    /**
     * The text of a field, never null.
     */
    public static String text(TextView textView) {
        // Goes through getText(), so a field whose text was set to null gives "" here.
        return textView.getText().toString();
    }
}
