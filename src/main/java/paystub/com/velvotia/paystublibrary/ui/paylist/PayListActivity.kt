package paystub.com.velvotia.paystublibrary.ui.paylist

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.Menu
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvotia.serveturelibrary.model.prism.PrismResponse
import com.velvotia.serveturelibrary.util.LanguageManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.NumberFormat
import java.util.Locale

import paystub.com.serveture.paystublibrary.R
import paystub.com.serveture.paystublibrary.databinding.ActivityBoldTaxstatementBinding
import paystub.com.serveture.paystublibrary.domain.BoldPayDetailRow
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.PayCheckDetailRowItem
import paystub.com.serveture.paystublibrary.domain.PayCheckListHeaderItem
import paystub.com.serveture.paystublibrary.domain.PayCheckListRowItem
import paystub.com.serveture.paystublibrary.network.Server
import paystub.com.serveture.paystublibrary.network.model.PayCheck
import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheck
import paystub.com.serveture.paystublibrary.network.model.bold.PaycheckDetail
import paystub.com.serveture.paystublibrary.network.model.sm.SMPayAndHoursItem
import paystub.com.serveture.paystublibrary.ui.common.adapter.BoldPayCheckListAdapter
import paystub.com.serveture.paystublibrary.ui.common.adapter.SummaryListItemClicked
import paystub.com.serveture.paystublibrary.ui.paydetails.bold.BoldTaxStatementActivity
import paystub.com.serveture.paystublibrary.ui.paylist.PayListAdapter
import paystub.com.serveture.paystublibrary.util.AppName
import paystub.com.serveture.paystublibrary.util.DataManager

/**
 * Pay & Hours, the pay-stub library's entry screen. The extras pick the source:
 * - `bold_response` (the Bold partner's info map): Bold paychecks through the WorkN proxy; a tap
 *   opens a paycheck's detail (with its PDF pay stub), and the toolbar leads to tax statements;
 * - `app_name` STAFFMARK with `url`, `authtoken`, `ext_epmloyee_id`: Staffmark pay and hours;
 * - `url`, `authtoken`, `ext_epmloyee_id` alone: the paychecks of the TempWorks-style pay API;
 * - `prism_response`: the pay dates Prism sent, with their hours and gross pay.
 * Any other start shows that there is no data.
 */
class PayListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBoldTaxstatementBinding

    private val server = Server.getInstance()
    private val dataManager = DataManager.getInstance()
    private val disposables = CompositeDisposable()

    private val boldAdapter = BoldPayCheckListAdapter(object : SummaryListItemClicked {
        override fun onClick(paycheck: BoldPaycheck) {
            loadBoldDetail(paycheck)
        }
    })

    /**
     * The Bold paycheck list, shown again when back leaves a paycheck's detail.
     */
    private var boldSummary: List<ListItem> = emptyList()

    private val backToSummary = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            showBoldSummary()
        }
    }

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // The adapters read the app from DataManager, and its style themes the screen.
        val appName = intent.getStringExtra(EXTRA_APP_NAME)?.let { AppName.valueOf(it) } ?: AppName.WORKN
        dataManager.currentApp = appName
        setTheme(appName.style)
        super.onCreate(savedInstanceState)
        binding = ActivityBoldTaxstatementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = binding.toolbar
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_chevron_back)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        toolbar.title = "Pay & Hours"
        onBackPressedDispatcher.addCallback(this, backToSummary)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val boldResponse = intent.getSerializableExtra(EXTRA_BOLD_RESPONSE) as? Map<*, *>
        val prismResponse = intent.getSerializableExtra(EXTRA_PRISM_RESPONSE) as? PrismResponse
        when {
            boldResponse != null -> loadBold(boldResponse)
            prismResponse != null -> showPaychecks(prismResponse.payAndHours.orEmpty()
                .map { PayCheck(checkDate = it.payDate, grossPay = it.gross, totalHours = it.hours) })
            !intent.hasExtra(EXTRA_URL) -> showError()
            appName == AppName.STAFFMARK -> loadStaffmark()
            else -> loadPaychecks()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
    //endregion

    //region Bold
    /**
     * Signs in to the WorkN proxy with the partner's info, gets the Avionte headers and base URL
     * from it, then loads the paychecks.
     */
    private fun loadBold(partnerInfo: Map<*, *>) {
        dataManager.loginToken = partnerInfo[KEY_LOGIN_TOKEN]?.toString()
        dataManager.workNbaseURL = partnerInfo[KEY_WORKN_BASEURL]?.toString()
        dataManager.employeeId = partnerInfo[KEY_EXT_EMPLOYEE_ID]?.toString()
        server.createBoldApiWorkNServices()

        showLoading()
        execute(server.getBoldAuthTokenHeaderInfo()) { config ->
            dataManager.tenant = config.headers?.tenant
            dataManager.authToken = config.headers?.authorization
            dataManager.subscriptionKey = config.headers?.subscriptionKey
            dataManager.baseURL = config.baseUrl
            server.createBoldService()

            if (dataManager.taxStatementsVisibility) {
                binding.toolbar.menu.add(Menu.NONE, MENU_TAX_STATEMENTS, Menu.NONE, "Tax Statements")
                    .setOnMenuItemClickListener {
                        startActivity(Intent(this, BoldTaxStatementActivity::class.java))
                        true
                    }
            }
            if (dataManager.payStatementsVisibility) {
                execute(server.boldPayAnyHours) { showBoldPaychecks(it.results) }
            } else {
                hideLoading()
            }
        }
    }

    /**
     * The newest paycheck as the header card, the older ones as rows.
     */
    private fun showBoldPaychecks(paychecks: List<BoldPaycheck>) {
        hideLoading()
        if (paychecks.isEmpty()) {
            showError()
            return
        }
        boldSummary = listOf(PayCheckListHeaderItem(paychecks.first(), minified = false)) +
                paychecks.drop(1).map { PayCheckListRowItem(it) }
        binding.recyclerView.adapter = boldAdapter
        showBoldSummary()
    }

    private fun showBoldSummary() {
        backToSummary.isEnabled = false
        binding.toolbar.menu.removeItem(MENU_PAY_STUB)
        boldAdapter.submitList(boldSummary)
    }

    private fun loadBoldDetail(paycheck: BoldPaycheck) {
        showLoading()
        execute(server.getBoldPaycheckDetails(paycheck.paymentCheckGuid ?: "")) { detail ->
            hideLoading()
            showBoldDetail(detail.paycheck ?: paycheck, detail)
        }
    }

    /**
     * The paycheck as a card without arrow, then one closed section per non-empty kind of line.
     */
    private fun showBoldDetail(paycheck: BoldPaycheck, detail: PaycheckDetail) {
        val rows = listOf(
            section("Taxes", detail.taxes, BoldPayDetailRow.Type.TAXES),
            section("Deductions", detail.deductions, BoldPayDetailRow.Type.DEDUCTIONS),
            section("Benefits", detail.benefits, BoldPayDetailRow.Type.BENEFITS),
            section("Hours", detail.hours, BoldPayDetailRow.Type.HOURS),
            section("Banking", detail.banking, BoldPayDetailRow.Type.BANKING)
        ).filterNotNull()

        backToSummary.isEnabled = true
        binding.toolbar.menu.add(Menu.NONE, MENU_PAY_STUB, Menu.NONE, "Pay Stub")
            .setOnMenuItemClickListener {
                openPayStub(paycheck)
                true
            }
        boldAdapter.submitList(listOf(PayCheckListHeaderItem(paycheck, minified = true)) + rows)
    }

    /**
     * A section's sum is its hours for HOURS and its amount otherwise.
     */
    private fun section(title: String, lines: List<PaycheckDetail.Line>, type: BoldPayDetailRow.Type): PayCheckDetailRowItem? {
        if (lines.isEmpty()) {
            return null
        }
        val sum = if (type == BoldPayDetailRow.Type.HOURS) {
            String.format("%.2f", lines.sumOf { it.hours ?: 0.0 })
        } else {
            dollars(lines.sumOf { it.amount ?: 0.0 })
        }
        val subRows = lines.map { line ->
            BoldPayDetailRow.SubRow(
                title = line.description ?: "",
                firstValue = line.hours?.let { String.format("%.2f", it) } ?: "",
                secondValue = dollars(line.amount ?: 0.0)
            )
        }
        return PayCheckDetailRowItem(BoldPayDetailRow(title, sum, false, subRows, type))
    }

    /**
     * Fetches the paycheck's PDF (Base64), saves it under Downloads and hands it to a PDF viewer.
     */
    private fun openPayStub(paycheck: BoldPaycheck) {
        showLoading()
        val call = server.getBoldPayStubPdf(dataManager.employeeId.toString(), paycheck.paymentCheckGuid ?: "")
        execute(call) { base64 ->
            hideLoading()
            val file = File.createTempFile("paystub", ".pdf", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
            file.writeBytes(Base64.decode(base64, Base64.DEFAULT))
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(FileProvider.getUriForFile(this, packageName, file), "application/pdf")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        }
    }
    //endregion

    //region Staffmark and TempWorks
    private fun loadStaffmark() {
        takeCredentials()
        server.createSMService()

        showLoading()
        // Deferred, so an employee id that is not a number ends in the error path.
        val call = Observable.defer { server.getSMPayAndHours(dataManager.employeeId.orEmpty().toLong(), NUMBER_OF_WEEKS) }
        execute(call) { items -> showPaychecks(items.map { it.toPayCheck() }) }
    }

    private fun loadPaychecks() {
        takeCredentials()
        server.createService()

        showLoading()
        val call = Observable.defer { server.getPaychecks(dataManager.employeeId.orEmpty()) }
        execute(call) { response -> showPaychecks(response.data.orEmpty()) }
    }

    private fun takeCredentials() {
        dataManager.baseURL = intent.getStringExtra(EXTRA_URL)
        dataManager.authToken = intent.getStringExtra(EXTRA_AUTH_TOKEN)
        dataManager.employeeId = intent.getStringExtra(EXTRA_EMPLOYEE_ID)
    }

    private fun showPaychecks(paychecks: List<PayCheck>) {
        hideLoading()
        if (paychecks.isEmpty()) {
            showError()
            return
        }
        val adapter = PayListAdapter(this, null)
        binding.recyclerView.adapter = adapter
        adapter.setItems(paychecks)
    }

    /**
     * Gross pay and hours are the sums of the check's current earnings.
     */
    private fun SMPayAndHoursItem.toPayCheck(): PayCheck {
        val earnings = Earnings.orEmpty()
        return PayCheck(
            checkDate = CheckDate,
            grossPay = earnings.sumOf { it.CurrentAmount },
            netPay = NetPay,
            totalEmployeeTaxAmountWithheld = TotalTaxes,
            totalAdjustmentAmountWithheld = TotalDeductions,
            totalHours = earnings.sumOf { it.CurrentHours }
        )
    }
    //endregion

    //region Screen state
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.INVISIBLE
    }

    private fun showError() {
        hideLoading()
        binding.info.visibility = View.VISIBLE
        binding.info.text = LanguageManager.getInstance().getString(R.string.reason_no_data)
    }

    /**
     * Runs the call off the main thread and delivers on it. Any failure shows the no-data message.
     */
    private fun <T : Any> execute(call: Observable<T>, onSuccess: (T) -> Unit) {
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { showError() })
        )
    }

    private fun dollars(amount: Double): String = NumberFormat.getCurrencyInstance(Locale.US).format(amount)
    //endregion

    companion object {
        private const val EXTRA_APP_NAME = "app_name"
        private const val EXTRA_AUTH_TOKEN = "authtoken"
        private const val EXTRA_URL = "url"
        private const val EXTRA_EMPLOYEE_ID = "ext_epmloyee_id"
        private const val EXTRA_BOLD_RESPONSE = "bold_response"
        private const val EXTRA_PRISM_RESPONSE = "prism_response"

        private const val KEY_LOGIN_TOKEN = "login_token"
        private const val KEY_WORKN_BASEURL = "workn_baseurl"
        private const val KEY_EXT_EMPLOYEE_ID = "ext_employee_id"

        private const val MENU_TAX_STATEMENTS = 1
        private const val MENU_PAY_STUB = 2

        /** Staffmark pay and hours cover the last year. */
        private const val NUMBER_OF_WEEKS = 52
    }
}
