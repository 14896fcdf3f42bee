package paystub.com.serveture.paystublibrary.ui.widget

/**
 * The number with exactly two decimals, e.g. 1234.5 as "1234.50". The decimal separator follows
 * the device locale.
 */
fun Double.formatTwoDecimals(): String = String.format("%.2f", this)
