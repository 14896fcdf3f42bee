package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * A 1095-C statement.
 */
class BoldTax1095c(val form1095cId: String? = null) : BoldTax() {

    override fun guid(): String = form1095cId ?: ""
}
