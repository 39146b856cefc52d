package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sellarel.jlimomapprototype.IRecyclable;

/**
 * The map image of the ride, with a progress indicator while it loads.
 */
public class RSMapView extends FrameLayout implements IRecyclable {

    private final ImageView imageView;
    private final ProgressBar progressBar;

    public RSMapView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image fills the frame; CENTER_CROP trims its edges instead of leaving bars.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // Added after the image, so it is drawn over it, centred.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImageView(Bitmap image) {
        imageView.setImageBitmap(image);
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets go of the image; the bitmap itself belongs to the adapter, which recycles it.
     */
    @Override
    public void recycle() {
        // Must run before the bitmap is recycled: drawing a recycled bitmap throws.
        imageView.setImageDrawable(null);
    }
}
