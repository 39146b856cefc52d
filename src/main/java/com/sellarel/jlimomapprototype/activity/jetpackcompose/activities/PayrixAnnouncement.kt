/*
 * Shows the announcement screen inside the app theme and animated frame. It hands the screen a map
 * from action names to callbacks. Each callback sets a numeric result code for the caller and then
 * finishes the activity, so the screen can offer exactly one choice before it closes.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.LsAnimatedFrame
import com.sellarel.jlimomapprototype.activity.jetpackcompose.screens.PayrixAnnouncementScreen
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.LSMobileApp_AndroidTheme
import androidx.compose.runtime.remember
import javax.inject.Inject

class PayrixAnnouncement @Inject constructor() : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         setContent {

            LSMobileApp_AndroidTheme {

                LsAnimatedFrame {

                    // Result codes tell the caller which action was chosen
                    PayrixAnnouncementScreen(mapOf(
                        "action_add_new_card" to remember(this@PayrixAnnouncement) {{
                            setResult(550)
                            finish()
                        }},
                        "action_continue_with_cash" to remember(this@PayrixAnnouncement) {{
                            // Code 551 marks the cash choice, and 550 marks the add-card choice.
                            setResult(551)
                            finish()
                        }},
                    ))
                }
            }
        }
    }

}
