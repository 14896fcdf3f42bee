package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The employee's T4A statements.
 */
class BoldTaxT4AsResponse(val results: List<BoldTaxT4As> = emptyList())
