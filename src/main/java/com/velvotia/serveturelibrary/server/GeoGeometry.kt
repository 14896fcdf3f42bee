package com.velvotia.serveturelibrary.server

/**
 * The geometry of one geocode result; only its location is read.
 */
internal data class GeoGeometry(var location: GeoLocation)
