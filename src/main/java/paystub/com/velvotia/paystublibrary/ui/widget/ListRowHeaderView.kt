/*
 * A FrameLayout that inflates its header-row layout when it is built and shows a title next to an
 * amount. Every constructor runs init, so setData can be called on any constructed instance; the
 * amount is formatted with formatTwoDecimals.
 */
package paystub.com.serveture.paystublibrary.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import paystub.com.serveture.paystublibrary.databinding.LayoutListRowHeaderBinding

class ListRowHeaderView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private lateinit var binding: LayoutListRowHeaderBinding

    /**
     * Passing attachToRoot as true adds the inflated layout as a child of this FrameLayout.
     */
    fun init(context: Context) {
        binding = LayoutListRowHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Each call overwrites both the title and the value, so the view shows only the latest pair.
     */
    fun setData(text: String, value: Double) {
        binding.title.text = text
        binding.tvValue.text = value.formatTwoDecimals()
    }
}
