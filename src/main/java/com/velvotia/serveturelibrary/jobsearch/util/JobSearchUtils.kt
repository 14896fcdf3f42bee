/*
 * Groups stateless Android UI helpers, all reached through the companion object. One paints a
 * horizontal gradient behind the status bar, and two convert between pixels and
 * density-independent pixels. Another maps full US state and Canadian province or territory names
 * to postal abbreviations. The rest show or hide the soft keyboard, and one fades a view in and
 * returns a Completable. None of the helpers share state: each reads what it needs from the
 * Activity, Context or View passed in.
 */
package com.velvotia.serveturelibrary.jobsearch.util

import android.app.Activity
import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

class JobSearchUtils {
    companion object {

        /**
         * Paints the window background with a left-to-right gradient across colors. A transparent
         * status bar then lets that gradient show behind the system icons.
         */
        fun setStatusBarGradient(activity: Activity, colors: IntArray) {
            val window: Window = activity.window
            val background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            // The window must draw system bar backgrounds, and translucent status must be cleared,
            // or the platform ignores the statusBarColor set below.
            window.setFlags(
                FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            window.clearFlags(FLAG_TRANSLUCENT_STATUS)
            // A transparent status bar color lets the gradient background set on the next line
            // show through.
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            window.setBackgroundDrawable(background)

        }

        /**
         * Divides by the display density. For example, 300 px at density 3.0 gives 100 dp.
         */
        fun dpFromPx(context: Context, px: Float): Float {
            return px / context.resources.displayMetrics.density
        }

        /**
         * Does the inverse of dpFromPx by multiplying. For example, 16 dp at density 2.0 gives 32
         * px.
         */
        fun pxFromDp(context: Context, dp: Float): Float {
            return dp * context.resources.displayMetrics.density
        }


        /**
         * Matching is exact and case-sensitive on the full English name. It covers the 50 US
         * states and the 13 Canadian provinces and territories. For example, "New York" gives "NY"
         * and "Yukon" gives "YT", while "new york" or "NY" match no case.
         */
        fun getStateAbbreviation(stateName: String): String? {
            when (stateName) {
                "Alabama" -> {
                    return "AL"
                }
                "Alaska" -> {
                    return "AK"
                }
                "Arizona" -> {
                    return "AZ"
                }
                "Arkansas" -> {
                    return "AR"
                }
                "California" -> {
                    return "CA"
                }
                "Colorado" -> {
                    return "CO"
                }
                "Connecticut" -> {
                    return "CT"
                }
                "Delaware" -> {
                    return "DE"
                }
                "Florida" -> {
                    return "FL"
                }
                "Georgia" -> {
                    return "GA"
                }
                "Hawaii" -> {
                    return "HI"
                }
                "Idaho" -> {
                    return "ID"
                }
                "Illinois" -> {
                    return "IL"
                }
                "Indiana" -> {
                    return "IN"
                }
                "Iowa" -> {
                    return "IA"
                }
                "Kansas" -> {
                    return "KS"
                }
                "Kentucky" -> {
                    return "KY"
                }
                "Louisiana" -> {
                    return "LA"
                }
                "Maine" -> {
                    return "ME"
                }
                "Maryland" -> {
                    return "MD"
                }
                "Massachusetts" -> {
                    return "MA"
                }
                "Michigan" -> {
                    return "MI"
                }
                "Minnesota" -> {
                    return "MN"
                }
                "Mississippi" -> {
                    return "MS"
                }
                "Missouri" -> {
                    return "MO"
                }
                "Montana" -> {
                    return "MT"
                }
                "Nebraska" -> {
                    return "NE"
                }
                "Nevada" -> {
                    return "NV"
                }
                "New Hampshire" -> {
                    return "NH"
                }
                "New Jersey" -> {
                    return "NJ"
                }
                "New Mexico" -> {
                    return "NM"
                }
                "New York" -> {
                    return "NY"
                }
                "North Carolina" -> {
                    return "NC"
                }
                "North Dakota" -> {
                    return "ND"
                }
                "Ohio" -> {
                    return "OH"
                }
                "Oklahoma" -> {
                    return "OK"
                }
                "Oregon" -> {
                    return "OR"
                }
                "Pennsylvania" -> {
                    return "PA"
                }
                "Rhode Island" -> {
                    return "RI"
                }
                "South Carolina" -> {
                    return "SC"
                }
                "South Dakota" -> {
                    return "SD"
                }
                "Tennessee" -> {
                    return "TN"
                }
                "Texas" -> {
                    return "TX"
                }
                "Utah" -> {
                    return "UT"
                }
                "Vermont" -> {
                    return "VT"
                }
                "Virginia" -> {
                    return "VA"
                }
                "Washington" -> {
                    return "WA"
                }
                "West Virginia" -> {
                    return "WV"
                }
                "Wisconsin" -> {
                    return "WI"
                }
                "Wyoming" -> {
                    return "WY"
                }
                "Alberta" -> {
                    return "AB"
                }
                "British Columbia" -> {
                    return "BC"
                }
                "Manitoba" -> {
                    return "MB"
                }
                "New Brunswick" -> {
                    return "NB"
                }
                "Newfoundland and Labrador" -> {
                    return "NL"
                }
                "Northwest Territories" -> {
                    return "NT"
                }
                "Nova Scotia" -> {
                    return "NS"
                }
                "Nunavut" -> {
                    return "NU"
                }
                "Ontario" -> {
                    return "ON"
                }
                "Prince Edward Island" -> {
                    return "PE"
                }
                "Quebec" -> {
                    return "QC"
                }
                "Saskatchewan" -> {
                    return "SK"
                }
                "Yukon" -> {
                    return "YT"
                }
            }
            // Reached for any name that has no case above. Callers must handle the null.
            return null
        }

        fun showKeyBoard(activity: Activity) {
            val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // A SHOW_FORCED toggle shows the keyboard when it is hidden but hides it when it is
            // already showing. A forced show stays up until it is hidden explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        fun hideKeyboard(view: View?, activity: Activity?) {
            // The activity must be non-null. A null activity gives a null service, and the
            // non-null cast rejects it with an exception.
            val imm = activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }

        /**
         * Behaves like the View.fadeIn extension. Nothing animates until the returned Completable
         * is subscribed, and it completes from the animator's end action once alpha reaches 1.
         */
        fun fadeIn(duration: Long, view: View): Completable {
            return CompletableSubject.create().let { subject ->
                subject.doOnSubscribe {
                    // Alpha animates from its current value. A view already at alpha 1 therefore
                    // completes after the duration with no visible change.
                    ViewCompat.animate(view)
                        .setDuration(duration)
                        .alpha(1f)
                        .withEndAction { subject.onComplete() }
                }
            }
        }
    }
}
