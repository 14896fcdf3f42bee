package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The employee's 1099 statements.
 */
class BoldTax1099sResponse(val results: List<BoldTax1099> = emptyList())
