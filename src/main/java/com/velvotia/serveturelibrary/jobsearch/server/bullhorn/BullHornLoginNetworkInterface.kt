package com.velvotia.serveturelibrary.jobsearch.server.bullhorn

import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHLogin
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Bullhorn's REST login (base URL https://<BHRestURL>/rest-services/).
 */
interface BullHornLoginNetworkInterface {

    /**
     * Opens a REST session for the access token; ttl is the session length in minutes.
     */
    @GET("login")
    fun login(@Query("access_token") accessToken: String,
              @Query("version") version: String,
              @Query("ttl") ttl: Int): Observable<Response<BHLogin>>
}
