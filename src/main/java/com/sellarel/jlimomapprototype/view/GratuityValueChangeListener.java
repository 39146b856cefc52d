package com.sellarel.jlimomapprototype.view;

/**
 * Told the gratuity percentage chosen, and whether the user chose it.
 */
public interface GratuityValueChangeListener {
    /**
     * Tells a user's choice apart from a value set in code.
     */
    void onGratuityValueChange(int value, boolean valueChangedByUser);
}
