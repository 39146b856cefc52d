package com.sellarel.jlimomapprototype.activity.jetpackcompose.screens

import androidx.compose.runtime.Composable

// Shared composable lambda used by the thank-you screen
internal object ComposableSingletonsThankYouScreen {
    /**
     * Held once in an object so the same lambda instance is reused.
     */
    val thankYouScreenContent: @Composable () -> Unit = {
      ThankYouScreen()
    }
}
