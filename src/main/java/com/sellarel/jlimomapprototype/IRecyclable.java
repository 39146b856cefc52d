package com.sellarel.jlimomapprototype;

/**
 * A view or adapter that holds bitmaps or child views it can release when no longer shown.
 */
public interface IRecyclable {
    /**
     * Bitmaps or views released here must not be used again afterwards.
     */
    void recycle();
}
