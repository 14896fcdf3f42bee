/*
 * One employer-paid benefit line with current and year-to-date amounts, both non-null.
 */
package paystub.com.velvotia.paystublibrary.network.model.sm

data class EmployerPaidBenefit(
    val CurrentAmount: Double,
    val Description: String,
    val YTDAmount: Double
)
