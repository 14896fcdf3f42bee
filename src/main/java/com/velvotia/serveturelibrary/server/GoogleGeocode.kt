package com.velvotia.serveturelibrary.server

/**
 * Body of a Google Geocoding reply; status is "OK" when results holds matches.
 */
internal data class GoogleGeocode(var results: List<GeoResult>?,
                                  var status: String?
)
