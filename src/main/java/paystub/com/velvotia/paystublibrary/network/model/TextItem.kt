package paystub.com.serveture.paystublibrary.network.model

/**
 * A text row of the pay list. The text may hold HTML.
 */
data class TextItem(val text: String) : Item
