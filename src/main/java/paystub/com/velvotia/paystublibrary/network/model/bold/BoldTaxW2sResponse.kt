package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The employee's W-2 statements.
 */
class BoldTaxW2sResponse(val results: List<BoldTaxW2s> = emptyList())
