package paystub.com.serveture.paystublibrary.network.model

import org.joda.time.LocalDate

/**
 * One paycheck. Gson fills the fields by these names; every one may be missing.
 */
class PayCheck(
    val checkDate: String? = null,
    val grossPay: Double? = null,
    val netPay: Double? = null,
    val totalEmployeeTaxAmountWithheld: Double? = null,
    val totalAdjustmentAmountWithheld: Double? = null,
    val totalHours: Double? = null,
    val description: String? = null
) : Item {

    /**
     * The day of [checkDate], which comes as "yyyy-MM-dd" with or without a time after it.
     */
    val localCheckDate: LocalDate?
        get() = checkDate?.let { LocalDate.parse(it.take(10)) }
}
