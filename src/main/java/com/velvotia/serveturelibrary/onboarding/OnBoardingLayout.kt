package com.velvotia.serveturelibrary.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.onboarding.model.Step
import com.velvotia.serveturelibrary.util.DataManager

/**
 * The onboarding "dialog": a pager of [OnBoardingStepLayout] cards, one per step, shown over the
 * screen while open. The header strip given to [initialise] opens it on the step to act on;
 * closing it marks onboarding as dismissed ("is_onboarding_dismissed") until the host clears the
 * flag.
 */
class OnBoardingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Called with the step whose button (or icon) was tapped.
     */
    fun interface OnStepActionListener {
        fun onStepAction(step: Step)
    }

    private val pager = ViewPager(context)
    private val adapter = StepPagerAdapter()
    private var header: OnBoardingHeaderLayout? = null
    private var steps: List<Step> = emptyList()
    private var listener: OnStepActionListener? = null
    private var hideStepButton = false
    private var dialogOpen = false

    init {
        // The neighbouring cards show at each side by the translation size.
        val sidePadding = resources.getDimensionPixelSize(R.dimen.onboarding_pager_translation_size)
        pager.id = View.generateViewId()
        pager.clipToPadding = false
        pager.setPadding(sidePadding, 0, sidePadding, 0)
        pager.adapter = adapter
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val closeButton = AppCompatImageView(context)
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeButton.setOnClickListener { closeDialog() }
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))

        visibility = View.GONE
    }

    /**
     * Links the header strip: it shows the steps and opens the pager on the step to act on.
     */
    fun initialise(header: OnBoardingHeaderLayout) {
        this.header = header
        header.setOnClickListener {
            val pending = steps.indexOfFirst { it.status == Step.Status.PENDING }
            onStepClick(if (pending >= 0) pending else 0)
        }
    }

    fun setData(steps: List<Step>, listener: OnStepActionListener) {
        this.steps = steps
        this.listener = listener
        header?.setSteps(steps)
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the pager on the step at [position].
     */
    fun onStepClick(position: Int) {
        if (position !in steps.indices) return
        pager.currentItem = position
        visibility = View.VISIBLE
        dialogOpen = true
    }

    fun closeDialog() {
        visibility = View.GONE
        dialogOpen = false
        DataManager.putBoolValueWithKey("is_onboarding_dismissed", true)
    }

    fun isDialogOpen(): Boolean = dialogOpen

    /**
     * Shows or hides the button of the EmployStream (partner 1) step.
     */
    fun setButtonVisible(visible: Boolean) {
        hideStepButton = !visible
        adapter.notifyDataSetChanged()
    }

    private inner class StepPagerAdapter : PagerAdapter() {

        override fun getCount(): Int = steps.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = OnBoardingStepLayout(context)
            // shouldHideButton is read by setContent, so it goes first.
            page.shouldHideButton(hideStepButton)
            page.setContent(steps[position]) { step -> listener?.onStepAction(step) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        // Rebuilds every page on notifyDataSetChanged, so new steps and button visibility show.
        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }
}
