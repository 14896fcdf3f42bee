package com.velvotia.serveturelibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * A count of minutes (an arrival time, how late a worker was) with minus and plus controls. The
 * count never goes below 0.
 */
class CountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val minus: ImageView
    private val plus: ImageView
    private val time: TextView
    private var minutes = 0

    init {
        View.inflate(context, R.layout.count_view, this)
        minus = findViewById(R.id.count_view_minus)
        plus = findViewById(R.id.count_view_plus)
        time = findViewById(R.id.count_view_time)
        minus.setOnClickListener { setCount(minutes - 1) }
        plus.setOnClickListener { setCount(minutes + 1) }
        setCount(0)
    }

    fun getCount(): Int = minutes

    fun setCount(count: Int) {
        minutes = maxOf(0, count)
        time.text = LanguageManager.getInstance().getString(R.string.count_view_minutes, minutes)
    }

    /**
     * Leaves the count read-only.
     */
    fun hideControls() {
        minus.visibility = View.GONE
        plus.visibility = View.GONE
    }
}
