/*
 * One earnings line with current and year-to-date amounts and hours, plus rate.
 */
package paystub.com.velvotia.paystublibrary.network.model.sm

data class Earning(
    val CurrentAmount: Double,
    val CurrentHours: Double,
    val Description: String,
    val Rate: Double,
    val YTDAmount: Double,
    val YTDHours: Double
)
