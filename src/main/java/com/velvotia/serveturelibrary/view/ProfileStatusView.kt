package com.velvotia.serveturelibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * The banner about the worker's account: 100 profile under review, 101 profile inactive,
 * 102 notifications turned off. The host decides when it is visible.
 */
class ProfileStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setTextColor(Color.WHITE)
        setBackgroundColor(ColorUtil.getPrimaryColor())
    }

    fun setStatus(status: Int) {
        text = when (status) {
            STATUS_UNDER_REVIEW -> LanguageManager.getInstance().getString(R.string.profile_status_under_review)
            STATUS_INACTIVE -> LanguageManager.getInstance().getString(R.string.profile_status_inactive)
            STATUS_NOTIFICATIONS_OFF -> LanguageManager.getInstance().getString(R.string.profile_status_notifications_off)
            else -> ""
        }
    }

    companion object {
        private const val STATUS_UNDER_REVIEW = 100
        private const val STATUS_INACTIVE = 101
        private const val STATUS_NOTIFICATIONS_OFF = 102
    }
}
