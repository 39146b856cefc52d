/*
 * Four-digit activation code entry: one numeric box per digit, joined by short separator lines,
 * with focus moving forward as each digit is typed. When the last box is filled and all four hold
 * a digit, the boxes and request button are disabled and a progress state is shown. 1300 ms later
 * the code is handed to the listener's onActivate. The owner reports back through
 * activationFailed, which re-enables and clears the boxes with a failure style, or refresh, which
 * only hides the progress. Tapping a box, requesting a new code or making the view visible clears
 * all boxes and returns focus and the keyboard to the first.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivationCodeView extends RelativeLayout implements IActivationCodeView {

    public enum ViewMode {
        DIALOG, VIEW;
    }

    /**
     * Number of digit boxes, and also the length a pasted code must have to be split across them.
     */
    private static final int FIELD_COUNT = 4;
    private LinearLayout firstActivationFieldWrapper;
    private TrRobotoTextView labelTv;
    private TrRepeatedActionButton requestCodeBtnDialog;
    private TrRepeatedActionButton requestCodeBtn;
    private RelativeLayout progressBarWrapper;
    private IActivationCodeView.ActivationCodeViewListener callback;

    private ViewMode viewMode = ViewMode.VIEW;
    /**
     * Boxes in display order; each box's tag holds its index in this list.
     */
    private List<EditText> listOfEditTexts = new ArrayList<>();
    private TrTextView tipTextView;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * When false, progress is reported only to the listener and the view's own widgets are left
     * alone.
     */
    private boolean isShowInternalProgressBar = true;

    public ActivationCodeView(Context context) {
        super(context);
        init();
    }

    public ActivationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setCallback(IActivationCodeView.ActivationCodeViewListener activationCallback) {
        this.callback = activationCallback;
    }

    /**
     * If no callback is set, a fallback is created lazily. Its progress methods do nothing:
     * showProgress and hideProgress, which call them, show the view's own progress bar.
     */
    private IActivationCodeView.ActivationCodeViewListener getCallback() {
        if (callback == null) {
            callback = new IActivationCodeView.ActivationCodeViewListener() {
                @Override
                public void onActivate(String code) {

                }

                @Override
                public void onResendCode() {

                }

                @Override
                public void showProgressBar() {

                }

                @Override
                public void hideProgressBar() {

                }
            };
        }
        return callback;
    }

    @Override
    public void setDescription(String description) {
        if (description != null && !description.isEmpty()) {
            labelTv.setTrText(description);
        } else {
            labelTv.setTrText("Enter Activation Code");
        }
    }

    @Override
    public void refresh() {
        hideProgress();
    }

    private void init() {
        RelativeLayout wrapper = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activation_code_fragment, this);
        firstActivationFieldWrapper = (LinearLayout) wrapper.findViewById(R.id.first_activation_tv_wrapper);
        labelTv = (TrRobotoTextView) wrapper.findViewById(R.id.activation_view_label_tv);
        labelTv.setTrText("Enter Activation Code");
        requestCodeBtnDialog = (TrRepeatedActionButton) wrapper.findViewById(R.id.request_new_code_btn_dialog);
        requestCodeBtnDialog.setTrText("Request new activation code");
        requestCodeBtnDialog.setOnClickListener(resendCodeOnClickListener);

        requestCodeBtn = (TrRepeatedActionButton) wrapper.findViewById(R.id.request_new_code_btn);
        requestCodeBtn.setTrText("Request new activation code");
        requestCodeBtn.setOnClickListener(resendCodeOnClickListener);
        tipTextView = (TrTextView) wrapper.findViewById(R.id.activation_code_tip);
        tipTextView.setTrText(" * Please check your text messages and enter the activation code. You can always request a new activation code if current is invalid or you don't have any.");

        progressBarWrapper = (RelativeLayout) wrapper.findViewById(R.id.progress_bar);
        progressBarWrapper.setVisibility(View.GONE);
        // Box size takes 80% of the display width split into FIELD_COUNT + 2 slots, with a 10%
        // margin on each side. For example, a 1080 px width gives 1080 * 0.8 / 6 = 144 px boxes
        // and 14 px margins.
        int displayWidth = DisplayUtils.getDisplaySize(getContext()).x;
        int textFieldSide = (int) (displayWidth * 0.8f / (FIELD_COUNT + 2));
        int horizontalMargin = (int) (textFieldSide * 0.1f);

        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(textFieldSide, textFieldSide);
        editTextParams.rightMargin = horizontalMargin;
        editTextParams.leftMargin = horizontalMargin;
        editTextParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams((int) DisplayUtils.dp2pixel(getContext(), 3), (int) DisplayUtils.dp2pixel(getContext(), 1));
        separatorParams.gravity = Gravity.CENTER_VERTICAL;
        // createFields
        for (int i = 0; i < FIELD_COUNT; i++) {
            // Every box shares the same watcher, focus and click listeners. A separator is added
            // before every box but the first, so four boxes get three separators.
            EditText edit = new EditText(getContext());
            edit.setText("");
            edit.setGravity(Gravity.CENTER);
            edit.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape));
            edit.setTextColor(ContextCompat.getColor(getContext(), R.color.company_primary));
            edit.setLayoutParams(editTextParams);
            edit.addTextChangedListener(textWatcher);
            edit.setOnFocusChangeListener(focusChangeListener);
            edit.requestFocus();
            edit.setOnClickListener(onClickListener);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit.setTag(i);
            if (i > 0) {
                View separator = new View(getContext());
                separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_primary));
                separator.setLayoutParams(separatorParams);
                firstActivationFieldWrapper.addView(separator);
            }
            firstActivationFieldWrapper.addView(edit);
            listOfEditTexts.add(edit);
        }
        // Focus ends on the first box because each box requested it in turn during the loop.
        listOfEditTexts.get(0).requestFocus();
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Entering a box clears it and resets its style, so returning to a box overwrites its
            // digit.
            if (hasFocus) {
                EditText editText = (EditText) view;
                editText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape));
                editText.setText("");
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // When a box receives exactly four characters at once, such as a pasted 1234, each
            // character is written into its own box. Every setText here calls back into this
            // watcher.
            if (text.length() == FIELD_COUNT) {
                for (int i = 0; i < text.length(); i++) {
                    EditText editText = listOfEditTexts.get(i);
                    editText.setText(text.subSequence(i, i + 1));
                }
            }
            // Only insertions move focus; deletions and clears (count 0) leave it where it is.
            if (count >= 1) {
                nextFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping any box restarts entry from the first box.
            if (view instanceof EditText) {
                clearAllFields(false);
            }
        }
    };

    /**
     * Marks the focused box as filled and moves to the box whose tag is one higher. From the last
     * box it joins all the boxes: four characters start processing, while anything shorter clears
     * every box (for example, 1, 2, empty, 4 gives 124).
     */
    private void nextFocus() {
        for (EditText edit : listOfEditTexts) {
            if (edit.hasFocus()) {
                int nextPosition = (int) edit.getTag() + 1;
                edit.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape_active));
                if (nextPosition < listOfEditTexts.size()) {
                    listOfEditTexts.get(nextPosition).requestFocus();
                } else {
                    String code = getCode(listOfEditTexts);
                    if (code.length() == listOfEditTexts.size()) {
                        setBlockUIforWebRequest(true);
                        // fromCallable with no scheduler runs processCode on the thread that
                        // subscribes, here the UI thread, as soon as subscribe is called.
                        Observable.fromCallable(() -> processCode(code))
                                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe();
                    } else {
                        clearAllFields(false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Disables every box and the in-view request button; the dialog button is not affected.
     */
    private void setBlockUIforWebRequest(boolean blockUI) {
        for (EditText edit : listOfEditTexts) {
            edit.setEnabled(!blockUI);
        }
        requestCodeBtn.setEnabled(!blockUI);
    }

    /**
     * Always tells the listener first; the view's own widgets change only if
     * isShowInternalProgressBar is true. It then restores the request button for the current mode
     * and the boxes, and hides the progress wrapper.
     */
    private void hideProgress() {
        getCallback().hideProgressBar();
        if (!isShowInternalProgressBar) {
            return;
        }
        if (viewMode == ViewMode.DIALOG) {
            requestCodeBtnDialog.setVisibility(View.VISIBLE);
        } else {
            requestCodeBtn.setVisibility(View.VISIBLE);
        }
        firstActivationFieldWrapper.setVisibility(View.VISIBLE);
        progressBarWrapper.setVisibility(View.GONE);
    }

    /**
     * In VIEW mode the request button becomes INVISIBLE and keeps its space, while the boxes are
     * removed from layout and the progress wrapper is shown.
     */
    private void showProgress() {
        getCallback().showProgressBar();
        if (!isShowInternalProgressBar) {
            return;
        }
        if (viewMode == ViewMode.DIALOG) {
            requestCodeBtnDialog.setVisibility(View.VISIBLE);
        } else {
            requestCodeBtn.setVisibility(View.INVISIBLE);
        }
        firstActivationFieldWrapper.setVisibility(View.GONE);
        progressBarWrapper.setVisibility(View.VISIBLE);
    }

    private final Handler handler = new Handler();

    /**
     * Shows progress immediately and delays onActivate by 1300 ms on the handler. The returned
     * true is the callable's only item and is not consumed.
     */
    private boolean processCode(final String code) {
        showProgress();
        handler.postDelayed(() -> getCallback().onActivate(code), 1300);
        return true;
    }

    /**
     * Leaves the processing state first, then clears with the failure style, which also refocuses
     * the first box and raises the keyboard.
     */
    @Override
    public void activationFailed() {
        hideProgress();
        setBlockUIforWebRequest(false);
        clearAllFields(true);
        ToastUtils.showError(getContext(), "Invalid Activation Code", 0);
    }

    /**
     * Concatenates the box texts in list order. Empty boxes add nothing, so the result can be
     * shorter than FIELD_COUNT.
     */
    private String getCode(List<EditText> listOfEditTexts) {
        String code = "";
        for (EditText edit : listOfEditTexts) {
            code += edit.getText();
        }
        return code;
    }

    /**
     * The failed flag only chooses the background style. Clearing fires the watcher with count 0,
     * so focus does not advance; focus is then set explicitly on the first box.
     */
    private void clearAllFields(boolean failed) {
        for (EditText edit : listOfEditTexts) {
            if (failed) {
                edit.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape_fail));
            } else {
                edit.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.activation_code_tv_shape));
            }
            edit.setText("");
        }
        hideProgress();
        listOfEditTexts.get(0).requestFocus();
        showKeyBoard();
    }

    /**
     * Becoming visible resets entry before the visibility change is applied.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            showKeyBoard();
            clearAllFields(false);
        }
        super.setVisibility(visibility);
    }

    /**
     * Asks the listener for a new code and resets the boxes, so an earlier partial entry is not
     * kept.
     */
    private OnClickListener resendCodeOnClickListener = view -> {
        getCallback().onResendCode();
        clearAllFields(false);
    };

    /**
     * DIALOG hides the label, tip and in-view button and shows the dialog button; any other mode
     * does the reverse. The stored mode later decides which button the progress methods touch.
     */
    @Override
    public void setViewMode(ViewMode viewMode) {
        if (viewMode != ViewMode.DIALOG) {
            requestCodeBtn.setVisibility(View.VISIBLE);
            requestCodeBtnDialog.setVisibility(View.GONE);
            labelTv.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            requestCodeBtn.setVisibility(View.GONE);
            requestCodeBtnDialog.setVisibility(View.VISIBLE);
            labelTv.setVisibility(View.GONE);
            tipTextView.setVisibility(View.GONE);
        }
        this.viewMode = viewMode;
    }

    @Override
    public void resume() {
        showKeyBoard();
    }

    /**
     * Records the send time on both request buttons.
     */
    @Override
    public void activationCodeHasBeenSend() {
        requestCodeBtn.setLastClickedTime();
        requestCodeBtnDialog.setLastClickedTime();
    }

    @Override
    public void setActivationCodeDescriptionTrText(String description) {
        if(description != null){
            tipTextView.setTrText(description);
        }
    }

    /**
     * Posted to the handler so it runs after the current message. It then shows the soft keyboard
     * for the first box if a context is still present.
     */
    private void showKeyBoard() {
        handler.post(() -> {
            if(getContext() != null){
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(listOfEditTexts.get(0), 0);
            }
        });
    }

    public void setShowInternalProgressBar(boolean show) {
        isShowInternalProgressBar = show;
    }

    /**
     * Disposes the composite when the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposable.dispose();
    }
}
