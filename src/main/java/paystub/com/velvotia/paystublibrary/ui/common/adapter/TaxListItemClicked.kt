package paystub.com.serveture.paystublibrary.ui.common.adapter

import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax

/**
 * Told when a tax statement is tapped.
 */
interface TaxListItemClicked {
    fun onBoldTaxClick(boldTax: BoldTax)
}
