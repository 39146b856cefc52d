/*
 * Builds an account-number field and a masked PIN field in a padded column. On OK it trims both
 * into an AccountHolder and passes them to CompanyAccountUtils.checkCompanyAccount with false as
 * the fourth argument. It then relays that check's success or error to the caller's Callback.
 * Cancel and the back key both end in onError with a null message, so a caller can tell the user's
 * own abort from a refusal, which may carry a message.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;

/**
 * Takes a company account number and its PIN and checks them with the server. onOk gets the
 * account once the server accepts it; a refusal goes to onError.
 */
public class CheckCompanyAccountDlg {

    private final Context context;

    public CheckCompanyAccountDlg(Context context) {
        this.context = context;
    }

    public void show(final Callback callback) {
        LinearLayout body = DialogViews.column(context);
        final EditText accountET = DialogViews.editText(context, context.getString(R.string.account_number), null);
        final EditText passwordET = DialogViews.editText(context, context.getString(R.string.account_pin), null);
        // Replacing the input type, rather than adding to it, keeps the text class and masks what
        // is typed.
        passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        body.addView(accountET);
        body.addView(passwordET);
        new AlertDialog.Builder(context)
                .setTitle(R.string.company_account_title)
                .setView(body)
                .setPositiveButton(R.string.ok_positive, (d, which) -> {
                    // The holder is filled before the asynchronous check starts and is captured by
                    // the callback below, so onOk returns exactly the trimmed values that were
                    // checked.
                    final PaymentUtils.AccountHolder account = new PaymentUtils.AccountHolder();
                    account.accountId = DialogViews.text(accountET).trim();
                    account.password = DialogViews.text(passwordET).trim();
                    // Nothing is validated here: blank fields trim to empty strings and are sent
                    // to the check as they are.
                    CompanyAccountUtils.checkCompanyAccount(context, account.accountId, account.password, false,
                            new CompanyAccountUtils.AddCompanyAccountCallback() {
                                @Override
                                public void onSuccess() {
                                    callback.onOk(account);
                                }

                                @Override
                                public void onError(String mssg) {
                                    callback.onError(mssg);
                                }
                            });
                })
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onError(null))
                .setOnCancelListener(d -> callback.onError(null))
                .show();
    }

    public interface Callback {
        void onOk(PaymentUtils.AccountHolder account);

        void onError(String error);
    }
}
