package paystub.com.serveture.paystublibrary.domain

import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheck

/**
 * The large paycheck card. A [minified] card heads a detail view: no arrow and no click.
 */
data class PayCheckListHeaderItem(val paycheck: BoldPaycheck?, val minified: Boolean) : ListItem
