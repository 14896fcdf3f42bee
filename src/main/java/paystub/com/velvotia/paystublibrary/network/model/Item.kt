package paystub.com.serveture.paystublibrary.network.model

/**
 * A row of the pay list: a paycheck or a line of text.
 */
interface Item
