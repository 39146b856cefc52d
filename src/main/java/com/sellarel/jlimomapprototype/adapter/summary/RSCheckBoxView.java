package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.ws.obj.Ws_Address;

/**
 * A choice of the summary, such as meet and greet: its text when checked, another text when not,
 * and a note under it. Toggling it sets the inside pickup flag of the address it is tagged with.
 */
public class RSCheckBoxView extends LinearLayout {

    private final CheckBox checkBox;
    private final TextView underTextTV;
    private String checkedText;
    private String uncheckedText;

    public RSCheckBoxView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
        checkBox = new CheckBox(context);
        underTextTV = new TextView(context);
        addView(checkBox);
        addView(underTextTV);
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            // isPressed holds only for the user's own touch, so setCheckBoxChecked from code
            // neither writes the address nor shows the note. The tag must be the Ws_Address from
            // setCheckBoxTag.
            if (button.isPressed() && button.getTag() instanceof Ws_Address) {
                ((Ws_Address) button.getTag()).setInside(checked);
                setUnderTextVisible(checked);
            }
            // Runs on every change, by code or by the user, so the label always matches the state.
            showText();
        });
    }

    public void setCheckBoxText(String text) {
        checkedText = text;
        showText();
    }

    /**
     * The text shown while the box is not checked.
     */
    public void setCheckBoxCurbsideText(String text) {
        uncheckedText = text;
        showText();
    }

    public void setCheckBoxUnderText(String text) {
        underTextTV.setText(text);
    }

    public void setUnderTextVisible(boolean visible) {
        underTextTV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCheckBoxChecked(boolean checked) {
        checkBox.setChecked(checked);
        showText();
    }

    public void setCheckBoxTag(Object tag) {
        checkBox.setTag(tag);
    }

    public void setCheckBoxBlocked(boolean blocked) {
        // Only the box is disabled; the note under it keeps its visibility.
        checkBox.setEnabled(!blocked);
    }

    public void setCheckBoxTextColor(int color) {
        checkBox.setTextColor(color);
    }

    private void showText() {
        // Without an unchecked text, the checked text shows in both states.
        checkBox.setText(!checkBox.isChecked() && uncheckedText != null ? uncheckedText : checkedText);
    }
}
