package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * A 1099 statement.
 */
class BoldTax1099(val quarterGuid: String? = null) : BoldTax() {

    override fun guid(): String = quarterGuid ?: ""
}
