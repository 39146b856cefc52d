/*
 * Shows a notification-permission prompt through PermissionTemplate and wires its two buttons to
 * the caller's action map. The positive button requests POST_NOTIFICATIONS only when it is not
 * already held. Every path (decline, grant, denial or already granted) ends by calling the
 * "close_action" entry, so the map must contain it or the !! throws.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.screens

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.sellarel.jlimomapprototype.activity.jetpackcompose.common.PermissionTemplate
import com.sellarel.jlimomapprototype.utils.AnalyticUtils
import com.sellarel.jlimomapprototype.utils.Common
import com.sellarel.ws.obj.EventType

@Composable
fun NotificationPermissionScreen(action: Map<String, (Array<Any>) -> Any>) {
    val context = LocalContext.current
    // The result callback is remembered on context and action, so it is rebuilt only when either
    // changes.
    val activityResult = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember(context, action) { { granted: Boolean ->
                if (!granted) {
                    // Only a denial is logged; both branches then close the screen.
                    AnalyticUtils.logEvent(context, EventType.NOTIFICATION_PERMISSION_DENIED)
                    action["close_action"]!!(arrayOf())
                } else {
                    action["close_action"]!!(arrayOf())
                }
                // The action returns Any, so Unit is returned explicitly to match the callback's
                // type.
                Unit
            }
        }
    )

    PermissionTemplate(
        negativeButtonClick = remember(action) { { action["close_action"]!!(arrayOf()); Unit } },
        positiveButtonClick = remember(context, activityResult, action) { {
            // When the permission is already granted, the system dialog is skipped and the screen
            // closes directly.
            if (
                !Common.checkPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                activityResult.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else
                action["close_action"]!!(arrayOf())
            Unit
        } }
    )
}
