/*
 * Maps each app to its theme style; STAFFMARK reuses the WorkN style.
 */
package paystub.com.serveture.paystublibrary.util

import paystub.com.serveture.paystublibrary.R

enum class AppName(val style: Int) {
    WORKN(R.style.WorkN),
    HD(R.style.HD),
    STAFFMARK(R.style.WorkN),
    SPINDLE(R.style.Spindle)
}
