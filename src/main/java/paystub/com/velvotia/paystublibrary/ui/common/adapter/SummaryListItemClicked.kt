package paystub.com.serveture.paystublibrary.ui.common.adapter

import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheck

/**
 * Told when a paycheck card or row is tapped.
 */
interface SummaryListItemClicked {
    fun onClick(paycheck: BoldPaycheck)
}
