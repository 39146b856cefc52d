package com.sellarel.jlimomapprototype.view.mainscreen;

import android.view.View;

/**
 * The target in the middle of the map that marks the place being chosen: while the map moves it
 * only marks the place (ADDRESS_SEARCH); once it stops it offers to set the place as the pick-up
 * (PU), the destination (DO) or a stop (ST), which a touch confirms.
 */
public interface IMapTargetView {

    enum ViewState {
        ADDRESS_SEARCH, PU, DO, ST
    }

    interface TouchListener {
        /**
         * MapTargetView reports touches only in PU, DO and ST. viewState tells the listener which
         * place to set.
         */
        void onTouch(IMapTargetView v, ViewState viewState);
    }

    /**
     * The ETA in minutes; -1 or 0 when none is shown.
     */
    int getEta();

    void setEta(int eta);

    ViewState getViewState();

    void setViewState(ViewState viewState);

    void setTouchListener(TouchListener touchListener);

    View getView();

    /**
     * Values are View.VISIBLE, INVISIBLE or GONE.
     */
    int getVisibility();

    void setVisibility(int visibility);
}
