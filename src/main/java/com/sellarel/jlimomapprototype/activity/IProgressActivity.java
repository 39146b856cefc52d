package com.sellarel.jlimomapprototype.activity;

/**
 * A screen that shows a blocking progress message while its fragments wait for the server.
 */
public interface IProgressActivity {
    /**
     * msg is the text shown while the screen is blocked. hideProgress removes it.
     */
    void showProgress(String msg);

    void hideProgress();
}
