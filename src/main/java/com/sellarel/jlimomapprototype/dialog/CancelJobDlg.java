package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;

import com.sellarel.jlimomapprototype.R;

/**
 * Asks whether the ride is to be cancelled: onOk for yes, onCancel for no.
 */
public class CancelJobDlg {

    private final Context context;

    public CancelJobDlg(Context context) {
        this.context = context;
    }

    public void show(Callback callback) {
        new QuestionYesNoDlg(context).show(context.getString(R.string.cancel_ride_title),
                context.getString(R.string.cancel_ride_question), callback);
    }

    /**
     * This adds nothing to QuestionYesNoDlg.Callback, so the caller's callback goes straight to
     * the yes/no dialog.
     */
    public interface Callback extends QuestionYesNoDlg.Callback {
    }
}
