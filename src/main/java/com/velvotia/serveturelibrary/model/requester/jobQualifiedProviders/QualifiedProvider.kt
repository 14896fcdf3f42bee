package com.velvotia.serveturelibrary.model.requester.jobQualifiedProviders

/**
 * A worker qualified for the request being built, as the server lists them: {"provider_id",
 * "name", "profile_url", "rating", "latitude", "longitude"}.
 */
class QualifiedProvider {
    var providerId: Int = 0
    var name: String? = null
    var profileUrl: String? = null
    var rating: Double = 0.0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
