/*
 * Gson-mapped geocoding result that pairs the formatted_address string with its geometry.
 */
package com.velvotia.serveturelibrary.server

import com.google.gson.annotations.SerializedName

internal data class GeoResult(@SerializedName("formatted_address") var formattedAddress: String,
                              var geometry: GeoGeometry
)
