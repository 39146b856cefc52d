/*
 * Carries a setting's code together with its normal and selected icon paths and background colors,
 * all fixed at construction. Equality and hashing use the code alone, so the drawing attributes
 * never decide identity.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

/**
 * Identity of a reservation setting with the icons and colors it is drawn with.
 */
public class ReservationSettingCode {

    private final String code;
    private final String iconPath;
    private final String iconSelectedPath;
    private final int backgroundColor;
    private final int backgroundColorSelected;

    public ReservationSettingCode(String code, String iconPath, String iconSelectedPath,
                                  int backgroundColor, int backgroundColorSelected) {
        this.code = code;
        this.iconPath = iconPath;
        this.iconSelectedPath = iconSelectedPath;
        this.backgroundColor = backgroundColor;
        this.backgroundColorSelected = backgroundColorSelected;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getIconSelectedPath() {
        return iconSelectedPath;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundColorSelected() {
        return backgroundColorSelected;
    }

    /**
     * Two instances with the same code but different icons or colors are equal, so a HashSet keeps
     * only the first; a null code in this instance throws NullPointerException here and in
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ReservationSettingCode && code.equals(((ReservationSettingCode) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
