package com.sellarel.jlimomapprototype.fragment;

/**
 * A profile screen that takes the back button (handleBackButton) and the toolbar's back arrow
 * (onBackButtonPressed) before its activity does. Each returns true when it used the press.
 */
public interface IBackButtonHandler {

    boolean handleBackButton();

    boolean onBackButtonPressed();
}
