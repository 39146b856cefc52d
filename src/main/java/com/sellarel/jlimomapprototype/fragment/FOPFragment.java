package com.sellarel.jlimomapprototype.fragment;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.activity.IFOPActivity;

/**
 * A page of the payments screen.
 */
public abstract class FOPFragment extends Fragment {

    /**
     * Called when the profile screen, opened because the device had no profile, comes back with
     * one: the page goes on with what it was doing.
     */
    public abstract void continueAfterProfileActivity();

    /**
     * Reloads what the page shows.
     */
    public void refresh() {
    }

    /**
     * The cast fails on an activity that is not an IFOPActivity; pages that may run elsewhere
     * check with instanceof first.
     */
    protected IFOPActivity getFOPActivity() {
        return (IFOPActivity) getActivity();
    }
}
