package com.velvotia.serveturelibrary.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.velvotia.serveturelibrary.onboarding.model.Step

/**
 * The collapsed onboarding strip: the step to act on and how many steps are done. OnBoardingLayout
 * fills it and opens its pager when the strip is tapped.
 */
class OnBoardingHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val title = AppCompatTextView(context)
    private val progress = AppCompatTextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows the first pending step (the last step once none is pending) and "done/total".
     */
    fun setSteps(steps: List<Step>) {
        val current = steps.firstOrNull { it.status == Step.Status.PENDING } ?: steps.lastOrNull()
        title.text = current?.title ?: ""
        progress.text = "${steps.count { it.status != Step.Status.PENDING }}/${steps.size}"
    }
}
