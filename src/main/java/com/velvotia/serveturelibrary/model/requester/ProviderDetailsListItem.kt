package com.velvotia.serveturelibrary.model.requester

import com.velvotia.serveturelibrary.model.requester.jobQualifiedProviders.QualifiedProvider

/**
 * One row of the worker pick list: the qualified worker plus the row's state. The city is filled in
 * later by geocoding the worker's position.
 */
class ProviderDetailsListItem(provider: QualifiedProvider) {
    val providerId: Int = provider.providerId
    val name: String? = provider.name
    val profileUrl: String? = provider.profileUrl
    val rating: Double = provider.rating
    val latitude: Double = provider.latitude
    val longitude: Double = provider.longitude
    var city: String? = null
    var isSelected: Boolean = false

    /**
     * False while a pool is chosen that the worker is not in.
     */
    var isVisible: Boolean = true

    fun shouldShow(): Boolean = isVisible
}
