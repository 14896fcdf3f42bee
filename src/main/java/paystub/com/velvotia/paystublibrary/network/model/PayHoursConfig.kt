package paystub.com.serveture.paystublibrary.network.model

import paystub.com.velvotia.paystublibrary.network.model.HeaderInfo

/**
 * What a call to the Avionte API needs: its headers and its base URL (ending in "/").
 */
data class PayHoursConfig(
    val headers: HeaderInfo? = null,
    val baseUrl: String? = null
)
