package com.sellarel.jlimomapprototype.activity.reservation;

/**
 * The map screen's progress indicator as its fragment drives it. Each showProgress is matched by
 * one hideProgress; hideProgress(true) hides it whatever is still pending.
 */
public interface IProgressActivity2 {
    void showProgress();

    void hideProgress();

    void hideProgress(boolean force);

    void setProgressCompanyColor();

    void setProgressWhiteColor();
}
