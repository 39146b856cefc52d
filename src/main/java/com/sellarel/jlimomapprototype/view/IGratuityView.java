package com.sellarel.jlimomapprototype.view;

/**
 * A view where the user picks the gratuity percentage.
 */
public interface IGratuityView {
    /**
     * gratuityValues lists the percentages offered; the callback hears every change of value.
     */
    void setUpUIElementsValueAndCallback(boolean enableChangeValue, int[] gratuityValues, int selectedValue, GratuityValueChangeListener gratuityValueChangeCallback);

    void setVisibility(int visibility);
}
