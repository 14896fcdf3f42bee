package paystub.com.serveture.paystublibrary.network.model

/**
 * An employee's paychecks, newest first.
 */
class PayListResponse(val data: List<PayCheck>? = null)
