/*
 * Shows a full-screen notice for when the company is shut down: a red exclamation icon above a
 * message the caller passes in, centred both ways inside 16dp of padding. The screen keeps no
 * state of its own, so all of its text comes from the message argument. A preview renders it
 * inside the app theme with a locally stored message string.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.LSMobileApp_AndroidTheme

@Composable
fun CompanyShutDownBoardScreen(
    message: String
) {
    // fillMaxSize gives the column the whole screen, which the Center and CenterHorizontally
    // settings need in order to place the icon and text as one block in the middle.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description comes from a string resource so that screen readers can announce
        // the icon, while the red tint stays the same whatever the theme.
        Icon(
            painter = painterResource(id = R.drawable.exclamation_mark),
            contentDescription = stringResource(R.string.shutdown_logo),
            tint = Color.Red
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Justify spreads words only on lines that wrap, so a one-line message still sits at the
        // start of its line.
        Text(
            text = message,
            textAlign = TextAlign.Justify,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewCompanyShutDownBoardScreen() {
    LSMobileApp_AndroidTheme{
        // The real message is supplied by the caller, so the preview needs a string resource to
        // show some text.
        CompanyShutDownBoardScreen(stringResource(R.string.shutdown_local_message))
    }
}
