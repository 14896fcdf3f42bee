package paystub.com.serveture.paystublibrary.domain

/**
 * A paycheck detail section as a list row.
 */
data class PayCheckDetailRowItem(val row: BoldPayDetailRow) : ListItem
