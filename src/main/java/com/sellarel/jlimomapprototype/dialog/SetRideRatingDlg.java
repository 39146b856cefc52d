/*
 * Builds a rating dialog where the rider picks a star rating, can type a comment and, for
 * credit-card or Google Pay reservations when the init parameters allow it, can choose a tip as a
 * preset or custom percentage of the fare. The constructor inflates the layout and wires all
 * listeners once. show() then stores the reservation and callback and opens the dialog, and its
 * show listener uses the reservation fare and the current profile's default gratuity to preset the
 * tip controls. Every tip change goes through recalculateFareTotals, which keeps the stored tip
 * fields and the on-screen amounts in step. OK hands rating, comment and tip to the callback,
 * hides the keyboard and dismisses.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Utility class to display SetRideRatingDlg
 */
public class SetRideRatingDlg {

    public static final String TAG = "com.sellarel.jlimomapprototype.dialog.SetRideRatingDlg";
    /**
     * Only feeds the remaining-characters counter in the title; nothing in this class cuts the
     * text at this length.
     */
    private static final int MAX_COMMENT_LENGTH = 150;

    // Context
    private final Context context;

    // Child views
    private TrButton okButton;
    private TrRobotoTextView title;
    private ImageView ivComment;
    private TrEditText commentET;
    private LinearLayout feedbackLayout;
    private RatingBar ratingBar;

    private RadioGroup radioGroupYesNo; // ask for gratuity
    private LinearLayout layoutTipQuestion; //layout contains ask for tip
    private LinearLayout layoutTipValue; // layout contains percentage radio options and tip value
    private RadioButton radioYes; // ask for gratuity
    private RadioButton radioNo; // ask for gratuity

    private RadioGroup gratuityRadioGroup; // percentage radio options
    private RadioButton radio1; // percentage radio option
    private RadioButton radio2; // percentage radio option
    private RadioButton radio3; // percentage radio option
    private RadioButton radioOther; // percentage radio option

    private SeekBar seekBarPercentage;

    private TrRobotoTextView tvPercentage;
    private TrRobotoTextView tvPercentageValue;
    private TrRobotoTextView tvTipsTotalValue;

    // Callback listener
    private Callback callback;

    // Dialog instances
    private Dialog dialog;

    /**
     * Whole stars from the rating bar, rounded in its change listener; it stays 0 until the user
     * touches the bar.
     */
    private int ratingValue = 0;
    /**
     * Tip as a fraction of the fare, e.g. 15 percent is stored as 0.15, and this fraction is what
     * the callback receives.
     */
    private double tipPercentValue = 0.0;
    /**
     * Tip in currency, already rounded to two decimals by recalculateFareTotals; it is only
     * recomputed while initFareAmount is non-zero.
     */
    private double tipAmountValue = 0.0;
    /**
     * Base fare plus misc amount of the reservation, set in the show listener; while it is 0.0 no
     * tip amount or total is computed.
     */
    private double initFareAmount = 0.0;

    private Reservation reservation;

    /**
     * Percentages matched to the three preset radio buttons; any other percentage selects "other"
     * and shows the seek bar.
     */
    private final int GRATUITY_PERCENT_10 = 10;
    private final int GRATUITY_PERCENT_15 = 15;
    private final int GRATUITY_PERCENT_20 = 20;

    // ========================================= C'tor  ======================================================
    public SetRideRatingDlg(Context context) {
        // The context is stored before init() because init() inflates views and builds the Dialog
        // through getContext().
        this.context = context;
        init();
    }

    // =========================================  access  ===================================================
    protected Context getContext() {
        return context;
    }

    // =========================================  utility  ===========================================================
    private void init() {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_ride_rating, null);
        okButton = layout.findViewById(R.id.srr_dlg_ok_btn);
        title = layout.findViewById(R.id.srr_dlg_title);
        commentET = layout.findViewById(R.id.srr_et);
        ivComment = layout.findViewById(R.id.srr_dlg_iv_comment);
        feedbackLayout = layout.findViewById(R.id.srr_dlg_feedback_layout);
        layoutTipQuestion = layout.findViewById(R.id.srr_dlg_tips_layout); //layout contains ask for tip
        layoutTipValue = layout.findViewById(R.id.srr_dlg_tips_layout_2); // layout contains percentage radio options and tip value

