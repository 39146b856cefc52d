/*
 * Shows the thank-you screen inside the app theme and animated frame. Beside it,
 * CloseAppGraceFully is given a delay of 5000L and a callback that ends this activity.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.CloseAppGraceFully
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.LsAnimatedFrame
import com.sellarel.jlimomapprototype.activity.jetpackcompose.screens.ThankYouScreen
import com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme.LSMobileApp_AndroidTheme

class ThankYouActivity: ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            LSMobileApp_AndroidTheme {

                LsAnimatedFrame {
                    ThankYouScreen()
                    // The callback only calls finish(), so it closes this activity; anything
                    // further depends on CloseAppGraceFully.
                    CloseAppGraceFully(delay = 5000L, {
                        finish()
                     })
                }
            }
        }
    }
}
