package paystub.com.serveture.paystublibrary.network

import io.reactivex.Observable

import java.util.HashMap

import paystub.com.serveture.paystublibrary.network.model.DeliveryCodeResponse
import paystub.com.serveture.paystublibrary.network.model.PayCheck
import paystub.com.serveture.paystublibrary.network.model.PayHoursConfig
import paystub.com.serveture.paystublibrary.network.model.PayListResponse
import paystub.com.serveture.paystublibrary.network.model.PayrollSetup
import paystub.com.serveture.paystublibrary.network.model.bold.Bold2TokenResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheck
import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheckResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1095cResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1099sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4AsResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxW2sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.PaycheckDetail
import paystub.com.serveture.paystublibrary.network.model.bold.PaycheckResponseDefault
import paystub.com.serveture.paystublibrary.network.model.sm.SMPayAndHours
import paystub.com.serveture.paystublibrary.network.model.sm.SMPayAndHoursParams

/**
 * This class exposes the methods from the network layer for
 * access to the main application.
 */
class Server {
    /**
     * Stays unset until createService runs, and any apiService call before that throws
     * UninitializedPropertyAccessException. The same rule holds for each service below and its own
     * create method.
     */
    private lateinit var apiService: ApiService

    private lateinit var smApiService: SMApiService

    private lateinit var boldApiService: BoldApiService

    private lateinit var bold2ApiService: Bold2ApiService

    private lateinit var boldWorknApiService: BoldApiWorkNProxyService

    /**
     * This method will initialize the service.
     */
    fun createService() {
        // Calling this again replaces the service held here, so later calls use the new one.
        apiService = ApiService.create()
    }

    /**
     * This method will initialize the service.
     */
    fun createSMService() {
        smApiService = SMApiService.create()
    }

    /**
     * This method will initialize the service.
     */
    fun createBold2AService() {
        bold2ApiService = Bold2ApiService.create()
    }

    /**
     * This method will initialize the service.
     */
    fun createBoldApiWorkNServices() {
        boldWorknApiService = BoldApiWorkNProxyService.create()
    }

    /**
     * This method will initialize the service.
     */
    fun createBoldService() {
        boldApiService = BoldApiService.create()
    }

    companion object {
        /**
         * Created eagerly with the companion, so getInstance() always returns this same object and
         * every caller shares the services set up through it.
         */
        private val INSTANCE = Server()
        fun getInstance(): Server {
            return INSTANCE
        }
    }

    /**
     * This call is used to get all the required header
     * information to make your call.
     *
     * @return The config data needed to make a call to Avionte.
     */
    fun getBoldAuthTokenHeaderInfo(): Observable<PayHoursConfig> {
        // Requires createBoldApiWorkNServices first. The boldPayAnyHours properties below use the
        // same service and call it on every read, so nothing is cached between reads.
        return boldWorknApiService.getAvionteHeader()
    }

    /**
     * This returns the paychecks and paid hours of the user.
     *
     * @return callback for network results.
     */
    val boldPayAnyHours: Observable<PaycheckResponseDefault>
        get() = boldWorknApiService.getBoldPayAnyHours()

    /**
     * This returns the 1095-C tax documents of the user.
     *
     * @return callback for network results.
     */
    val boldPayAnyHours1095C: Observable<BoldTax1095cResponse>
        get() = boldWorknApiService.getBoldPayAnyHours1095C()

    /**
     * This returns the 1099 tax documents of the user.
     *
     * @return callback for network results.
     */
    val boldPayAnyHours1099: Observable<BoldTax1099sResponse>
        get() = boldWorknApiService.getBoldPayAnyHours1099()

    /**
     * This returns the T4A tax documents of the user.
     *
     * @return callback for network results.
     */
    val boldPayAnyHoursT4A: Observable<BoldTaxT4AsResponse>
        get() = boldWorknApiService.getBoldPayAnyHoursT4A()

    /**
     * This returns the T4 tax documents of the user.
     *
     * @return callback for network results.
     */
    val boldPayAnyHoursT4s: Observable<BoldTaxT4sResponse>
        get() = boldWorknApiService.getBoldPayAnyHoursT4s()

    /**
     * This returns the W-2 tax documents of the user.
     *
     * @return callback for network results.
     */
    val boldPayAnyHoursW2: Observable<BoldTaxW2sResponse>
        get() = boldWorknApiService.getBoldPayAnyHoursW2()

    /**
     * This takes in a payment check guid which is attained from the paycheck call [getBoldPayAnyHours]
     * to get more details about the specific paycheck.
     *
     * @param paymentCheckGuid
     * @return callback for network results.
     */
    fun getBoldPaycheckDetails(paymentCheckGuid: String): Observable<PaycheckDetail> {
        return boldWorknApiService.getBoldPaycheckDetails(paymentCheckGuid)
    }

