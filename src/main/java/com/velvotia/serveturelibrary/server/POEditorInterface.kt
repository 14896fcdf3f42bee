package com.velvotia.serveturelibrary.server

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * POEditor API v2 (language files), built by [Server.getPOEditorInstance] with a snake_case Gson.
 * A failed call answers `response.status` "fail" and no `result`.
 */
interface POEditorInterface {

    /** The project's languages with their completion. */
    @FormUrlEncoded
    @POST("v2/languages/list")
    fun getLanguages(@Field("api_token") apiToken: String,
                     @Field("id") projectId: String): Observable<LanguagesResponse>

    /** Asks for an export of one language; the answer holds the file's URL. [type] is "key_value_json". */
    @FormUrlEncoded
    @POST("v2/projects/export")
    fun exportLanguage(@Field("api_token") apiToken: String,
                       @Field("id") projectId: String,
                       @Field("language") languageCode: String,
                       @Field("type") type: String): Observable<ExportResponse>

    /** The exported file: a flat JSON object of key to text. */
    @GET
    fun getLanguageFile(@Url url: String): Observable<Map<String, String>>

    /** `status` is "success" or "fail". */
    class Status(val status: String? = null, val code: String? = null, val message: String? = null)

    class Language(
        val name: String? = null,
        val code: String? = null,
        val translations: Int = 0,
        val percentage: Double = 0.0,
        val updated: String? = null
    )

    class LanguagesResult(val languages: List<Language> = emptyList())

    class LanguagesResponse(val response: Status? = null, val result: LanguagesResult? = null)

    class ExportResult(val url: String? = null)

    class ExportResponse(val response: Status? = null, val result: ExportResult? = null)
}
