/*
 * Shows one question with one radio button per answer and tracks which answers are checked. The
 * caller sets content, and optionally listener, before calling setUpView, which inflates
 * item_question, builds the buttons and records each button's checked state by its answer text.
 * Every change updates that map and notifies the listener; validate and allChecked answer only
 * from the map.
 */
package com.velvotia.serveturelibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.ApplyQuestion

class ApplyQuestionView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * lateinit, so reading it before assignment throws; setUpView and validate both read it.
     */
    lateinit var content: ApplyQuestion

    var listener: OnQuestionAnswered? = null

    /**
     * Filled only by setUpView, so it stays empty, and both checks return false, until then.
     */
    private val radioButtons = mutableMapOf<String, Boolean>()

    fun setUpView() {
        val contentView = View.inflate(context, R.layout.item_question, this)
        val tvQuestion = contentView.findViewById<TextView>(R.id.question)
        val radioGroup = contentView.findViewById<RadioGroup>(R.id.answerContainer)

        tvQuestion.text = content.question
        content.answers.forEach { answerText ->

            val radioButton = RadioButton(context)

            radioButton.text = answerText
            radioButton.layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )

            radioGroup.addView(radioButton)

            radioButtons[answerText] = false

            // Inside a RadioGroup, picking a new answer also unchecks the previous one, so this
            // fires for both buttons and the listener can run twice per selection.
            radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
                radioButtons[compoundButton.text.toString()] = isChecked
                listener?.answerUpdated()
            }
        }
    }

    /**
     * True only if some checked answer is in acceptableAnswers; for answers Yes and No with only
     * Yes acceptable, checking No returns false.
     */
    fun validate(): Boolean {
        return if (radioButtons.isEmpty()) {
            false
        } else {
            radioButtons.any { entry ->
                content.acceptableAnswers.contains(entry.key) && entry.value
            }
        }
    }

    /**
     * True as soon as any single answer is checked.
     */
    fun allChecked(): Boolean {
        return if (radioButtons.isEmpty()) {
            false
        } else {
            radioButtons.any { it.value }
        }
    }

    interface OnQuestionAnswered {
        fun answerUpdated()
    }
}
