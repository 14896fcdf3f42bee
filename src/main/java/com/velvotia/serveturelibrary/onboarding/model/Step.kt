package com.velvotia.serveturelibrary.onboarding.model

/**
 * One step of the worker's hiring tracker, as one page of the onboarding pager shows it. A pending
 * step is the one to act on: its button opens buttonUrl or the mobile partner mobilePartnerId.
 */
data class Step(
    val imageUrl: String,
    val title: String,
    val description: String,
    val status: Status,
    val buttonTitle: String,
    val buttonUrl: String,
    val mobilePartnerId: Int,
    val noActionText: String
) {
    enum class Status { PENDING, COMPLETED }
}
