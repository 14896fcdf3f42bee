package paystub.com.serveture.paystublibrary.network.model.bold

import java.text.NumberFormat
import java.util.Locale

import org.joda.time.LocalDate

/**
 * One Bold paycheck summary. The `_2` getters give the amounts as dollar text, a missing amount
 * as $0.00.
 */
class BoldPaycheck(
    val paymentCheckGuid: String? = null,
    val checkDate: String? = null,
    val grossAmount: Double? = null,
    val netAmount: Double? = null,
    val totalTaxes: Double? = null,
    val totalDeductions: Double? = null,
    val totalHours: Double = 0.0
) {

    /**
     * [checkDate] ("yyyy-MM-dd", a time part ignored) as MM/dd/yyyy.
     */
    val dateFormatted: String?
        get() = checkDate?.let { LocalDate.parse(it.take(10)).toString("MM/dd/yyyy") }

    fun getGrossAmount_2(): String = dollars(grossAmount)

    fun getTotalTaxes_2(): String = dollars(totalTaxes)

    fun getTotalDeductions_2(): String = dollars(totalDeductions)

    fun getNetAmount_2(): String = dollars(netAmount)

    private fun dollars(amount: Double?): String =
        NumberFormat.getCurrencyInstance(Locale.US).format(amount ?: 0.0)
}
