/*
 * Fills an onboarding step card from a Step model: the layout is inflated once at construction,
 * and each setContent call writes the title, an optional remote image and a description into it.
 * Pending steps get either a clickable action button or a no-action text. Any other status gets a
 * grey icon and a recoloured title. The button-hiding flag is read only inside setContent, so
 * shouldHideButton has to be called before setContent to have any effect.
 */
package com.velvotia.serveturelibrary.onboarding

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.onboarding.model.Step
import com.velvotia.serveturelibrary.util.debugPrint
import com.velvotia.serveturelibrary.util.getScreenSize
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class OnBoardingStepLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs)
{
    /**
     * The description line limit is picked by getMaxLines from these values, comparing the second
     * value of getScreenSize against the threshold.
     */
    private val maxLinesSmallScreen = 5
    private val maxLinesDefault = 10
    private val smallScreenHeightThreshold = 800

    /**
     * This is only honoured for pending steps whose mobilePartnerId is 1.
     */
    private var shouldHideStepButton: Boolean = false

    private val title: AppCompatTextView
    private val icon: CircleImageView
    private val description: AppCompatTextView
    private val button: AppCompatTextView
    private val noAction : AppCompatTextView

    init
    {
        // Attaching the inflated layout to this view is what lets the findViewById lookups below
        // find the child views, so it must run first.
        View.inflate(context, R.layout.layout_onboarding_step, this)

        this.title = findViewById(R.id.tv_title)
        this.icon = findViewById(R.id.iv_status_icon)
        this.description = findViewById(R.id.tv_description)
        this.button = findViewById(R.id.tv_button)
        this.noAction = findViewById(R.id.tv_no_action)
    }

    /**
     * The height is truncated before comparing, so 800.9 becomes 800 and gets 5 lines, while 801
     * gets 10.
     */
    private fun getMaxLines() : Int
    {
        val screenSize = context.getScreenSize()

        debugPrint("Size (${screenSize.first.toInt()}, ${screenSize.second.toInt()})", "SCREEN")

        return when
        {
            screenSize.second.toInt() <= smallScreenHeightThreshold ->
            {
                maxLinesSmallScreen
            }
            else ->
            {
                maxLinesDefault
            }
        }
    }

    fun setContent(step: Step, onButtonClick: (step: Step) -> Unit)
    {
        description.maxLines = getMaxLines()

        // With an empty URL nothing is loaded, and the icon keeps whatever image it already
        // showed.
        if (!step.imageUrl.isEmpty()) Picasso.get().load(step.imageUrl).fit().centerCrop().into(icon)

        title.text = step.title

        // Pending Action
        if (step.status == Step.Status.PENDING)
        {
            description.text = step.description

            // An action needs a button title plus either a URL or a nonzero partner id; for
            // example, a title with an empty URL and partner id 0 shows the no-action text
            // instead.
            if (step.buttonTitle.isNotEmpty() && (step.buttonUrl.isNotEmpty() || step.mobilePartnerId != 0))
            {
                // When hidden this way, neither the button nor the icon gets a click listener, and
                // the no-action text stays as it was.
                if (step.mobilePartnerId == 1 && shouldHideStepButton) button.visibility = View.GONE
                else
                {
                    button.visibility = View.VISIBLE
                    button.text = step.buttonTitle
                    button.setOnClickListener { onButtonClick.invoke(step) }
                    // Tapping the icon fires the same callback as the button.
                    icon.setOnClickListener { onButtonClick.invoke(step) }
                }
            }
            else
            {
                noAction.visibility = View.VISIBLE
                noAction.text = step.noActionText
            }
        }

        // Any other status: greyed out icon and title
        else
        {
            // A saturation of 0 turns the icon greyscale.
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            icon.colorFilter = filter
            title.setTextColor(ContextCompat.getColor(context, R.color.onboarding_decription_color))
        }
    }

    /**
     * Only stores the flag; it does not redraw content that is already set.
     */
    fun shouldHideButton(shouldHideStepButton: Boolean) { this.shouldHideStepButton = shouldHideStepButton }
}
