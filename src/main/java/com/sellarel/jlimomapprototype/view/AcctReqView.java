/*
 * Renders one account requirement as a labelled input row, choosing either a spinner of fixed
 * options or a free-text autocomplete field from the requirement's flags, and reads the user's
 * entry back into a copy of it. setReq stores the requirement and builds the row through
 * initViewValues, which picks the mode with setMode and fills the chosen widget. getReq later
 * relies on that stored mode to decide where the value comes from. For lookup fields, a text
 * watcher reports typing to a callback, and its owner can answer by passing suggestions to
 * setAutocompleteOptionsToShow.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;

import java.util.List;

public class AcctReqView extends RelativeLayout {
    private enum Mode {
        LIST,
        AUTO_COMPLETE
    }

    /**
     * The requirement last passed to setReq. getReq clones it rather than editing it, but
     * initViewValues may append to its options list.
     */
    private Ws_AcctReq req;
    /**
     * Stays null until setReq is given a non-null requirement; getReq switches on it.
     */
    private Mode currentMode = null;
    private TrRobotoTextView nameTV;
    private LinearLayout autoCompleteLayout;
    private AutoCompleteTextView autoCompleteTV;
    private LinearLayout spinnerLayout;
    private Spinner spinner;
    /**
     * Null until set, and read through getReqViewAutocompleteCallback, which substitutes a no-op.
     */
    private AccountEditorFragment.ReqViewAutocompleteCallback reqViewAutocompleteCallback;

    public AcctReqView(Context context) {
        super(context);
        init();
    }

    public AcctReqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcctReqView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the row layout into this view itself, keeps references to the label, both input
     * containers and their widgets, and gives both input icons the same image. All three
     * constructors call it, so every widget field is set before any setter runs.
     */
    private void init() {
        RelativeLayout wrapper = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_acct_req, this);
        nameTV = (TrRobotoTextView) wrapper.findViewById(R.id.liar_name_tv);
        autoCompleteLayout = (LinearLayout) wrapper.findViewById(R.id.liar_autocomplete_layout);
        autoCompleteTV = (AutoCompleteTextView) wrapper.findViewById(R.id.liar_autocomplete_tv);
        spinnerLayout = (LinearLayout) wrapper.findViewById(R.id.liar_spinner_layout);
        spinner = (Spinner) wrapper.findViewById(R.id.liar_spinner);
        IconView autoCompleteIV = (IconView) wrapper.findViewById(R.id.liar_item_iconview);
        IconView spinnerIV = (IconView) wrapper.findViewById(R.id.liar_spinner_iconview);
        autoCompleteIV.setIcon(IconUtils.loadIcon(getContext(), "comment.png"));
        spinnerIV.setIcon(IconUtils.loadIcon(getContext(), "comment.png"));
    }

    /**
     * Returns a clone of the stored requirement with its value replaced by the current entry. In
     * LIST mode that is the selected spinner item, or null when nothing is selected (position -1);
     * in AUTO_COMPLETE mode it is the field text, which may be empty. When prepareForRequest is
     * false the clone's options are dropped. If cloning throws CloneNotSupportedException, the
     * trace is printed and null is returned.
     */
    public Ws_AcctReq getReq(boolean prepareForRequest) {
        Ws_AcctReq req = null;
        try {
            req = (Ws_AcctReq) this.req.clone();
            if (!prepareForRequest) {
                req.setOptions(null);
            }
            switch (getMode()) {
                case LIST:
                    String value = spinner.getSelectedItemPosition() != -1 ? (String) spinner.getItemAtPosition(spinner.getSelectedItemPosition()) : null;
                    req.setValue(value);
                    break;
                case AUTO_COMPLETE:
                    req.setValue(autoCompleteTV.getText().toString());
                    break;
                default:
                    break;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * A null requirement is stored but leaves the widgets as they were.
     */
    public void setReq(Ws_AcctReq req) {
        this.req = req;
        if (this.req != null) {
            initViewValues();
        }
    }

    private void initViewValues() {
        if (req != null) {
            nameTV.setTrText(req.getDesc() + " : ");
            // The spinner is used only when all of these hold: web lookup, a non-empty options
            // list, validation on and the full lookup not suppressed. Every other combination
            // falls back to the autocomplete field.
            if (req.isWebLookup() && req.getOptions() != null && !req.getOptions().isEmpty()) {
                if (req.isValidate()) {
                    if (!req.isDontShowFullLookup()) {
                        setMode(Mode.LIST, req.isMust());
                        if (req.getValue() != null && !req.getValue().isEmpty()) {
                            // Appending the current value when it is missing lets setSpinnerValue
                            // find and select it; for example, options [A, B] with value C become
                            // [A, B, C] and C is selected.
                            if (!req.getOptions().contains(req.getValue())) {
                                req.getOptions().add(req.getValue());
                            }
                        }
                        setSpinnerValue();
                    } else {
                        setMode(Mode.AUTO_COMPLETE, req.isMust());
                        setAutoCompleteValue();
                    }
                } else {
                    setMode(Mode.AUTO_COMPLETE, req.isMust());
                    setAutoCompleteValue();
                }
            } else {
                setMode(Mode.AUTO_COMPLETE, req.isMust());
                setAutoCompleteValue();
            }
            // Only requirements that are web lookups with the full list suppressed get a watcher
            // on the autocomplete field.
            if (req.isDontShowFullLookup() && req.isWebLookup()) {
                autoCompleteTV.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A change counts as typing when it adds or removes exactly one character:
                        // typing 'b' after 'a' gives before 0, count 1 and reaches onTextChanged.
                        // Clearing the field, or a replacement such as setText from 'abc' to 'xyz'
                        // (before 3, count 3), reports onSearchFieldEmpty instead.
                        if (s != null && !s.toString().isEmpty() && Math.abs(before - count) == 1) {
                            getReqViewAutocompleteCallback().onTextChanged(req, s.toString());
                        } else {
                            getReqViewAutocompleteCallback().onSearchFieldEmpty(req);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }

    /**
     * Backs the spinner with the requirement's options list directly and selects the stored value
     * if present. It locks the spinner when a value exists and the requirement is not editable.
     */
    private void setSpinnerValue() {
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, req.getOptions());
        // "Simple" means the layout for the main view of the spinner.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // Attach the adapter to this spinner
        spinner.setAdapter(dataAdapter);

        if (req.getValue() != null && !req.getValue().isEmpty() && req.getOptions().indexOf(req.getValue()) >= 0) {
            spinner.setSelection(req.getOptions().indexOf(req.getValue()));
        }
        if (((req.getValue() != null && !req.getValue().isEmpty()) && !req.isEditable())) {
            spinner.setEnabled(false);
        } else {
            spinner.setEnabled(true);
        }
    }

    /**
     * Fills any stored value and shows an italic 'Enter <desc>' hint when a description exists.
     * The field is enabled when the requirement is editable or has no value yet, so a fixed
     * non-editable value is shown but cannot be changed.
     */
    private void setAutoCompleteValue() {
        if (req.getValue() != null && !req.getValue().isEmpty()) {
            autoCompleteTV.setText(req.getValue());
        }
        if (req.getDesc() != null && !req.getDesc().isEmpty()) {
            String prefix = "Enter " + req.getDesc();
            SpannableString str = new SpannableString(prefix);
            str.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(), 0);
            autoCompleteTV.setHint(str);
        }

        autoCompleteTV.setEnabled(req.isEditable() || (!req.isEditable() && (req.getValue() == null || req.getValue().isEmpty())));
    }

    /**
     * Null or empty suggestions clear the adapter and close the popup. Otherwise the text already
     * in the field is removed from the passed list itself (first match only), and then the list
     * becomes the popup's adapter and the popup is opened.
     */
    public void setAutocompleteOptionsToShow(List<String> dataToShowAsPopup) {
        if (dataToShowAsPopup == null || dataToShowAsPopup.isEmpty()) {
            autoCompleteTV.setAdapter(null);
            autoCompleteTV.dismissDropDown();
        } else {
            //it's not necessary to show already selected option, so remove it from options
            if (dataToShowAsPopup.contains(String.valueOf(autoCompleteTV.getText()))) {
                dataToShowAsPopup.remove(String.valueOf(autoCompleteTV.getText()));
            }
            ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, dataToShowAsPopup);
            autoCompleteTV.setAdapter(dataAdapter);
            autoCompleteTV.showDropDown();
        }
    }

    private Mode getMode() {
        return currentMode;
    }

    /**
     * Records the mode for getReq and shows exactly one of the two input containers. A required
     * field gets a red label; the label colour is not changed otherwise.
     */
    private void setMode(Mode mode, boolean isReqField) {
        this.currentMode = mode;
        if (isReqField) {
            nameTV.setTextColor(Color.RED);
        }
        switch (mode) {
            case AUTO_COMPLETE:
                autoCompleteLayout.setVisibility(VISIBLE);
                spinnerLayout.setVisibility(GONE);
                break;
            case LIST:
                autoCompleteLayout.setVisibility(GONE);
                spinnerLayout.setVisibility(VISIBLE);
                break;
            default:
                break;

        }
    }

    public IBinder getEditorFieldWindowToken() {
        return autoCompleteTV != null ? autoCompleteTV.getWindowToken() : null;
    }

    public void setReqViewAutocompleteCallback(AccountEditorFragment.ReqViewAutocompleteCallback reqViewAutocompleteCallback) {
        this.reqViewAutocompleteCallback = reqViewAutocompleteCallback;
    }

    /**
     * No-op callback used while none is set, so the text watcher can call through without a null
     * check.
     */
    private AccountEditorFragment.ReqViewAutocompleteCallback DEFAULT_CALLBACK = new AccountEditorFragment.ReqViewAutocompleteCallback() {
        @Override
        public void onTextChanged(Ws_AcctReq req, String text) {

        }

        @Override
        public void onSearchFieldEmpty(Ws_AcctReq req) {

        }
    };

    public AccountEditorFragment.ReqViewAutocompleteCallback getReqViewAutocompleteCallback() {
        return reqViewAutocompleteCallback != null ? reqViewAutocompleteCallback : DEFAULT_CALLBACK;
    }
}
