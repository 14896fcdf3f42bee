package paystub.com.serveture.paystublibrary.domain

import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax

/**
 * One tax form type (e.g. "W2") with the statements the employee has of it.
 */
data class TaxStatementRowItem(val title: String?, val statements: List<BoldTax>) : ListItem
