/*
 * Builds the networking graph for Dagger. The process-wide WebView cookie store is wrapped as the
 * OkHttp cookie jar. That jar and the token interceptor go into one shared OkHttpClient. Retrofit
 * is built on that client with Gson and RxJava2 adapters, and the API service and repository are
 * created from it. The WebView and HTTP calls therefore share the same cookies.
 */
package com.sellarel.jlimomapprototype.di

import android.webkit.CookieManager

import com.sellarel.jlimomapprototype.data.remote.IJlimoRepo
import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService
import com.sellarel.jlimomapprototype.data.remote.JlimoCookieManager
import com.sellarel.jlimomapprototype.data.remote.JlimoRepoImpl
import com.sellarel.jlimomapprototype.utils.Common

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.CookieJar
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class JlimoApiModule {


    @Singleton
    @Provides
    fun provideCookieManager(): CookieManager {
        // The instance is global to the process, so enabling cookies here affects every WebView in
        // the app.
        return CookieManager.getInstance().apply { setAcceptCookie(true) }
    }

    @Provides
    @Singleton
    fun provideCookieJar(cookieManager: CookieManager): CookieJar =
        JlimoCookieManager(cookieManager)

    /**
     * This binding has no scope, so each injection gets a new interceptor. The singleton client
     * keeps the one it received first.
     */
    @Provides
    fun provideJlimoApiInterceptor(sessionManager: IJlimoSessionManager): JlimoApiInterceptor =
        JlimoApiInterceptor(sessionManager)


    @Provides
    @Singleton
    fun provideOkHttpClient(
        apiInterceptor: JlimoApiInterceptor,
        cookieJar: CookieJar

    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(apiInterceptor)
            .cookieJar(cookieJar)
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Retrofit rejects a base URL whose path does not end in "/", so the value from Common
        // must keep the trailing slash.
        val baseurl = Common.getCompBaseurl()
        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseurl)
            .client(okHttpClient)
            .build()
        return retrofit
    }

    @Provides
    @Singleton
    fun privideJlimoApiService(retrofit: Retrofit): JlimoApiService =
        retrofit.create(JlimoApiService::class.java)

    @Provides
    @Singleton
    fun provideJlimoRepository(jlimoApiService: JlimoApiService): IJlimoRepo =
        JlimoRepoImpl(jlimoApiService)
}
