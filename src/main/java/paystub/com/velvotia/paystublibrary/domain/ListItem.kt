package paystub.com.serveture.paystublibrary.domain

/**
 * One row of a Bold list (paycheck summary, paycheck detail, tax statements). Each row kind is a
 * data class, so list diffs compare rows by value.
 */
interface ListItem
