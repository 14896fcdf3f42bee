package paystub.com.serveture.paystublibrary.network.model.sm

/**
 * Body of the Staffmark pay-and-hours call: whose pay, and how many weeks back.
 */
data class SMPayAndHoursParams(
    val eRecruitId: Long,
    val numberOfWeeks: Int
)
