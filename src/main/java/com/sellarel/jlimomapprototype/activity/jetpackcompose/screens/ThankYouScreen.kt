package com.sellarel.jlimomapprototype.activity.jetpackcompose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.RobotoSlabRegular

/**
 * The thank-you message, centred on the screen.
 */
@Composable
fun ThankYouScreen() {
    // Filling the screen with centred arrangement puts both texts in its middle, 16 dp from the
    // edges.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This text has no centre alignment: if it wraps, its lines start at the left edge of its
        // width.
        Text(
            text = stringResource(R.string.thank_you_title),
            fontFamily = RobotoSlabRegular,
            style = MaterialTheme.typography.headlineMedium
        )
        // Centre alignment keeps the lines of a wrapping description centred.
        Text(
            text = stringResource(R.string.thank_you_desc),
            fontFamily = RobotoSlabRegular,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
