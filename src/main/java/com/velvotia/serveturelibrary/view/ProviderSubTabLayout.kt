/*
 * Acts as a tab header with a title and a numeric badge. Every constructor runs init, which
 * inflates custom_sub_tab_layout, looks up the content, badge and title views, and hides the
 * badge. setBadgeNumber, setTitle and setStatus then update those views in any order. setStatus
 * switches between bold primary-colored text and normal gray text, and tints the badge background
 * to match.
 */
package com.velvotia.serveturelibrary.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.ColorUtil

class ProviderSubTabLayout : RelativeLayout {

    /**
     * Nullable because findViewById fills them in init; the ?. calls make an update do nothing for
     * any view whose id is not found.
     */
    private var content: FrameLayout? = null
    private var layoutBadge: RelativeLayout? = null
    private var tvBadge: TextView? = null
    private var tvTab: TextView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.custom_sub_tab_layout, this)
        content = findViewById(R.id.content)
        layoutBadge = findViewById(R.id.container_badge)
        tvBadge = findViewById(R.id.tv_badge_number)
        tvTab = findViewById(R.id.tv_tab_name)

        layoutBadge?.visibility = View.GONE
    }

    /**
     * Negative numbers are ignored and keep the previous badge; 0 sets the text but hides the
     * badge, and 3 shows "3".
     */
    fun setBadgeNumber(badgeNumber: Int) {
        if (badgeNumber >= 0) {
            tvBadge?.text = badgeNumber.toString()
            layoutBadge?.visibility = if (badgeNumber == 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * A null title keeps the current text.
     */
    fun setTitle(title: String?) {
        if (title != null) {
            tvTab?.text = title
        }
    }

    fun setStatus(active: Boolean) {
        if (active) {
            // setTypeface(typeface, style) derives the bold variant from the typeface passed in.
            tvTab?.setTypeface(tvTab?.typeface, Typeface.BOLD)
            tvTab?.setTextColor(ColorUtil.getPrimaryColor())
            // The badge takes the same primary color as the active title.
            layoutBadge?.backgroundTintList =
                ColorStateList.valueOf(ColorUtil.getPrimaryColor())
        } else {
            tvTab?.setTypeface(tvBadge?.typeface, Typeface.NORMAL)
            // The inactive look uses color resources rather than ColorUtil.
            tvTab?.setTextColor(ContextCompat.getColor(context, R.color.hss_gray))
            layoutBadge?.backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.calendar_light)
        }
    }

    override fun toString(): String {
        // Prints "null" for any view that init did not find.
        return "ProviderSubTabLayout{ ${tvTab?.text}, ${tvBadge?.text} }"
    }
}
