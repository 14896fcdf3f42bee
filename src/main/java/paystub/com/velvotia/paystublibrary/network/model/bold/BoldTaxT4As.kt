package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * A T4A statement. Its PDF is fetched by supplier and tax year.
 */
class BoldTaxT4As(val supplierGuid: String? = null) : BoldTax() {

    override fun guid(): String = supplierGuid ?: ""
}
