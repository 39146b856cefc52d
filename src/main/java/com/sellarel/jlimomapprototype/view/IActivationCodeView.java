package com.sellarel.jlimomapprototype.view;

/**
 * A view where the user enters the activation code sent to them, or asks for a new one.
 */
public interface IActivationCodeView {

    interface ActivationCodeViewListener {
        void onActivate(String code);

        void onResendCode();

        void showProgressBar();

        void hideProgressBar();
    }

    void setCallback(ActivationCodeViewListener activationCallback);

    void setDescription(String description);

    void refresh();

    void activationFailed();

    void setViewMode(ActivationCodeView.ViewMode viewMode);

    void resume();

    void activationCodeHasBeenSend();

    void setActivationCodeDescriptionTrText(String description);

    /**
     * Declared so holders of the interface can show or hide it; a View already provides both.
     */
    void setVisibility(int visibility);

    int getVisibility();
}
