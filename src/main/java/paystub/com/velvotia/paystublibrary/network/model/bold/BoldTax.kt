package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * One tax statement. Each form type names its document id differently; [guid] gives it.
 */
abstract class BoldTax(
    val displayName: String? = null,
    val taxYear: Int = 0
) {
    /**
     * The id the statement's PDF is fetched by.
     */
    abstract fun guid(): String
}
