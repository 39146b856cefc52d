package com.sellarel.jlimomapprototype.fragment.profile;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;

import java.util.List;

/**
 * A page of the profile screen.
 */
public abstract class AbstractProfileFragment extends Fragment {

    public abstract String getFragmentTag();

    public abstract void hideKeyboard();

    public abstract void setKeyboardVisible(boolean keyboardVisible);

    /**
     * Closes the keyboard opened for any of the views.
     */
    public void hideKeyboard(List<View> views) {
        // Detached from its activity the page has no input method service to ask, so nothing is
        // hidden.
        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The profile screen hosting the page, or null when another screen hosts it.
     */
    public IProfileActivity getProfileActivity() {
        return getActivity() instanceof IProfileActivity ? (IProfileActivity) getActivity() : null;
    }

    /**
     * Does nothing when the page is hosted outside the profile screen.
     */
    public void setTitle(String title) {
        IProfileActivity profileActivity = getProfileActivity();
        if (profileActivity != null) {
            profileActivity.setActivityTitle(title);
        }
    }
}
