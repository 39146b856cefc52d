// Stands in for play-services-wallet's PayButton: an empty view in the Google Pay button's place.
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PayButton extends FrameLayout {

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
