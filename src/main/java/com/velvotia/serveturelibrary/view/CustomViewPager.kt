package com.velvotia.serveturelibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping between pages can be turned off; pages can still be changed in code.
 */
class CustomViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var swipeEnabled = true

    fun setSwipeable(swipeable: Boolean) {
        swipeEnabled = swipeable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        swipeEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        swipeEnabled && super.onTouchEvent(ev)
}
