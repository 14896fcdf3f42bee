/*
 * Keeps shared settings and credentials in one process-wide object that callers set and read
 * through getInstance.
 */
package paystub.com.serveture.paystublibrary.util

class DataManager {
    companion object {
        /**
         * Created eagerly, so getInstance always returns this one object.
         */
        private val instance: DataManager = DataManager()
        fun getInstance(): DataManager = instance
    }
    var partnerId: Int? = null
    var employeeId: String? = null
    var tenant: String? = null
    var subscriptionKey: String? = null
    var loginToken: String? = null
    var authToken: String? = null
    var baseURL: String? = null
    var baseURLForTax: String? = null
    var workNbaseURL: String? = null
    var authHeaderName: String? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var currentApp: AppName
    var taxStatementsVisibility: Boolean = true
    var payStatementsVisibility: Boolean = true
}
