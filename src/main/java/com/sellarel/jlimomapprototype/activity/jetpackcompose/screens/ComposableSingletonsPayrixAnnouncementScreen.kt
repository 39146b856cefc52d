/*
 * Holds reusable composable lambdas for the Payrix announcement screen: two RowScope lambdas that
 * draw button labels from string resources, and one that shows the screen with an empty map.
 * Because they are vals in an object, each lambda is built once and can then be passed straight
 * into button content slots.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sellarel.jlimomapprototype.R

// Shared composable lambdas used by the Payrix announcement screen
internal object ComposableSingletonsPayrixAnnouncementScreen {
    val addNewCardButtonText: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.payrix_announcement_add_new_card)
      )
    }

    val continueWithCashButtonText: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(id = R.string.payrix_announcement_continue_with_cash)
      )
    }

    val payrixAnnouncementScreenContent: @Composable () -> Unit = {
      PayrixAnnouncementScreen(emptyMap())
    }
}
