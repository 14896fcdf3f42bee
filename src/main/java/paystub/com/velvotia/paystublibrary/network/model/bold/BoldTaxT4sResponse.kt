package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The employee's T4 statements.
 */
class BoldTaxT4sResponse(val results: List<BoldTaxT4s> = emptyList())
