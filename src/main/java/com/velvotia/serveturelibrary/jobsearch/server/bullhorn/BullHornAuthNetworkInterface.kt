package com.velvotia.serveturelibrary.jobsearch.server.bullhorn

import com.velvotia.serveturelibrary.jobsearch.model.bullhorn.BHToken
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Bullhorn's OAuth server (base URL https://<BHAuthURL>/oauth/).
 */
interface BullHornAuthNetworkInterface {

    /**
     * Signs the API user in. Bullhorn answers with a redirect whose Location carries the
     * authorization code; the client does not follow it.
     */
    @GET("authorize")
    fun oAuthUser(@Query("client_id") clientId: String?,
                  @Query("username") username: String?,
                  @Query("password") password: String?,
                  @Query("response_type") responseType: String,
                  @Query("action") action: String): Observable<Response<Void>>

    /**
     * Exchanges the authorization code for an access token.
     */
    @POST("token")
    fun getToken(@Query("code") code: String,
                 @Query("client_id") clientId: String?,
                 @Query("client_secret") clientSecret: String?,
                 @Query("grant_type") grantType: String): Observable<Response<BHToken>>
}
