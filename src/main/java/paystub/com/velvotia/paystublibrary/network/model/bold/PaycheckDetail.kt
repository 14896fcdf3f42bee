package paystub.com.serveture.paystublibrary.network.model.bold

/**
 * One Bold paycheck with its itemised lines, section by section. A missing section is empty.
 */
class PaycheckDetail(
    val paycheck: BoldPaycheck? = null,
    val taxes: List<Line> = emptyList(),
    val deductions: List<Line> = emptyList(),
    val benefits: List<Line> = emptyList(),
    val hours: List<Line> = emptyList(),
    val banking: List<Line> = emptyList()
) {
    /**
     * One line: what it is, the hours it counts (hour lines only) and its amount.
     */
    class Line(
        val description: String? = null,
        val hours: Double? = null,
        val amount: Double? = null
    )
}
