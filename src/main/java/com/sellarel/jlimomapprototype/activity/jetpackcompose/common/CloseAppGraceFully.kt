package com.sellarel.jlimomapprototype.activity.jetpackcompose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.delay

/**
 * Calls onClose once, delay milliseconds after this first shows; leaving the screen earlier cancels it.
 */
@Composable
fun CloseAppGraceFully(delay: Long, onClose: () -> Unit) {
    // The pending call runs the latest onClose without restarting the wait.
    val close = rememberUpdatedState(onClose)
    // Keyed on Unit, the wait starts once; a later change of delay does not restart it.
    LaunchedEffect(Unit) {
        delay(delay)
        close.value()
    }
}
