package com.sellarel.jlimomapprototype.activity.jetpackcompose.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.sellarel.jlimomapprototype.R

/**
 * The app's Material theme for the Compose screens, in the company colours of the view screens.
 */
@Composable
fun LSMobileApp_AndroidTheme(content: @Composable () -> Unit) {
    // Only primary and secondary come from the resources; every other role keeps the light
    // scheme's default, and there is no dark scheme.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.company_primary),
            secondary = colorResource(R.color.company_accent)
        ),
        content = content
    )
}
