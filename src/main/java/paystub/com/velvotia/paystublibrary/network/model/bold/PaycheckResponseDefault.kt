package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The employee's Bold paychecks from the WorkN proxy, newest first.
 */
class PaycheckResponseDefault(val results: List<BoldPaycheck> = emptyList())
