/*
 * Shows the user's tax statements as a list and opens a tapped statement as a PDF in another app.
 * onCreate attaches this screen to BoldTaxStatementPresenter and asks it for the statements. The
 * presenter reports back through showTaxStatements, showError or showPdf. Tapping a row sends its
 * BoldTax to the presenter's download method for that subtype. The progress bar is visible from
 * startup and during each download, and each result callback hides it.
 */
package paystub.com.serveture.paystublibrary.ui.paydetails.bold

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.LanguageManager
import java.io.File
import paystub.com.serveture.paystublibrary.R
import paystub.com.serveture.paystublibrary.databinding.ActivityBoldTaxstatementBinding
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1095c
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1099
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4As
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4s
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxW2s
import paystub.com.serveture.paystublibrary.ui.common.adapter.BoldTaxStatementsAdapter
import paystub.com.serveture.paystublibrary.ui.common.adapter.TaxListItemClicked
import paystub.com.serveture.paystublibrary.ui.paylist.PayListAdapter

class BoldTaxStatementActivity : AppCompatActivity(), IBoldTaxStatementActivity {

    var presenter = BoldTaxStatementPresenter()
    /**
     * The click callback picks the presenter method by the runtime subtype of the tapped item, and
     * only T4 and T4A pass the tax year. A subtype not listed matches no branch and does nothing.
     * The activity is passed as the Context used to write the downloaded file.
     */
    private val boldListAdapter =
        BoldTaxStatementsAdapter(object: TaxListItemClicked {
            override fun onBoldTaxClick(boldTax: BoldTax) {
                when (boldTax) {
                    is BoldTaxW2s -> presenter.getBoldPayStubPdfW2s(boldTax.guid(), this@BoldTaxStatementActivity)
                    is BoldTaxT4s -> presenter.getBoldPayStubPdfT4s(boldTax.guid(), boldTax.taxYear, this@BoldTaxStatementActivity)
                    is BoldTaxT4As -> presenter.getBoldPayStubPdfT4As(boldTax.guid(), boldTax.taxYear, this@BoldTaxStatementActivity)
                    is BoldTax1099 -> presenter.getBoldPayStubPdf1099(boldTax.guid(), this@BoldTaxStatementActivity)
                    is BoldTax1095c -> presenter.getBoldPayStubPdf1095c(boldTax.guid(), this@BoldTaxStatementActivity)
                }
            }
        })

    private lateinit var binding: ActivityBoldTaxstatementBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBoldTaxstatementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Stays visible until the presenter's first callback hides it.
        showLoading()

        val toolbar = binding.toolbar
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_chevron_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.title = "Tax Statements"

        // Must come before getTaxStatements, since results reach the screen only through the
        // presenter's screen field and are dropped while it is null.
        presenter.attachScreen(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // This first adapter fills the list only until showTaxStatements swaps in boldListAdapter.
        binding.recyclerView.adapter = PayListAdapter(this, null)
        presenter.getTaxStatements()

    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.INVISIBLE
    }

    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun showError() {
        showError(LanguageManager.getInstance().getString(R.string.reason_no_data))
    }

    /**
     * Only the info text changes; the list keeps whatever adapter it already has.
     */
    override fun showError(error: String) {
        binding.info.visibility = View.VISIBLE
        binding.info.text = error
    }

    override fun showTaxStatements(result: List<ListItem>) {
        hideLoading()
        // An empty result shows the no-data message in place of the list.
        if(!result.isEmpty()) {
            binding.recyclerView.adapter = boldListAdapter
            boldListAdapter.submitList(result)
        }else{
            showError(LanguageManager.getInstance().getString(R.string.reason_no_data))
        }
    }

    override fun showPdf(file: File) {
        hideLoading()
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The authority is the app's package name, so a FileProvider with that authority must
        // cover the file's directory, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this@BoldTaxStatementActivity, DataManager.getContext().packageName, file)
        // Lets the receiving viewer read the content URI without broader file access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/pdf")
        startActivity(intent)
    }
}
