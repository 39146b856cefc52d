/*
 * Builds a fresh dialog on each show around one text field that lives as long as this object, so
 * flags set beforehand shape the next dialog. The answer is read from the field when OK is
 * pressed, and Cancel and back both give onCancel. The last dialog built is kept so that dismiss
 * can close it.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;

/**
 * A question answered by typing. The question is shown as a text and as the field's hint; the
 * typed answer goes to the callback. The field is cleared on every show unless it is set to
 * keep its text.
 */
public class QuestionDlg {

    private final Context context;
    /**
     * Created once and reused by every show; setEtQuestionText can preset its text, and
     * setPreserveEtQuestion(true) keeps that text through the next show.
     */
    private final EditText etQuestion;
    private boolean showQuestionIcon = true;
    private boolean showQuestionText = true;
    private boolean preserveEtQuestion = false;
    private AlertDialog dialog;

    public QuestionDlg(Context context) {
        this.context = context;
        this.etQuestion = DialogViews.editText(context, null, null);
    }

    public void showQuestionIcon(boolean show) {
        this.showQuestionIcon = show;
    }

    public void showQuestionTextTV(boolean show) {
        this.showQuestionText = show;
    }

    public void setPreserveEtQuestion(boolean preserve) {
        this.preserveEtQuestion = preserve;
    }

    public void setEtQuestionText(String text) {
        etQuestion.setText(text);
    }

    public void show(String title, String question, Callback callback) {
        show(title, question, true, callback);
    }

    public void show(String title, String question, boolean cancelable, final Callback callback) {
        if (!preserveEtQuestion) {
            etQuestion.setText("");
        }
        etQuestion.setHint(question);
        // A view can have only one parent, and the field still sits in the previous show's column.
        // It is taken out before being added to the new column; without this, addView would throw.
        if (etQuestion.getParent() != null) {
            ((LinearLayout) etQuestion.getParent()).removeView(etQuestion);
        }
        LinearLayout body = DialogViews.column(context);
        if (showQuestionText) {
            TextView questionTV = DialogViews.textView(context, question);
            body.addView(questionTV);
        }
        body.addView(etQuestion);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(body)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> callback.onCancel())
                .setPositiveButton(R.string.ok_positive, (d, which) -> callback.onOk(DialogViews.text(etQuestion)))
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onCancel());
        if (showQuestionIcon) {
            builder.setIcon(android.R.drawable.ic_menu_help);
        }
        // Only the most recent dialog is kept, so dismiss reaches that one and no earlier dialog
        // still open.
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onOk(String answer);

        void onCancel();
    }
}
