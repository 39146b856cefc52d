package com.sellarel.jlimomapprototype.fragment;

/**
 * A screen that takes the back button before its activity does.
 */
public interface BackButtonEventHandler {

    /**
     * True when the press was used here and the activity must do nothing more with it.
     */
    boolean onBackButton();
}
