/*
 * Wraps an inflated layout holding a request button. The button label is either given by the
 * caller or built from a localized string filled with the configured profession. Click listeners
 * set on this view are passed on to that button.
 */
package com.velvotia.serveturelibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.LanguageManager

class UserLocationIndicator : FrameLayout {

    private var requestButton: TextView? = null

    @JvmOverloads
    constructor(context: Context, buttonText: String? = null) : super(context) {
        init(buttonText)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(null)
    }

    private fun init(buttonText: String?) {
        val text = buttonText ?: LanguageManager.getInstance().getString(R.string.reguest_button,
            Config.getInstance().keyProfession())
        // Inflated without a parent, so the layout root's XML layout params are dropped and
        // addView applies FrameLayout's defaults.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.user_location_indicator, null)

        requestButton = view.findViewById<View>(R.id.request_button) as TextView
        requestButton?.text = text
        addView(view)

    }

    /**
     * The listener goes to the button only, so taps elsewhere in this view do not reach it.
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        requestButton!!.setOnClickListener(onClickListener)
    }

}
