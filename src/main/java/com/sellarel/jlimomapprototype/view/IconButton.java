/*
 * A flat image button. Every constructor ends in init, which clears the background to transparent
 * and fits the image centred, so the look is the same whether the button is built in code or
 * inflated from a layout. Setting the icon by name loads the bitmap through IconUtils and passes
 * it to the bitmap overload.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.sellarel.jlimomapprototype.utils.IconUtils;

/**
 * A flat image button showing one of the app's icons, by name or as a bitmap.
 */
public class IconButton extends AppCompatImageButton {

    public IconButton(Context context) {
        super(context);
        init();
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setIcon(String iconName) {
        setIcon(IconUtils.loadIcon(getContext(), iconName));
    }

    public void setIcon(Bitmap icon) {
        setImageBitmap(icon);
    }
}
