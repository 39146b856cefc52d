/*
 * Handles the response to an Apple token request. It parses the JSON body. If the body has an
 * "error" key, it shows that text. Otherwise it stores the access token on the activity, saves the
 * refresh token and decodes the id token payload to log its "sub" claim. Then, on the activity's
 * handler, it either links Apple to the signed-in customer or signs in with the email given to the
 * constructor. JSON errors are only printed, so the user sees no message for them.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1

import android.util.Base64
import android.widget.Toast
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.utils.DeviceUtils
import com.sellarel.ws.obj.OAuthProviderType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import timber.log.Timber
import java.io.IOException

class AppleAccessTokenCallback(
    private val activity: ProfileActivity, private val email: String
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // OkHttp calls back on a worker thread, so the toast goes through the activity's handler
        activity.handler.post { Toast.makeText(activity, "Apple Post Failed", Toast.LENGTH_SHORT).show() }
    }
    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        try {
            // A missing body becomes an empty string, which JSONTokener cannot parse. The
            // resulting JSONException is caught at the end.
            val jsonObject = JSONTokener(response.body?.string() ?: "").nextValue() as JSONObject

            if (jsonObject.has("error")) {
                val error = jsonObject.getString("error")
                activity.handler.post { Toast.makeText(activity, error, Toast.LENGTH_LONG).show() }
            } else {
                var tempToken = jsonObject.getString("access_token")
                activity.appleAccessToken = tempToken
                val refreshToken  = jsonObject.getString("refresh_token")
                Timber.i("expires in: "+jsonObject.getInt("expires_in") );
                val idToken = jsonObject.getString("id_token" )
                // the second part of the JWT id token is its payload
                var splitStr = idToken.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val encodedUserId = splitStr[1]
                Timber.i("encodedUserId: "+encodedUserId)
                // The payload part of a JWT is URL-safe Base64.
                val decodedUserIdBytes= Base64.decode( encodedUserId,Base64.URL_SAFE)
                // Android's default charset is UTF-8, which matches the JSON payload of the token.
                val userId:String  = String(decodedUserIdBytes)
                Timber.i("Apple user ID: "+JSONObject(userId).getString("sub"))
                // The refresh token is saved before the UI step is posted, so it is stored
                // whichever branch runs next.
                DeviceUtils.setAppleRefreshToken(activity.applicationContext, refreshToken)

                activity.handler.post {
                    // A positive custId means a customer is already signed in, so Apple is linked
                    // to that account. Otherwise the id token and email start a new sign-in.
                    if (AppState.getCurrentProfile(false) != null && AppState.getCurrentProfile(false).custId > 0) {
                        activity.connectSocial2Cust(idToken, OAuthProviderType.APPLE)
                    } else activity.singleSignIn(email, idToken, OAuthProviderType.APPLE)
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
