/*
 * Single-method callback for code to run once an animation ends.
 */
package com.sellarel.jlimomapprototype.utils;

public interface OnAnimationEndListener {
    void onAnimationEnd();
}
