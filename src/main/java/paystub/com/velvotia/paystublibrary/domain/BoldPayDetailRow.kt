package paystub.com.serveture.paystublibrary.domain

/**
 * One section of a paycheck's detail: a title with its total, and the lines that make it up.
 * Whether the lines show is kept here, so a toggle is a copy with [expanded] flipped.
 */
data class BoldPayDetailRow(
    val title: String,
    val sum: String,
    val expanded: Boolean,
    val list: List<SubRow>,
    val type: Type
) {
    /**
     * One line of a section. An empty [firstValue] hides the middle column.
     */
    data class SubRow(val title: String, val firstValue: String, val secondValue: String)

    enum class Type { TAXES, DEDUCTIONS, BENEFITS, HOURS, BANKING }
}
