/*
 * Declares the JLimoApi HTTP endpoints for Retrofit: web login, SMS token generation, password
 * reset, and place search and detail lookup. Login, SMS token and password reset are suspend
 * functions that return the parsed body directly. The two place calls instead return RxJava
 * Observables of Address, so callers subscribe to them rather than await them.
 */
package com.sellarel.jlimomapprototype.data.remote

import com.sellarel.api.obj.geo.Address
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordObj
import com.sellarel.jlimomapprototype.data.model.ForgotPasswordRes
import com.sellarel.jlimomapprototype.data.model.SmsTokenObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginReqObj
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JlimoApiService {

    @Headers("Content-Type: application/json")
    @POST("/JLimoApi/webLogin/login")
    suspend fun jLimoWebLogin(@Body body: WebLoginReqObj): WebLoginResObj

    @Headers("Content-Type: application/json")
    @POST("/JLimoApi/profile/generateSmsToken/{phone_num}")
    suspend fun generateSmsToken(@Path("phone_num") phoneNumber: String): SmsTokenObj

    @GET("/JLimoApi/geo/places")
    @Headers("Content-Type: application/json")
    fun fetchPlaces(@Query("query") location: String?, @Query(value = "key", encoded = true) googleAPIKey: String?, @Query("proximity") proximity: String?): Observable<List<Address>>

    @GET("/JLimoApi/geo/places/{PLACE_ID}")
    @Headers("Content-Type: application/json")
    fun fetchPlaceDetails(@Path("PLACE_ID") placeId: String?, @Query(value = "key", encoded = true) googleAPIKey: String?, @Query("placeAddrStr") placeAddrStr: String?): Observable<Address>


    @Headers("Content-Type: application/json")
    @POST("/JLimoApi/profile/forgotPassword")
    suspend fun forgotPassword(@Body body: ForgotPasswordObj): ForgotPasswordRes
}
