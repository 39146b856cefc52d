/*
 * Copies the session token from each HTTP response into the shared session manager, leaving the
 * request unchanged.
 */
package com.sellarel.jlimomapprototype.di

import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager

import javax.inject.Inject

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class JlimoApiInterceptor @Inject constructor(private val sessionManager: IJlimoSessionManager): Interceptor {



    companion object {
        const val TOKEN = "Authorization"
    }




    override fun intercept(chain: Interceptor.Chain): Response {


        // The request must complete first, because the token is read from the response's
        // Set-Cookie headers.
        val response = chain.proceed(chain.request())
        val cookieList: List<String> = response.headers("Set-Cookie")


        val requestUrl: HttpUrl =  chain.request().url




        // Extract accessToken from the headers
        System.out.print(requestUrl)
        for (cookie in cookieList) {
            if (cookie.startsWith("accessToken=")) {
                // For example, "accessToken=abc123; Path=/; HttpOnly" yields "abc123".
                val accessToken: String = cookie.substringAfter("accessToken=")
                    .substringBefore(";")

                // If several cookies match, the last one wins. Responses without the cookie leave
                // the stored token as it is.
                sessionManager.accessToken = accessToken
            }
        }
        return response;
    }

    private fun createRequestBuilder(chain: Interceptor.Chain) =
        chain.request().newBuilder()



}
