package com.sellarel.jlimomapprototype.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.sellarel.jlimomapprototype.Config
import com.sellarel.ws.obj.Ws_Address
import org.json.JSONObject

object Common {

    /** Base URL of the JLimo REST API; the service paths are absolute ("/JLimoApi/..."). */
    fun getCompBaseurl(): String = Config.getBaseUrl()!!

    /**
     * A web-login token is valid while it is a JWT whose "exp" (seconds) lies in the future.
     */
    fun isValidToken(token: String): Boolean {
        val parts = token.split(".")
        // A JWT has exactly three dot-separated parts; a blank token is rejected before decoding.
        if (token.isBlank() || parts.size != 3) return false
        return try {
            // JWT parts are URL-safe Base64 without padding.
            val payload = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
            // exp is in seconds: an exp of 100 becomes 100000 ms. A missing exp reads as 0, which
            // has already passed.
            JSONObject(payload).optLong("exp", 0L) * 1000 > System.currentTimeMillis()
        } catch (e: Exception) {
            // A payload that cannot be decoded or parsed counts as invalid.
            false
        }
    }

    fun checkPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * A null address or city gives "".
     */
    fun getCity(address: Ws_Address?): String = address?.city ?: ""

    /** The text up to its first blank: "JFK John F. Kennedy" gives "JFK". */
    fun getFirstWord(text: String?): String = text?.trim()?.split(Regex("\\s+"))?.firstOrNull() ?: ""

    /** Keeps the screen's top bar below the status bar when the window draws edge to edge. */
    fun fixTopBar(window: Window, view: View?) {
        if (view == null) return
        // The padding from the layout is captured once, so repeated insets do not add up.
        val top = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(v.paddingLeft, top + bars.top, v.paddingRight, v.paddingBottom)
            insets
        }
        // Asks for insets now, so the listener runs without waiting for the next change.
        ViewCompat.requestApplyInsets(window.decorView)
    }
}
