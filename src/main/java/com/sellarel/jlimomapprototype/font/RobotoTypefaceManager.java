package com.sellarel.jlimomapprototype.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Gives the Roboto typeface for a style number. Roboto is the system sans-serif face, so each style
 * is one of its families: numbers go in pairs (plain, italic) of thin, light, regular, medium,
 * bold, black, condensed and condensed bold; e.g. 4 is regular and 6 is medium.
 */
public class RobotoTypefaceManager {

    public static final int ROBOTO_REGULAR = 4;

    private static final String[] FAMILIES = {"sans-serif-thin", "sans-serif-light", "sans-serif",
            "sans-serif-medium", "sans-serif", "sans-serif-black", "sans-serif-condensed", "sans-serif-condensed"};
    private static final boolean[] BOLD = {false, false, false, false, true, false, false, true};

    /**
     * One typeface per style number, created on first use and then reused for the rest of the
     * process.
     */
    private static final SparseArray<Typeface> typefaces = new SparseArray<>();

    private RobotoTypefaceManager() {
    }

    /**
     * An unknown number gives the regular face.
     */
    public static Typeface obtainTypeface(Context context, int typefaceValue) {
        // Valid numbers are 0 to 15, two per family; e.g. 16 or -1 falls back to 4, regular.
        if (typefaceValue < 0 || typefaceValue >= FAMILIES.length * 2) {
            typefaceValue = ROBOTO_REGULAR;
        }
        Typeface typeface = typefaces.get(typefaceValue);
        if (typeface == null) {
            int group = typefaceValue / 2;
            // Odd numbers add italic; e.g. 9 is group 4, bold sans-serif, plus italic.
            int style = (BOLD[group] ? Typeface.BOLD : Typeface.NORMAL) | (typefaceValue % 2 == 1 ? Typeface.ITALIC : 0);
            typeface = Typeface.create(FAMILIES[group], style);
            typefaces.put(typefaceValue, typeface);
        }
        return typeface;
    }
}
