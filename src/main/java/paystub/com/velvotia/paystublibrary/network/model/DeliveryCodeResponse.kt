package paystub.com.serveture.paystublibrary.network.model

/**
 * The paycheck delivery code list. No field of it is read yet.
 */
class DeliveryCodeResponse
