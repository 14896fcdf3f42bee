package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * A W-2 statement.
 */
class BoldTaxW2s(val w2Guid: String? = null) : BoldTax() {

    override fun guid(): String = w2Guid ?: ""
}
