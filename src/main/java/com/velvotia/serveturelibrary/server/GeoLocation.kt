/*
 * Gson-mapped latitude and longitude pair; the JSON key "lng" fills the long property.
 */
package com.velvotia.serveturelibrary.server

import com.google.gson.annotations.SerializedName

internal data class GeoLocation constructor(var lat: Double,
                                            @SerializedName("lng") var long: Double)
