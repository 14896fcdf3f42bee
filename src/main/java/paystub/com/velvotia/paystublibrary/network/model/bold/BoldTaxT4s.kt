package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * A T4 statement. Its PDF is fetched by supplier and tax year.
 */
class BoldTaxT4s(val supplierGuid: String? = null) : BoldTax() {

    override fun guid(): String = supplierGuid ?: ""
}
