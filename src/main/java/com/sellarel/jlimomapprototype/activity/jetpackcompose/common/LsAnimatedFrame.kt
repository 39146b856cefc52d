package com.sellarel.jlimomapprototype.activity.jetpackcompose.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Full-screen frame of the Compose screens: its content fades and slides in when it first shows.
 */
@Composable
fun LsAnimatedFrame(content: @Composable () -> Unit) {
    // Starting at false with target true makes the enter animation run on first show; remember
    // keeps it from running again on recomposition.
    val visible = remember { MutableTransitionState(false).apply { targetState = true } }
    // The content slides up from an eighth of its height: 800 px tall starts 100 px lower.
    AnimatedVisibility(visibleState = visible, enter = fadeIn() + slideInVertically { it / 8 }) {
        Surface(modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}
