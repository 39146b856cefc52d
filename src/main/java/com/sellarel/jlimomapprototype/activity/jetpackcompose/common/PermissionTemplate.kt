package com.sellarel.jlimomapprototype.activity.jetpackcompose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sellarel.jlimomapprototype.R

/**
 * Asks the user for a permission: a title, why it is needed, and allow / not now buttons.
 */
@Composable
fun PermissionTemplate(negativeButtonClick: () -> Unit, positiveButtonClick: () -> Unit) {
    // The texts are always the notification permission ones, whichever permission the caller asks
    // about.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(R.string.notification_permission_title), style = MaterialTheme.typography.headlineSmall)
        Text(
            text = stringResource(R.string.notification_permission_desc),
            modifier = Modifier.padding(vertical = 16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        // The filled full-width button allows; the text button below it declines.
        Button(onClick = positiveButtonClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.notification_permission_allow))
        }
        // Neither button is ever disabled, so every tap, a second one too, calls its lambda again.
        TextButton(onClick = negativeButtonClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.notification_permission_not_now))
        }
    }
}
