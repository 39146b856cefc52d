/*
 * Retrofit endpoints, each returning an RxJava Observable: nearby cars by coordinates, credentials
 * for a path segment, a phone lookup that posts a cached caller id, and a geocoder lookup by
 * address text. Each method repeats the same content-type and Authorization headers through
 * @Headers, so changing a header means editing every annotation.
 */
package com.sellarel.jlimomapprototype.data.remote;

import com.sellarel.api.obj.geo.Address;
import com.sellarel.api.redis.entity.CachedCallerId;
import com.sellarel.api.redis.entity.CredentialsObj;
import com.sellarel.api.redis.entity.MaskedPhone;
import com.sellarel.ws.obj.car.Ws_CarList;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SellarelApiService {

    /**
     * The endpoint paths start with a slash, so Retrofit resolves them against the host root and
     * ignores any path segment in the base URL.
     */
    String BASE_URL = "https://utils.example";
    String GROUP_ID = "MTA";
    Integer CAR_LIMIT = 150;

    @GET("/mobilecars")
    @Headers({
            "Content-Type: application/json",
            "Authorization: YOUR_API_KEY"
    })
    Observable<Ws_CarList> fetchClosestCarsByCoordinates(@Query("lat") Double lat,
                                                         @Query("lon") Double lon,
                                                         @Query("radius") Double radius,
                                                         @Query("limit") Integer limit,
                                                         @Query("groupId") String groupId);

    /**
     * The system_comp path segment is URL-encoded by Retrofit before it is substituted into the
     * path.
     */
    @GET("/credentials/{system_comp}")
    @Headers({
            "Content-Type: application/json",
            "Authorization: YOUR_API_KEY"
    })
    Observable<CredentialsObj> fetchCredentials(@Path("system_comp") String systemComp,
                                                @Query("comp") String comp,
                                                @Query("app") String app);

    /**
     * The masked number goes in the query string, while the caller id object is serialized as the
     * JSON request body.
     */
    @POST("/maskedphone")
    @Headers({
            "Content-Type: application/json",
            "Authorization: YOUR_API_KEY"
    })
    Observable<MaskedPhone> fetchDriverPhoneNumber(@Query("phoneNum") String maskedPhoneNumber,
                                                   @Body CachedCallerId cachedCallerId);

    @GET("/geo/geocoder")
    @Headers({
            "Content-Type: application/json",
            "Authorization: YOUR_API_KEY"
    })
    Observable<Address> fetchGeocoderByStr(@Query(value = "key", encoded = true) String key,
                                           @Query("address") String address);
}
