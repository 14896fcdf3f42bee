package paystub.com.serveture.paystublibrary.network.model

/**
 * An employee's pay schedule. No field of it is read yet.
 */
class PayrollSetup
