/*
 * Holds three nullable strings that Gson maps to the JSON keys Tenant, Authorization and
 * Ocp-Apim-Subscription-Key.
 */
package paystub.com.velvotia.paystublibrary.network.model

import com.google.gson.annotations.SerializedName

data class HeaderInfo (
    @SerializedName("Tenant")
    val tenant:String?,
    @SerializedName("Authorization")
    val authorization: String?,
    @SerializedName("Ocp-Apim-Subscription-Key")
    val subscriptionKey: String?
)
