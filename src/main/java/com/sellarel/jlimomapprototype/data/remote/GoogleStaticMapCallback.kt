package com.sellarel.jlimomapprototype.data.remote

import android.graphics.Bitmap
import com.sellarel.jlimomapprototype.utils.google.GoogleStaticMapTask
import io.reactivex.ObservableEmitter

/**
 * Hands the static map of a ride, or its failure, to the waiting subscriber.
 */
class GoogleStaticMapCallback(private val emitter: ObservableEmitter<Bitmap>) : GoogleStaticMapTask.Callback {

    override fun onSuccess(bitmap: Bitmap) {
        // A disposed subscriber has gone; nothing is emitted to it.
        if (!emitter.isDisposed) {
            emitter.onNext(bitmap)
            emitter.onComplete()
        }
    }

    override fun onError(msg: String?) {
        if (!emitter.isDisposed) {
            // A null or empty message becomes "unknown error", so the Exception always carries
            // text.
            emitter.onError(Exception(if (msg.isNullOrEmpty()) "unknown error" else msg))
        }
    }
}
