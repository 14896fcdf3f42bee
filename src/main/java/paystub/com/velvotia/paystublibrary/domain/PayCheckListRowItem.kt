package paystub.com.serveture.paystublibrary.domain

import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheck

/**
 * A compact row for an older paycheck.
 */
data class PayCheckListRowItem(val paycheck: BoldPaycheck?) : ListItem
