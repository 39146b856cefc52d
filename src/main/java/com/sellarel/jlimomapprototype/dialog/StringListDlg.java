package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * A list of texts to choose one from. The choice goes to the callback with its position, its
 * text and the id it was given.
 */
public class StringListDlg {

    private final Context context;
    private String title;

    public StringListDlg(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show(final List<DialogItem> items, final Callback callback) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // The list order is the shown order, so which is also the position in items.
            texts[i] = items.get(i).text;
        }
        // A tap closes the dialog. Back closes it without calling the callback.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(texts, (d, which) -> callback.onOk(which, items.get(which).text, items.get(which).id))
                .show();
    }

    public static class DialogItem {
        public final int id;
        public final String text;

        public DialogItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    public interface Callback {
        void onOk(int position, String text, int id);
    }
}
