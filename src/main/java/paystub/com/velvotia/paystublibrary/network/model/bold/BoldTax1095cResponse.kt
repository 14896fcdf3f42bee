package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The employee's 1095-C statements.
 */
class BoldTax1095cResponse(val results: List<BoldTax1095c> = emptyList())
