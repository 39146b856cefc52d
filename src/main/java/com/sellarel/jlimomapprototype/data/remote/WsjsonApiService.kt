/*
 * Declares Retrofit endpoints for the places search and place detail servlets, each returning an
 * RxJava Observable of Address. Query parameter names come from the companion constants. BASE_URL
 * is read from Config when the companion first initializes, so Config.getServletUrl() must be
 * non-null by then or the !! throws.
 */
package com.sellarel.jlimomapprototype.data.remote

import com.sellarel.api.obj.geo.Address
import com.sellarel.jlimomapprototype.Config
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface WsjsonApiService {

    companion object {
        private const val QUERY = "query"
        private const val KEY = "key"
        private const val PLACE_ID = "placeId"
        private const val CUST_ID = "custId"
        private const val DEVICE_ID = "deviceId"
        private const val TYPE = "type"

        val BASE_URL = Config.getServletUrl()!!
    }

    /**
     * Because the key is marked encoded, Retrofit sends it as given, so callers must pass it
     * already URL-encoded. Kotlin callers that omit type send "DEFAULT".
     */
    @Headers("Content-Type: application/json")
    @GET("JlimoWSJson/PlacesServlet")
    fun getPlaces(@Query(QUERY) query: String, @Query(CUST_ID) custId: String, @Query(DEVICE_ID) deviceId: String, @Query(encoded = true, value = KEY) key: String, @Query(TYPE) type: String = "DEFAULT") : Observable<List<Address>>

    @Headers("Content-Type: application/json")
    @GET("JlimoWSJson/PlacesServlet/{$PLACE_ID}")
    fun getDetail(@Path(PLACE_ID) placeId: String?,
                          @Query(encoded = true, value = KEY) key: String, @Query(CUST_ID) custId: String, @Query(DEVICE_ID) deviceId: String
    ): Observable<Address>

}