    /**
     * This takes in an employee id and returns all the paycheck data
     * associated to that employee.
     *
     * @return callback for network results.
     */
    fun getPaychecks(employeeId: String): Observable<PayListResponse> {
        // The string id is parsed here, so "1024" becomes 1024L. An empty or non-numeric id throws
        // NumberFormatException at call time, before any observable is returned, so a subscriber's
        // error handler never sees it.
        return apiService.getPayCheckList(employeeId.toLong())
    }

    /**
     * This will take in a paycheck id and return all details regarding
     * the paycheck.
     *
     * @param employeeId
     * @param payCheckId
     * @return callback for network results.
     */
    fun getPaycheckDetails(employeeId: String, payCheckId: Long): Observable<PayCheck> {
        // Same parsing rule as getPaychecks: a non-numeric employeeId throws here, synchronously,
        // while payCheckId is already a Long and passes through unchanged.
        return apiService.getPayCheckDetails(employeeId.toLong(), payCheckId)
    }

    /**
     * This will take in employee id and return the
     * pay schedule and dates.
     *
     * @param employeeId
     * @return callback for network results.
     */
    fun getPayrollSetup(employeeId: Long): Observable<PayrollSetup> {
        return apiService.getPayrollSetup(employeeId)
    }

    /**
     * This method will get all the paycheck delivery codes types
     * provided by the API.
     *
     * @return callback for network results.
     */
    fun getPaycheckDeliveryCodes(): Observable<DeliveryCodeResponse> {
        return apiService.getPaycheckDeliveryCodes()
    }

    /**
     * This gets the SM pay and hours based on the passed in params.
     *
     * @param eRecruitId
     * @param numberOfWeeks
     * @return callback for network results.
     */
    fun getSMPayAndHours(eRecruitId: Long, numberOfWeeks: Int): Observable<SMPayAndHours> {
        // The id and week count are wrapped into one SMPayAndHoursParams. No range check happens
        // here, so zero or negative weeks reach the service unchanged.
        return smApiService.getSMPayAnyHours(SMPayAndHoursParams(eRecruitId, numberOfWeeks))
    }

    /**
     * This takes in all the needed information to get a paycheck PDF.
     *
     * @param paymentCheckGuid
     * @return callback for network results.
     */
    fun getBoldPayStubPdf(applicantId: String, paymentCheckGuid: String): Observable<String> {
        // Requires createBoldService first. The PDF result comes back typed as a String, as do the
        // other PDF calls below.
        return boldApiService.getBoldPayStubPdf(applicantId, paymentCheckGuid)
    }

    /**
     * This takes in all the needed information to get a W-2 PDF.
     *
     * @param w2guid
     * @return callback for network results.
     */
    fun getBoldPayStubPdfW2s(applicantId: String, w2guid: String): Observable<String> {
        return boldApiService.getBoldPayStubPdfW2s(applicantId, w2guid)
    }

    /**
     * This takes in all the needed information to get a T4 PDF.
     *
     * @param supplierGuid
     * @param yearId
     * @return callback for network results.
     */
    fun getBoldPayStubPdfT4s(applicantId: String, supplierGuid: String, yearId: Int): Observable<String> {
        return boldApiService.getBoldPayStubPdfT4s(applicantId, supplierGuid, yearId)
    }

    /**
     * This takes in all the needed information to get a T4A PDF.
     *
     * @param supplierGuid
     * @param yearId
     * @return callback for network results.
     */
    fun getBoldPayStubPdfT4As(applicantId: String, supplierGuid: String, yearId: Int): Observable<String> {
        return boldApiService.getBoldPayStubPdfT4As(applicantId, supplierGuid, yearId)
    }

    /**
     * This takes in all the needed information to get a 1099 PDF.
     *
     * @param quarterGuid
     * @return callback for network results.
     */
    fun getBoldPayStubPdf1099(applicantId: String, quarterGuid: String): Observable<String> {
        return boldApiService.getBoldPayStubPdf1099(applicantId, quarterGuid)
    }

    /**
     * This takes in all the needed information to get a 1095-C PDF.
     *
     * @param form1095cId
     * @return callback for network results.
     */
    fun getBoldPayStubPdf1095c(applicantId: String, form1095cId: String): Observable<String> {
        return boldApiService.getBoldPayStubPdf1095c(applicantId, form1095cId)
    }

    /**
     * Passes the login map to bold2ApiService as given, with no keys added or checked. It requires
     * createBold2AService first.
     */
    fun getBoldAuthToken2(loginRequest: HashMap<String, Any>): Observable<Bold2TokenResponse> {
        return bold2ApiService.login(loginRequest)
    }

    /**
     * Requires createBold2AService first, like the detail call below.
     */
    fun getBold2PayAnyHours(applicantId: String): Observable<BoldPaycheckResponse> {
        return bold2ApiService.getBold2PayChecks(applicantId)
    }

    /**
     * Both the applicant id and check id are passed through as strings without parsing, so no
     * number format error can arise here.
     */
    fun getBold2PaycheckDetail(applicantId: String, checkId: String): Observable<BoldPaycheck> {
        return bold2ApiService.getBold2PayCheckDetails(applicantId, checkId)
    }
}
