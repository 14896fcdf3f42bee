package paystub.com.serveture.paystublibrary.network.model.sm

import paystub.com.velvotia.paystublibrary.network.model.sm.Earning

/**
 * One Staffmark paycheck. As in [Earning], the names are also the JSON keys. Its gross pay and
 * hours are not sent as totals: they are the sums over its [Earnings].
 */
data class SMPayAndHoursItem(
    val CheckDate: String?,
    val NetPay: Double?,
    val TotalTaxes: Double?,
    val TotalDeductions: Double?,
    val Earnings: List<Earning>?
)
