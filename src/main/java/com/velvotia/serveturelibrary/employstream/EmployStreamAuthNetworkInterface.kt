package com.velvotia.serveturelibrary.employstream

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * EmployStream's OAuth server (base URL https://auth-api.example).
 */
interface EmployStreamAuthNetworkInterface {

    /**
     * Client-credentials token request; parameters holds client_id, client_secret, audience and
     * grant_type, sent as a JSON body.
     */
    @POST("oauth/token")
    fun getAuthTokenRx(@Body parameters: HashMap<String, String>): Observable<Response<ESAuth>>
}
