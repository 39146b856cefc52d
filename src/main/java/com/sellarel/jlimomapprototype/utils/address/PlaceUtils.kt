/*
 * Answers small questions about which places or geocoding provider to use from an ordered list of
 * preference records, and converts a geo Address into the web-service Ws_Address shape. The isUse*
 * checks and getPlaceApi walk the list from the front and stop at the first code they recognise.
 * isUseOsmApi and isUseJlimoApi look only at the first entry. No state is kept between calls.
 */
package com.sellarel.jlimomapprototype.utils.address

import com.sellarel.api.obj.geo.Address
import com.sellarel.api.redis.entity.GeocodeApiPrefs
import com.sellarel.api.redis.entity.PlacesApi
import com.sellarel.api.redis.entity.PlacesApiPrefs
import com.sellarel.jlimomapprototype.utils.StringUtils
import com.sellarel.ws.obj.Ws_Address

object PlaceUtils {
    @JvmStatic
    fun isUseLsApi(order: List<Any?>?): Boolean {
        if (order != null) {
            for (x in order) {
                var prefName = if (x is PlacesApiPrefs) x.code else ""
                if (x is GeocodeApiPrefs) {
                    prefName = x.code
                }
                if ("LS_API" == prefName) {
                    return true
                }
                if ("GOOGLE" == prefName) {
                    return false
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isUseOsmApi(order: List<PlacesApiPrefs>): Boolean {
        for (x in order) {
            val prefName = x.code
            if (prefName == PlacesApi.LS_API.toString() || prefName == PlacesApi.JLIMO_API.toString()) {
                return true
            }
            if (prefName == PlacesApi.GOOGLE.toString()) {
                return false
            }
            // Only the first preference decides
            break
        }
        return true
    }

    @JvmStatic
    fun isUseJlimoApi(order: List<PlacesApiPrefs>?, jlimoApiUrl: String? = ""): Boolean {
        if (!StringUtils.isNullOrEmpty(jlimoApiUrl) && order != null) {
            for (x in order) {
                val prefName = x.code
                if (prefName == PlacesApi.JLIMO_API.toString()) {
                    return true
                }
                if (prefName == PlacesApi.LS_API.toString()) {
                    return false
                }
                // Only the first preference decides
                break
            }
        }
        return false
    }

    @JvmStatic
    fun isUseInHousePlaceApi(order: List<Any>?): Boolean {
        if (order != null) {
            for (x in order) {
                var prefName = if (x is PlacesApiPrefs) x.code else ""
                if (x is GeocodeApiPrefs) {
                    prefName = x.code
                }
                if ("LS_API" == prefName) {
                    return true
                }
                if ("WS_JSON" == prefName) {
                    return true
                }
                if ("GOOGLE" == prefName) {
                    return false
                }
            }
        }
        return false
    }

    @JvmStatic
    fun getPlaceApi(placeApiList: List<PlacesApiPrefs>?): PlacesApi? {
        if (placeApiList != null) {
            for (placesApiPrefs in placeApiList) {
                val name = placesApiPrefs.code
                if (name != null) {
                    when (name) {
                        "LS_API" -> return PlacesApi.LS_API
                        "WS_JSON" -> return PlacesApi.WS_JSON
                        "JLIMO_API" -> return PlacesApi.JLIMO_API
                        "GOOGLE" -> return PlacesApi.GOOGLE
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun addressToWsAddress(address: Address): Ws_Address {
        val wsAddress = Ws_Address()
        wsAddress.address = address.addressString
        wsAddress.lat = address.coord.lat
        wsAddress.lon = address.coord.lon
        wsAddress.street = address.street
        wsAddress.country = address.countryCd
        wsAddress.county = address.county
        val building = address.building
        // isPrecise is only ever set to true here; with no building it keeps whatever default
        // Ws_Address gives it.
        if (building != null) wsAddress.isPrecise = true
        wsAddress.building = building
        wsAddress.state = address.stateCd
        wsAddress.zip = address.zip
        wsAddress.city = address.town
        wsAddress.airport = address.airportCd
        wsAddress.nameOfPlace = address.nameOfPlace
        return wsAddress
    }
}
