package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * The Bold2 logon answer. No field of it is read yet.
 */
class Bold2TokenResponse
