/*
 * Builds a multi-line field capped at maxLength characters, prefills it with text, and shows it in
 * a dialog whose title is titleFormat filled with the characters left. A text watcher refills the
 * title on each edit, OK hands the field's text to onOk, and Cancel just closes. Right after
 * showing, the callback is asked for suggestions; each becomes a tappable line below the field
 * that replaces its text.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.IconUtils;

import java.util.List;

/**
 * Takes a text of limited length, such as a comment for the driver, under the icon named. The
 * title is a format whose %d shows how many characters are left. Suggestions the callback supplies are listed under the
 * field, and a tap puts one into it.
 */
public class AddLimitedLengthTextDlg {

    private final Context context;

    public AddLimitedLengthTextDlg(Context context) {
        this.context = context;
    }

    public void show(final String titleFormat, String hint, String iconName, String text, final int maxLength, final Callback callback) {
        final LinearLayout body = DialogViews.column(context);
        final EditText textET = DialogViews.editText(context, hint, null);
        textET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The filter is set before setText, so a longer prefilled text is cut to maxLength and the
        // count shown never drops below zero.
        textET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        textET.setText(text);
        body.addView(textET);
        // When loadIcon returns null the dialog is shown without an icon.
        Bitmap icon = IconUtils.loadIcon(context, iconName);
        // The first title uses the prefilled text: with maxLength 140 and 30 characters it reads
        // 110.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(icon != null ? new BitmapDrawable(context.getResources(), icon) : null)
                .setTitle(String.format(titleFormat, maxLength - textET.length()))
                .setView(body)
                .setPositiveButton(R.string.ok_positive, (d, which) -> callback.onOk(DialogViews.text(textET)))
                .setNegativeButton(R.string.cancel_negative, null)
                .show();
        // Added after show, so the first title is set by the builder and every later edit recounts
        // it.
        textET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s is the whole field, so a paste or a suggestion is counted in one step, e.g.
                // 140 minus 25 gives 115.
                dialog.setTitle(String.format(titleFormat, maxLength - s.length()));
            }
        });
        // Suggestions may arrive on another thread, so they are added on the view's thread.
        callback.getSuggestions(suggestions -> body.post(() -> {
            // Null suggestions leave the dialog as it is; each call of onSuggestions appends its
            // rows, so calling it twice lists them twice.
            if (suggestions != null) {
                for (final String suggestion : suggestions) {
                    TextView suggestionTV = DialogViews.textView(context, suggestion);
                    suggestionTV.setPadding(0, 16, 0, 16);
                    // A tap replaces the whole text; the length filter still applies, so a
                    // suggestion longer than maxLength is cut, and the watcher updates the title.
                    suggestionTV.setOnClickListener(v -> textET.setText(suggestion));
                    body.addView(suggestionTV);
                }
            }
        }));
    }

    public interface Callback {
        void onOk(String text);

        void getSuggestions(SuggestionsCallback callback);

        interface SuggestionsCallback {
            void onSuggestions(List<String> suggestions);
        }
    }
}
