package com.sellarel.jlimomapprototype.activity.jetpackcompose.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.LsAnimatedFrame
import com.sellarel.jlimomapprototype.activity.jetpackcompose.screens.NotificationPermissionScreen
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.LSMobileApp_AndroidTheme

/**
 * Shows the notification permission screen over the map screen; either button ends with the screen
 * closed, with the permission asked for or without it.
 */
class NotificationPermissionActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            LSMobileApp_AndroidTheme {

                LsAnimatedFrame {

                    // The screen gets only close_action. Its lambda ignores the argument array and
                    // finishes, so the screen closes whichever button calls it.
                    NotificationPermissionScreen(mapOf(
                        "close_action" to remember(this@NotificationPermissionActivity) {{ _: Array<Any> ->
                            finish()
                        }},
                    ))
                }
            }
        }
    }
}