        // Both tip sections start hidden; only the show listener, once it has checked the
        // reservation and settings, reveals them.
        layoutTipQuestion.setVisibility(View.GONE);
        layoutTipValue.setVisibility(View.GONE);

        radioGroupYesNo = layout.findViewById(R.id.srr_dlg_radiogroup); // ask for gratuity
        radioYes = layout.findViewById(R.id.srr_dlg_radioyes); // ask for gratuity
        radioNo = layout.findViewById(R.id.srr_dlg_radiono); // ask for gratuity
        // No starts out checked, so OK sends a zero tip unless Yes is selected by the user or by
        // the show listener.
        radioNo.setChecked(true);

        radioGroupYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When isConnectedToAleph() is true, changing Yes or No leaves the tip layouts as
                // they are.
                if (AppState.getInitParameters(getContext()).isConnectedToAleph()) {
                    return;
                }

                // Yes shows both the question and the percentage section, while No keeps the
                // question visible and hides only the percentage section.
                if (checkedId == R.id.srr_dlg_radioyes) {
                    layoutTipQuestion.setVisibility(View.VISIBLE);
                    layoutTipValue.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.srr_dlg_radiono) {
                    layoutTipQuestion.setVisibility(View.VISIBLE);
                    layoutTipValue.setVisibility(View.GONE);
                }
            }
        });

        gratuityRadioGroup = layout.findViewById(R.id.srr_gratuity_radio_group); // percentage radio options
        radio1 = layout.findViewById(R.id.srr_gratuity_radio_1); // percentage radio option
        radio2 = layout.findViewById(R.id.srr_gratuity_radio_2); // percentage radio option
        radio3 = layout.findViewById(R.id.srr_gratuity_radio_3); // percentage radio option
        radioOther = layout.findViewById(R.id.srr_gratuity_radio_other); // percentage radio option

        gratuityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Preset buttons route through setTipValueAndRadioButton so the seek bar and the
                // totals follow the choice; "other" only reveals the seek bar and keeps the
                // current percentage until it is dragged.
                if (checkedId == R.id.srr_gratuity_radio_1) {
                    setTipValueAndRadioButton(GRATUITY_PERCENT_10);
                } else if (checkedId == R.id.srr_gratuity_radio_2) {
                    setTipValueAndRadioButton(GRATUITY_PERCENT_15);
                } else if (checkedId == R.id.srr_gratuity_radio_3) {
                    setTipValueAndRadioButton(GRATUITY_PERCENT_20);
                } else if (checkedId == R.id.srr_gratuity_radio_other) {
                    seekBarPercentage.setVisibility(View.VISIBLE);
                }
            }
        });


        seekBarPercentage = (SeekBar) layout.findViewById(R.id.srr_dlg_tip_seekbar);
        ratingBar = (RatingBar) layout.findViewById(R.id.srr_ratingbar);

        // Tint the filled stars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Layer 2 of the rating bar's progress drawable is tinted with a fixed colour; the
            // null check avoids a crash when the bar has no progress drawable.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            if (stars != null) {
                stars.getDrawable(2).setColorFilter(Color.parseColor("#ff00ee00"), PorterDuff.Mode.SRC_ATOP);
            }
        } else {

            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            if (stars != null) {
                stars.getDrawable(2).setColorFilter(Color.parseColor("#ff00ee00"), PorterDuff.Mode.SRC_ATOP);
            }
        }
        tvPercentage = layout.findViewById(R.id.srr_dlg_tv_tips_percentage_amount);
        tvPercentageValue = layout.findViewById(R.id.srr_dlg_tv_tips_percentage_value);
        tvTipsTotalValue = layout.findViewById(R.id.srr_dlg_tv_tips_total_value);

        seekBarPercentage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change, from the user or from setProgress, recomputes the tip, so
                // the seek bar position is read as a percentage.
                recalculateFareTotals(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }
        });


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Fractional ratings are rounded to whole stars, e.g. 3.5 becomes 4 and 3.4
                // becomes 3.
                ratingValue = Math.round(rating);
            }
        });

        commentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (commentET.getVisibility() == View.VISIBLE) {
                    // The title counts down the characters left, e.g. 40 typed characters give
                    // "Rate Ride (110)".
                    title.setFormatTrText("Rate Ride (%s)", String.valueOf(MAX_COMMENT_LENGTH - s.toString().length()));
                } else {
                    title.setTrText("Rate Ride");
                }
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    // Sends the last computed tip values, or zero when No is checked. If no tip
                    // was chosen, or the fare was zero, tipAmountValue is still 0.0.
                    boolean tipDeclined = radioNo.isChecked();
                    callback.onOk(ratingValue
                            , commentET.getText().toString()
                            , tipDeclined ? 0.0 : tipAmountValue //Double
                            , tipDeclined ? 0.0 : tipPercentValue //double
                    );
                }
                // The keyboard is hidden through the comment field's window token before
                // dismissing, because the token is tied to the dialog window.
                hideKeyboard();
                dialog.dismiss();
            }
        });

        // The dialog has no title bar and a transparent window background, so only the inflated
        // layout is visible.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Nothing in the tip area changes when no reservation was passed to show(), and
                // the tip layouts stay hidden.
                if(reservation != null) {
                    if (reservation.isFOPCreditCard() || reservation.isFOPGooglePay()) {
                        // Tips are offered only for credit-card or Google Pay reservations when
                        // isConnectedToAleph() is false and isMobileShowTipQuestion() is true;
                        // every other case hides both tip layouts.
                        if (!AppState.getInitParameters(getContext()).isConnectedToAleph()
                                && AppState.getInitParameters(getContext()).isMobileShowTipQuestion()) {

                            layoutTipQuestion.setVisibility(View.VISIBLE);

                            Ws_Profile cProfile = AppState.getCurrentProfile(getContext(), false);
                            if (cProfile != null) {
                                // The default gratuity is stored as a fraction, e.g. 0.15 becomes
                                // 15 and checks the 15 percent button, while 0.18 becomes 18 and
                                // selects "other" with the seek bar at 18.
                                if (cProfile.getDefaultGratuityPct() != 0.0) {
                                    // This first call runs while initFareAmount may still be 0, so
                                    // it can set only the radio button and the percentage text;
                                    // the calls below repeat it once the fare is known so the
                                    // amount and total are computed.
                                    setTipValueAndRadioButton((int) (cProfile.getDefaultGratuityPct() * 100)); // set initial percentage value
                                }

                                // A zero base fare hides the tip area entirely, even when the
                                // question was just made visible above.
                                if(reservation.getFare().getBaseFare() != 0.0 ){
                                    if(reservation.getFare().getMiscAmount() != 0.0 ){
                                        // Example: base 30.00 plus misc 10.00 gives 40.00, which
                                        // appears as the total until the percentage is applied.
                                        initFareAmount = reservation.getFare().getBaseFare()+reservation.getFare().getMiscAmount();
                                        tvTipsTotalValue.setTrText(String.valueOf(initFareAmount));
                                        setTipValueAndRadioButton((int) (cProfile.getDefaultGratuityPct() * 100)); // set initial percentage value
                                    }else{
                                        initFareAmount = reservation.getFare().getBaseFare();
                                        tvTipsTotalValue.setTrText(String.valueOf(initFareAmount));
                                        setTipValueAndRadioButton((int) (cProfile.getDefaultGratuityPct() * 100)); // set initial percentage value
                                    }
                                    // Checking Yes fires the Yes/No listener, which makes the
                                    // percentage section visible.
                                    radioGroupYesNo.check(R.id.srr_dlg_radioyes);
                                }else{
                                    layoutTipQuestion.setVisibility(View.GONE);
                                    layoutTipValue.setVisibility(View.GONE);

                                }
                            }
                        } else {
                            layoutTipQuestion.setVisibility(View.GONE);
                            layoutTipValue.setVisibility(View.GONE);
                        }
                    } else {
                        layoutTipQuestion.setVisibility(View.GONE);
                        layoutTipValue.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Initial title and zero stars; the comment watcher replaces the title with the counter
        // once text changes.
        title.setTrText("Rate Ride");
        ratingBar.setRating(ratingValue);
        setImageViewIcons();
    }

    /**
     * Selects the radio button that matches the percentage, shows the seek bar only for a
     * non-preset value, and recomputes the totals.
     */
    private void setTipValueAndRadioButton(int percentage) {
        if (percentage == GRATUITY_PERCENT_10) {
            radio1.setChecked(true);
            seekBarPercentage.setVisibility(View.GONE);
        } else if (percentage == GRATUITY_PERCENT_15) {
            radio2.setChecked(true);
            seekBarPercentage.setVisibility(View.GONE);
        } else if (percentage == GRATUITY_PERCENT_20) {
            radio3.setChecked(true);
            seekBarPercentage.setVisibility(View.GONE);
        } else {
            radioOther.setChecked(true);
            seekBarPercentage.setVisibility(View.VISIBLE);
        }
        // Setting the same progress again fires no change event, so the explicit recalculation
        // below makes sure the totals are always refreshed.
        seekBarPercentage.setProgress(percentage);
        recalculateFareTotals(percentage);
    }

    /**
     * Turns a whole percentage into the stored fraction and, when a fare is known, into a rounded
     * tip and total shown on screen.
     */
    private void recalculateFareTotals(int percentageValue) {
        tvPercentage.setTrText(String.valueOf(percentageValue));
        // Dividing by 100.0 keeps the fraction in floating point, e.g. 15 gives 0.15; integer
        // division would give 0.
        tipPercentValue = percentageValue/100.0;
        if (initFareAmount != 0.0) {
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

            // Locale.US forces a dot as decimal separator so Double.valueOf can parse the
            // formatted text; e.g. a fare of 40.00 at 15 percent gives "6.00".
            String formate = df.format(initFareAmount*tipPercentValue);
            tipAmountValue = Double.valueOf(formate);
            tvPercentageValue.setTrText(formate);

            // The total adds the rounded tip, not the raw product, so tip plus fare on screen adds
            // up exactly, e.g. 40.00 + 6.00 = "46.00".
            Double totalValue = (initFareAmount + Double.valueOf(formate));
            String totalValueFormate = df.format(totalValue);
            tvTipsTotalValue.setTrText(totalValueFormate);
        }
    }

    private void setImageViewIcons() {
        // A 35 dp comment icon is loaded from assets, and the bundled drawable, recoloured, is
        // used when loading returns null.
        Bitmap bitmap = IconUtils.loadIcon(getContext(), "comment_icon.png", (int) DisplayUtils.dp2pixel(getContext(), 35), (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ScaleMode.EXACTLY);
        if (bitmap != null) {
            ivComment.setImageBitmap(bitmap);
        } else {
            ivComment.setImageDrawable(IconUtils.recolorIcon(getContext(), R.drawable.comment_icon));
        }
    }

    public void show(Reservation reservation, boolean allowBackBtn, boolean isHideFeedbackField, Callback callback) {
        if (dialog != null) {
            // A null callback is replaced by SimpleCallback, so the OK handler always has a
            // callback once the dialog has been shown.
            this.callback = callback != null ? callback : new SimpleCallback();

            this.reservation = reservation;

            // With allowBackBtn the back key can still cancel and only outside touches are
            // ignored; without it setCancelable(false) blocks both.
            if (allowBackBtn) {
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCancelable(false);
            }

            //hide comment option
            if (isHideFeedbackField) {
                feedbackLayout.setVisibility(View.GONE);
            }

            // Showing first triggers the show listener, which fills the tip area from the
            // reservation just stored.
            dialog.show();

            // Adjust layout size
            Point point = new Point();
            DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), point);
            // The window is resized after show() so the dialog spans the full display width and
            // wraps its height.
            dialog.getWindow().setLayout(point.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks the input method to hide without restrictions.
        imm.hideSoftInputFromWindow(commentET.getWindowToken(), 0);
    }

    // ==========================================  CallBack Interface ======================================
    public interface Callback {
        /**
         * Receives whole stars, the comment text, the tip in currency rounded to two decimals and
         * the tip as a fraction; both tip values are 0.0 when No is checked.
         */
        void onOk(int ratingValue, String comment, Double gratuityAmount, double gratuityPercent);
    }

    // ==========================================  Simple Impl Helpers ===========================================
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(int ratingValue, String comment, Double gratuityAmount, double gratuityPercent) {

            // OK also dismisses after this call, so dismissing here does no more than end the
            // dialog the same way.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
