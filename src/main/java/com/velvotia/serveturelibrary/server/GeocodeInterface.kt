/*
 * Retrofit declaration of the geocode JSON endpoint, offered as a blocking Call or as an Rx
 * Observable.
 */
package com.velvotia.serveturelibrary.server

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface GeocodeInterface {
    /**
     * With encoded = true the address is sent as given, so callers must URL-encode it beforehand.
     */
    @GET("/maps/api/geocode/json")
    fun geocode(@Query(value = "address", encoded = true) address: String, @Query("key") key: String): Call<GoogleGeocode>

    /**
     * Emits the whole Response so callers can check the HTTP status before reading the body.
     */
    @GET("/maps/api/geocode/json")
    fun geocodeRx(@Query(value = "address", encoded = true) address: String?, @Query("key") key: String): Observable<Response<GoogleGeocode>>
}
