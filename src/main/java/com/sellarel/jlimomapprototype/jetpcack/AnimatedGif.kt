package com.sellarel.jlimomapprototype.jetpcack

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Shows a GIF drawable; it plays where the platform decodes animated images (API 28 and later)
 * and shows its first frame elsewhere.
 */
@Composable
fun AnimatedGif(@DrawableRes resId: Int) {
    // The factory runs only when the view is created, so a later resId is not applied.
    AndroidView(factory = { context ->
        ImageView(context).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(context.resources, resId))
                setImageDrawable(drawable)
                (drawable as? AnimatedImageDrawable)?.start()
            } else {
                setImageResource(resId)
            }
        }
    })
}
