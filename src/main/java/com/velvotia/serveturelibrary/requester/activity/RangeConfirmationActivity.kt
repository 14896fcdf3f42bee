package com.velvotia.serveturelibrary.requester.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.util.LanguageManager
import java.util.Locale

/**
 * Asks a worker who is out of range of the job whether to check in anyway. Extras: "distance"
 * (miles from the job location), "color" (the buttons' colour) and "request". "Check in" returns
 * RESULT_OK, "Cancel" or back returns RESULT_CANCELED. Layout activity_range_confirmation,
 * inflated without a binding.
 */
class RangeConfirmationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_range_confirmation)

        val distanceMiles = intent.getDoubleExtra("distance", 0.0)
        val color = intent.getIntExtra("color", 0)
        val request = intent.getParcelableExtra<Request>("request")

        (findViewById<View>(R.id.range_confirmation_title) as TextView).text =
                LanguageManager.getInstance().getString(R.string.alert_popup_warning_title)
        val place = request?.jobPosition?.let { " ($it)" } ?: ""
        (findViewById<View>(R.id.range_confirmation_message) as TextView).text = String.format(Locale.US,
                "You are %.1f miles from the job location%s. Do you want to check in anyway?", distanceMiles, place)

        (findViewById<View>(R.id.range_confirmation_check_in) as Button).apply {
            text = LanguageManager.getInstance().getString(R.string.check_in_button)
            if (color != 0) setBackgroundColor(color)
            setOnClickListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        (findViewById<View>(R.id.range_confirmation_cancel) as Button).apply {
            text = LanguageManager.getInstance().getString(R.string.alert_popup_cancel)
            setOnClickListener {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
