@file:JvmName("ExtensionsKt")

package com.velvotia.serveturelibrary.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.squareup.picasso.Picasso
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

//region Context

fun Context.permissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

@JvmName("permissionGrantedFor")
fun permissionGranted(context: Context, permission: String): Boolean = context.permissionGranted(permission)

/**
 * Screen width and height in pixels.
 */
fun Context.getScreenSize(): Pair<Float, Float> =
    resources.displayMetrics.let { Pair(it.widthPixels.toFloat(), it.heightPixels.toFloat()) }

/**
 * Registers for the results that fragments of this activity send under the request key.
 */
fun FragmentActivity.setFragmentResultListener(requestKey: String, listener: (String, Bundle) -> Unit) {
    supportFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle -> listener(key, bundle) }
}

@JvmName("setFragmentResultListenerFor")
fun setFragmentResultListener(activity: FragmentActivity, requestKey: String, listener: (String, Bundle) -> Unit) =
    activity.setFragmentResultListener(requestKey, listener)
//endregion

//region Views
infix fun View.visibleIf(predicate: () -> Boolean) {
    visibility = if (predicate()) View.VISIBLE else View.GONE
}

fun Boolean.asVisibility(): Int = if (this) View.VISIBLE else View.GONE

@JvmName("asVisibilityOf")
fun asVisibility(visible: Boolean): Int = visible.asVisibility()

fun EditText.setMaxLengthFilter(maxLength: Int) {
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

/**
 * Loads the image at url; the placeholder shows while loading and when there is no url.
 */
fun ImageView.loadUrl(url: String?, @DrawableRes placeholder: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(placeholder)
    } else {
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(this)
    }
}
//endregion

//region Timesheet texts

/**
 * Sets the text, or "-" when there is none.
 */
fun TextView.verifySetText(text: String?) {
    this.text = if (text.isNullOrEmpty()) "-" else text
}

@JvmName("verifySetTextOn")
fun verifySetText(textView: TextView, text: String?) = textView.verifySetText(text)

/**
 * 510 minutes show as "8 hrs 30 mins"; null shows "-".
 */
fun formatHoursAndMinutes(textView: TextView, minutes: Int?) {
    textView.text = minutes?.let { "${it / 60} hrs ${it % 60} mins" } ?: "-"
}

/**
 * 510 minutes show as "8h 30m"; null shows "-".
 */
fun TextView.formatHoursAndMinutesShorter(minutes: Int?) {
    text = minutes?.let { "${it / 60}h ${it % 60}m" } ?: "-"
}

/**
 * A break under an hour shows as "30 min", a longer one as "1h 15m"; null shows "-".
 */
fun TextView.formatBreakHoursAndMinutes(minutes: Int?) {
    text = minutes?.let { if (it < 60) "$it min" else "${it / 60}h ${it % 60}m" } ?: "-"
}

/**
 * Shows a date read with inPattern in outPattern; a date that does not parse is shown as given.
 */
fun TextView.formatDate(date: String, outPattern: String, inPattern: String) {
    text = try {
        SimpleDateFormat(inPattern, Locale.getDefault()).parse(date)
            ?.let { SimpleDateFormat(outPattern, Locale.getDefault()).format(it) } ?: date
    } catch (e: ParseException) {
        date
    }
}

@JvmName("formatDateOn")
fun formatDate(textView: TextView, date: String, outPattern: String, inPattern: String) =
    textView.formatDate(date, outPattern, inPattern)
//endregion

//region Strings and dates

/**
 * Removes accents: "Bogotá" gives "Bogota".
 */
fun String.unaccent(): String = Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

/**
 * Parses the text with the Joda pattern, or gives null when it does not match.
 */
fun String.toDate(pattern: String): DateTime? = try {
    DateTimeFormat.forPattern(pattern).parseDateTime(this)
} catch (e: IllegalArgumentException) {
    null
}

/** A job search item's date, e.g. "Mar 07, 2025". */
fun getSearchItemDisplayDate(dateTime: DateTime): String = dateTime.toString("MMM dd, yyyy")

/** A job search item's time, e.g. "09:30 AM". */
fun getSearchItemDisplayTime(dateTime: DateTime): String = dateTime.toString("hh:mm a")
//endregion
