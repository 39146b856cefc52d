/*
 * Lets the user pick a gratuity percentage from up to four preset radio buttons plus an "Other"
 * button that reveals a seek bar, or from a seek bar alone; it can also show the value read-only
 * or hide the whole block. setUpUIElementsValueAndCallback drives setup: it builds the buttons,
 * stores the selected value, picks a GratuityViewMode from its arguments, shows the matching
 * controls and then selects the button that matches the stored value. User choices flow back
 * through the checked-change and seek-bar listeners, which update the label and the seek bar and
 * report the value to the registered GratuityValueChangeListener. The isChangedByUser flag marks
 * changes fired during setup so the listener can tell them apart from user input.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;

import java.util.ArrayList;
import java.util.List;

public class GratuityView extends LinearLayout implements IGratuityView {

    /**
     * DISABLE_CHANGE_GRATUITY shows only the label, FIXED_OPTIONS_AND_OTHER_BUTTON shows presets
     * with an Other button, ONLY_SEEKBAR shows the seek bar and label, and NO_GRATUITY hides the
     * whole block.
     */
    public enum GratuityViewMode {
        DISABLE_CHANGE_GRATUITY, FIXED_OPTIONS_AND_OTHER_BUTTON, ONLY_SEEKBAR, NO_GRATUITY
    }

    private TrRobotoTextView gratuityTv;

    private SeekBar seekbar;

    private RadioGroup gratuityRadioGroup;

    private LinearLayout rootView;

    private LinearLayout entireLayout;

    /**
     * Preset percentages as last passed in; each preset button's tag indexes into this array.
     */
    private int[] values;

    private List<TrRadioButton> listOfRadioButtons;

    /**
     * Caps the number of preset buttons, so presets past the first four get no button.
     */
    private int MAX_RADIO_OPTION_BUTTONS = 4;

    /**
     * Starts as NO_GRATUITY, so if setup is called with null values or a negative selection the
     * whole block is hidden.
     */
    private GratuityViewMode mode = GratuityViewMode.NO_GRATUITY;

    private GratuityValueChangeListener onGratuityValueChangeCallback;

    /**
     * -1 means no value has been set; isExistiongOptionButtonClicked does nothing while this is
     * negative.
     */
    private int gratuity = -1;

    /**
     * False while setup checks a button in code, so the callback then reports valueChangedByUser
     * as false; it is set to true once setup ends.
     */
    private boolean isChangedByUser = false;

    private TrRadioButton radioButtonOther;

    public GratuityView(Context context) {
        super(context);
        init();

    }

    public GratuityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Initializes view controls and other variables
     */
    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.gratuity_linear_layout, this);

        entireLayout = rootView.findViewById(R.id.ap_gratuity_label_layout);
        seekbar = (SeekBar) rootView.findViewById(R.id.ap_gratuity_seekbar);
        gratuityRadioGroup = (RadioGroup) rootView.findViewById(R.id.ap_gratuity_radio_group);
        gratuityTv = (TrRobotoTextView) rootView.findViewById(R.id.ap_gratuity_label_value);

        // Shows the app's default percentage until setGratuity replaces it; the label and the seek
        // bar both start hidden until a mode is applied.
        gratuityTv.setText(getDefaultGratitudeValue() + "%");

        gratuityTv.setVisibility(GONE);
        seekbar.setVisibility(GONE);

        seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
    }


    /**
     * Reads the default from the app's init parameters and falls back to 15 when no context is
     * available.
     */
    private int getDefaultGratitudeValue() {
        int gratuityValue;
        if (getContext() != null) {
            gratuityValue = AppState.getInitParameters(getContext()).getCustMobAppDefaultGratuity();
        } else {
            gratuityValue = 15;
        }
        return gratuityValue;
    }


    /**
     * Shared by every radio button. Checking a button in the group unchecks the previous one, so
     * this fires twice per selection; the uncheck event is ignored for presets but hides the seek
     * bar for Other.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView instanceof TrRadioButton) {
                if (buttonView.getTag() != null) {
                    int idx = (int) buttonView.getTag();
                    // Other reveals the seek bar and the label only in
                    // FIXED_OPTIONS_AND_OTHER_BUTTON mode; every other case hides them.
                    if (buttonView.equals(radioButtonOther)) {
                        if (isChecked && mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON) {
                            seekbar.setVisibility(VISIBLE);
                            gratuityTv.setVisibility(VISIBLE);
                        } else {
                            seekbar.setVisibility(INVISIBLE);
                            gratuityTv.setVisibility(GONE);
                        }
                    } else {
                        // A preset stores its value, updates the label and seek bar, reports the
                        // value, and then hides the seek bar; setGratuity runs first so the seek
                        // bar already shows that value if Other is chosen later.
                        if (idx >= 0 && isChecked && values != null && values.length > idx) {
                            setGratuity(values[idx]);
                            getOnGratuityValueChangeCallback().onGratuityValueChange(values[idx], isChangedByUser);
                            seekbar.setVisibility(INVISIBLE);
                            gratuityTv.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    };


    /**
     * No-op listener returned when none is registered, so callers never need a null check.
     */
    private GratuityValueChangeListener DEFAULT_CALL_BACK = new GratuityValueChangeListener() {
        @Override
        public void onGratuityValueChange(int value, boolean valueChangedByUser) {
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are reported; setProgress calls from setSeekbarProgress arrive with
            // fromUser false, so they do not loop back into the callback.
            if (fromUser) {
                setGratuityToViews(progress);
                getOnGratuityValueChangeCallback().onGratuityValueChange(progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    private GratuityValueChangeListener getOnGratuityValueChangeCallback() {
        return onGratuityValueChangeCallback != null ? onGratuityValueChangeCallback : DEFAULT_CALL_BACK;
    }

    /**
     * Generate new radio options buttons
     * @param idx
     * @param radioGratuity
     * @return the new radio button, or null without a context
     */
    private TrRadioButton getRadioButton(int idx, int radioGratuity) {
        // Returns null without a context, and setGratuityValues then skips that preset.
        if (getContext() != null) {
            TrRadioButton radioBTn = new TrRadioButton(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioBTn.setLayoutParams(params);
            radioBTn.setTrText(String.valueOf(radioGratuity) + "%");
            // The tag is the index into values, which the checked-change listener uses to look up
            // the percentage.
            radioBTn.setTag(idx);
            radioBTn.setOnCheckedChangeListener(checkedChangeListener);
            return radioBTn;
        } else
            return null;
    }


    /**
     * Pass array of different radio options gratuity values in percentage
     * @param gratuityValues
     */
    public void setGratuityValues(int... gratuityValues) {
        // A null or empty array leaves the existing buttons untouched, but the preset check below
        // still runs.
        if (gratuityValues != null && gratuityValues.length > 0) {
            listOfRadioButtons = new ArrayList<>();
            this.values = gratuityValues;
            gratuityRadioGroup.removeAllViews();
            // Only the first four entries are considered and non-positive ones are skipped, e.g.
            // {10, 0, 15, 20, 25} yields 10%, 15% and 20% buttons tagged 0, 2 and 3, and 25 gets
            // no button.
            for (int i = 0; i < Math.min(values.length, MAX_RADIO_OPTION_BUTTONS); i++) {
                int value = values[i];
                if (value > 0) {
                    TrRadioButton btn = getRadioButton(i, value);
                    if (btn != null) {
                        gratuityRadioGroup.addView(btn);
                        listOfRadioButtons.add(btn);
                    }
                }
            }
            // The Other button is added last, and its tag, values.length, lies past every preset
            // index, so it never maps to a value.
            radioButtonOther = new TrRadioButton(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButtonOther.setLayoutParams(params);
            radioButtonOther.setTrText("Other");
            radioButtonOther.setOnCheckedChangeListener(checkedChangeListener);
            radioButtonOther.setTag(values.length);
            gratuityRadioGroup.addView(radioButtonOther);
        }
        // Runs here and again at the end of setup, because setup assigns the mode only after this
        // method returns; on this first call the mode can still be the earlier one.
        isExistiongOptionButtonClicked();
    }


    private int getGratuity() {
        return gratuity;
    }

    /**
     * Updates the label and the seek bar without notifying the listener.
     */
    public void setGratuity(int value) {
        this.gratuity = value;
        setGratuityToViews(gratuity);
    }

    public void setOnGratuityChangeListener(GratuityValueChangeListener gratuityChangeListener) {
        this.onGratuityValueChangeCallback = gratuityChangeListener;
    }


    private void setGratuityToViews(int value) {
        gratuityTv.setTrText(String.valueOf(value) + "%");
        setSeekbarProgress(value);
    }

    /**
     * Shows radio button which represent saved gratuity value in memory
     */
    public void isExistiongOptionButtonClicked() {
        // make sure every element exist.
        if (getGratuity() >= 0 && radioButtonOther != null && seekbar != null && values != null && values.length > 0 && listOfRadioButtons != null && listOfRadioButtons.size() > 0) {
            // In FIXED_OPTIONS_AND_OTHER_BUTTON mode the stored value is compared with each
            // button's preset. With presets 10, 15 and 20, a value of 15 checks the 15% button,
            // which fires the listener and reports 15, while a value of 18 matches nothing and
            // falls through.
            if (mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON) {
                for (int i = 0; i < listOfRadioButtons.size(); i++) {
                    int choosenValue = values[(int) listOfRadioButtons.get(i).getTag()];
                    if (getGratuity() == choosenValue) {
                        // Each button's tag holds its index into values, so skipped
                        // non-positive presets do not shift the match.
                        if (listOfRadioButtons.size() - 1 >= i) {
                            // matching option found, check its radio button.
                            TrRadioButton radioButton = listOfRadioButtons.get(i);
                            // Returning here keeps the Other button and the seek bar from being
                            // selected for a value that a preset already covers.
                            radioButton.setChecked(true);
                            return;
                        }
                    }
                }
            }

            // no matching option, so show the seekbar and select the "other" radio button.
            if (mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON || mode == GratuityViewMode.ONLY_SEEKBAR) {
                seekbar.setVisibility(VISIBLE);
            }
            // For an unmatched value such as 18, the seek bar is set to 18, and in presets mode
            // Other is checked, which makes the seek bar and the label visible through the
            // listener.
            setSeekbarProgress(getGratuity());
            if (mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON) { // seekbar are parts of the "other"
                radioButtonOther.setChecked(true);
            }
        }

    }


    /**
     * The seek bar shows only while Other is checked or in ONLY_SEEKBAR mode; otherwise it is
     * INVISIBLE and so keeps its space in the layout.
     */
    private void setSeekbarProgress(int value) {
        seekbar.setProgress(value);
        if ((radioButtonOther != null && radioButtonOther.isChecked()) || mode == GratuityViewMode.ONLY_SEEKBAR) {
            seekbar.setVisibility(VISIBLE);
        } else {
            seekbar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Sets the visibility of the label, seek bar and radio group for the given mode;
     * setSeekbarProgress and the checked-change listener still adjust the seek bar afterwards.
     */
    private void fixUIElements(final GratuityViewMode mode) {
        // fix UI elements to according to mode.
        switch (mode) {
            case DISABLE_CHANGE_GRATUITY:
                // disable seekbar and gratuity options for user then only TV visible.
                gratuityTv.setVisibility(VISIBLE);
                seekbar.setVisibility(INVISIBLE);
                gratuityRadioGroup.setVisibility(GONE);
                break;
            case FIXED_OPTIONS_AND_OTHER_BUTTON:
                // show and enable radio group
                seekbar.setVisibility(INVISIBLE);
                gratuityTv.setVisibility(GONE);
                gratuityRadioGroup.setVisibility(VISIBLE);
                break;
            case ONLY_SEEKBAR:
                seekbar.setVisibility(VISIBLE);
                gratuityTv.setVisibility(VISIBLE);
                gratuityRadioGroup.setVisibility(GONE);
                radioButtonOther.setVisibility(GONE);
                break;
            case NO_GRATUITY:
                // Hides the enclosing label layout and leaves the individual controls as they are.
                entireLayout.setVisibility(GONE);
                break;
        }
    }


    /**
     * Set up and fix UI elements
     * @param enableChangeValue
     * @param gratuityValues
     * @param selectedValue
     * @param gratuityValueChangeCallback
     */
    @Override
    public void setUpUIElementsValueAndCallback(final boolean enableChangeValue, final int[] gratuityValues, final int selectedValue, final GratuityValueChangeListener gratuityValueChangeCallback) {
        // Setup runs only with values and a non-negative selection; otherwise the mode and
        // controls keep their earlier state and only the visibility pass below runs.
        if (gratuityValues != null && selectedValue >= 0) {
            isChangedByUser = false;
            // setup
            setGratuityValues(gratuityValues);
            setGratuity(selectedValue);
            // prepare modes of UI elements.
            if (!enableChangeValue) {
                // Turning editing off gives the read-only label, several presets give buttons plus
                // Other, and a single preset gives only the seek bar; an empty array leaves the
                // mode unchanged.
                mode = GratuityViewMode.DISABLE_CHANGE_GRATUITY;
            } else if (enableChangeValue && gratuityValues.length > 1) {
                mode = GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON;
            } else if (enableChangeValue && gratuityValues.length == 1) {
                mode = GratuityViewMode.ONLY_SEEKBAR;
            }
            // The listener is registered after the values are set, so the earlier preset check
            // reports to the previous listener or to the no-op default.
            setOnGratuityChangeListener(gratuityValueChangeCallback);
        }
        // show elements accroding to rules
        fixUIElements(mode);
        // Runs again now that the mode is known, so the stored value checks its preset button or
        // Other; any callback this fires still sees isChangedByUser as false.
        isExistiongOptionButtonClicked();
        isChangedByUser = true;
    }


}
