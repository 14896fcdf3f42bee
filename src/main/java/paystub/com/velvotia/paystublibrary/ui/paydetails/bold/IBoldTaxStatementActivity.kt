package paystub.com.serveture.paystublibrary.ui.paydetails.bold

import java.io.File

import paystub.com.serveture.paystublibrary.domain.ListItem

/**
 * What [BoldTaxStatementPresenter] asks of its screen.
 */
interface IBoldTaxStatementActivity {
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun showError(error: String)
    fun showTaxStatements(result: List<ListItem>)
    fun showPdf(file: File)
}
