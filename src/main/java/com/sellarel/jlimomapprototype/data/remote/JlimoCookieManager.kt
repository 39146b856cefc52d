/*
 * Lets OkHttp keep its cookies in an android.webkit CookieManager. For each request it reads the
 * cookie header stored for that URL, splits it on semicolons and parses every piece. For each
 * response it writes every received cookie back under the response URL.
 */
package com.sellarel.jlimomapprototype.data.remote

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class JlimoCookieManager(private val cookieManager: CookieManager): CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> = buildList {
        cookieManager.getCookie(url.toString())?.let {
            val cookieList = cookieManager.getCookie(url.toString())?.split(";")?.toTypedArray()
            cookieList?.map {
                // Cookie.parse returns null for an unparseable piece, which is skipped.
                Cookie.parse(url, it.trim { trim -> trim <= ' ' })?.let { cookie ->
                    add(cookie)
                }
            }
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach {
            cookieManager.setCookie(url.toString(), it.toString())
        }
    }
}
