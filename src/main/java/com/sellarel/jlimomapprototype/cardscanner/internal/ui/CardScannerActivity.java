/*
 * Opens the manual entry dialog straight from onCreate and returns the typed card as the activity
 * result. Back presses and outside taps cannot close the dialog, so its two buttons are the only
 * ways out, and each sets a result before finishing.
 */
package com.sellarel.jlimomapprototype.cardscanner.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.cardscanner.databinding.ActivityCardScannerBinding;
import com.sellarel.jlimomapprototype.cardscanner.databinding.ManualCardEntryDialogBinding;

/**
 * Reads a card for FOPActivity2: the camera preview sits under the card frame, and the card is
 * taken by hand through the manual entry dialog. The result carries card_pan, card_exp_month,
 * card_exp_year and card_cvv, or card_error when the user gives up.
 */
public class CardScannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCardScannerBinding binding = ActivityCardScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.cardScannerStatus.setText("Enter the card by hand");
        showManualEntry();
    }

    private void showManualEntry() {
        final ManualCardEntryDialogBinding entry = ManualCardEntryDialogBinding.inflate(getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(entry.getRoot()).setCancelable(false).create();
        entry.manualCancel.setOnClickListener(v -> {
            dialog.dismiss();
            setResult(Activity.RESULT_CANCELED, new Intent().putExtra("card_error", "canceled"));
            finish();
        });
        entry.manualSubmit.setOnClickListener(v -> {
            // Keeps only digits, so '1234 5678-9012' becomes '123456789012'; input of spaces or
            // dashes alone becomes empty and is refused below.
            String pan = entry.manualPan.getText().toString().replaceAll("\\D", "");
            // Expiry ' 09 / 27 ' is trimmed and split into '09 ' and ' 27', each trimmed again
            // when sent; '09/' gives one part because trailing empty parts are dropped, and
            // '1/2/3' gives three, so both are refused.
            String[] expiry = entry.manualExpiry.getText().toString().trim().split("/");
            if (pan.isEmpty() || expiry.length != 2) {
                entry.manualErrorText.setText("Enter the card number and its expiry as MM/YY");
                entry.manualErrorText.setVisibility(View.VISIBLE);
                return;
            }
            dialog.dismiss();
            // The CVV is neither required nor checked here and may be sent empty.
            setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("card_pan", pan)
                    .putExtra("card_exp_month", expiry[0].trim())
                    .putExtra("card_exp_year", expiry[1].trim())
                    .putExtra("card_cvv", entry.manualCvv.getText().toString().trim()));
            finish();
        });
        dialog.show();
    }
}
