/*
 * Renders a full-screen Compose announcement with a heading, a description, an animated image and
 * two buttons, and hands button clicks back to the caller through a map of named callbacks. The
 * outer column spreads the text block and the image-and-buttons block apart vertically. Each
 * button looks up its own key in the map and invokes that callback with an empty argument array,
 * so the screen keeps no state of its own. The preview wires both keys to console logging.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.LSMobileApp_AndroidTheme
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.RobotoSlabRegular
import com.sellarel.jlimomapprototype.jetpcack.AnimatedGif

@Composable
fun PayrixAnnouncementScreen(action: Map<String, (Array<Any>) -> Any?>) {
    // SpaceBetween pins the text block to the top and the image-and-buttons block to the bottom,
    // leaving any spare height between them.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {


        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.payrix_announcement_great_news),
                fontFamily = RobotoSlabRegular,
                style = MaterialTheme.typography.headlineSmall
            )

            // With softWrap on and no maxLines set, long text wraps over as many lines as it
            // needs; Ellipsis only shows if the parent's height cuts the text off.
            Text(
                text = stringResource(R.string.payrix_announcement_desc),
                fontFamily = RobotoSlabRegular,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                style = MaterialTheme.typography.bodyLarge
            )

        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is placed above the buttons, so the primary button sits just under it and
            // the text button comes last.
            AnimatedGif(R.drawable.payrix_card_gif)
            AddNewCardButton(action)
            ContinueWithCashButton(action)
        }
    }
}

@Composable
private fun AddNewCardButton(action: Map<String, (Array<Any>) -> Any?>) {
    val shape = RoundedCornerShape(8.dp)
    // If the map has no "action_add_new_card" key, the ?. call skips the invoke and the click does
    // nothing; the callback's return value is ignored.
    Button(
        onClick = { action["action_add_new_card"]?.invoke(arrayOf()) },
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        content = {
            Text(
                text = stringResource(R.string.payrix_add_new_card_btn),
                fontFamily = RobotoSlabRegular,
                style = MaterialTheme.typography.headlineSmall
            )
        },
    )
}

@Composable
private fun ContinueWithCashButton(action: Map<String, (Array<Any>) -> Any?>) {
    // Same lookup rule as the add-card button: a missing "action_continue_with_cash" key makes
    // this click a no-op.
    TextButton(
        onClick = { action["action_continue_with_cash"]?.invoke(arrayOf()) },
        modifier = Modifier.fillMaxWidth(),
        content = {
            Text(
                text = stringResource(R.string.payrix_continue_with_cash_btn),
                fontFamily = RobotoSlabRegular,
                style = MaterialTheme.typography.headlineSmall
            )
        },
    )
}

@Preview(name = "PayrixAnnouncementPreview", showSystemUi = false)
@Composable
fun PayrixAnnouncementPreview() {
    LSMobileApp_AndroidTheme {
        // Both keys the buttons read are supplied, so clicks in an interactive preview print a
        // line whose args part is empty, since both buttons pass an empty array.
        PayrixAnnouncementScreen(
            mapOf(
                "action_add_new_card" to { args: Array<Any> -> println("add_new_card clicked. args=${args.joinToString(",")}") },
                "action_continue_with_cash" to { args: Array<Any> -> println("continue_with_cash clicked. args=${args.joinToString(",")}") }
            )
        )
    }
}
