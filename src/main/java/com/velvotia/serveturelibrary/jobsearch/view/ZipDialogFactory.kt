package com.velvotia.serveturelibrary.jobsearch.view

import android.app.Activity
import android.location.Geocoder
import android.location.Location
import androidx.appcompat.app.AlertDialog
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.JsDialogZipCodeBinding
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.getLocation
import java.util.Locale

/**
 * Asks for a zip code when the user's location is unknown.
 */
object ZipDialogFactory {

    /**
     * Shows the dialog: title on top, label above the field and hint inside it. A zip code is
     * looked up with geocoder (a new one when null) and reported with its location; an empty or
     * invalid entry, Cancel and dismissing the dialog all reject.
     */
    fun createZipDialog(
            activity: Activity,
            geocoder: Geocoder?,
            title: String,
            hint: String,
            label: String,
            listener: ZipDialogListener
    ): AlertDialog {
        val binding = JsDialogZipCodeBinding.inflate(activity.layoutInflater)
        binding.etZipCode.hint = hint
        val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(label)
                .setView(binding.root)
                .setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK)) { _, _ ->
                    val text = binding.etZipCode.text.toString().trim()
                    val zip = text.toIntOrNull()
                    if (zip == null || zip <= 0) {
                        listener.rejectZipCode()
                    } else {
                        listener.onZipProvided(locate(geocoder ?: Geocoder(activity, Locale.getDefault()), text), zip)
                    }
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> listener.rejectZipCode() }
                .setOnCancelListener { listener.rejectZipCode() }
                .create()
        dialog.show()
        return dialog
    }

    private fun locate(geocoder: Geocoder, zip: String): Location? = try {
        @Suppress("DEPRECATION")
        geocoder.getFromLocationName(zip, 1)?.firstOrNull()?.let { getLocation(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
