package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The Bold2 paycheck list. No field of it is read yet.
 */
class BoldPaycheckResponse
