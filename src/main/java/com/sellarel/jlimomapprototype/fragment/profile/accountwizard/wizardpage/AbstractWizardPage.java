/*
 * Gives wizard pages a chain for finding their wizard, forwards progress to the activity when it
 * implements IProgressActivity, and shows or hides the keyboard for the page's view. Each call
 * that needs a context, activity or view does nothing while that is missing, so a detached page is
 * left alone.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.IWizardFragment;

/**
 * A page of a wizard (login or company account). Messages show as dialogs and progress through
 * the hosting activity.
 */
public abstract class AbstractWizardPage extends AbstractProfileFragment {

    /**
     * A wizard that does nothing, so getParentWizardFragment never returns null and calls on it
     * can't fail.
     */
    private static final IWizardFragment DEFAULT_WIZARD_FRAGMENT = new IWizardFragment() {
        @Override
        public void openCreateProfilePage() {
        }

        @Override
        public void showSocialMediaIcons() {
        }
    };

    private IWizardFragment parentWizardFragment;

    public void setParentWizardFragment(IWizardFragment parentWizardFragment) {
        this.parentWizardFragment = parentWizardFragment;
    }

    /**
     * The wizard the page was made for, else the fragment holding it when that is a wizard, else
     * one that does nothing.
     */
    public IWizardFragment getParentWizardFragment() {
        if (parentWizardFragment != null) {
            return parentWizardFragment;
        }
        // The holding fragment is checked on each call, so a page added as a child of a wizard
        // finds it without setParentWizardFragment.
        return getParentFragment() instanceof IWizardFragment ? (IWizardFragment) getParentFragment() : DEFAULT_WIZARD_FRAGMENT;
    }

    public void openCreateProfilePage() {
        getParentWizardFragment().openCreateProfilePage();
    }

    public void showMessage(String msg) {
        if (getContext() != null) {
            // The dialog has an empty title and shows only the message.
            new MessageDialog(getContext()).show("", msg);
        }
    }

    public void showProgress(String msg) {
        if (getActivity() instanceof IProgressActivity) {
            ((IProgressActivity) getActivity()).showProgress(msg);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof IProgressActivity) {
            ((IProgressActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void hideKeyboard() {
        setKeyboardVisible(false);
    }

    @Override
    public void setKeyboardVisible(boolean keyboardVisible) {
        View view = getView();
        if (getContext() == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboardVisible) {
            // The keyboard is shown for the focused view inside the page, or for the page's root
            // view when nothing has focus.
            imm.showSoftInput(view.findFocus() != null ? view.findFocus() : view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
