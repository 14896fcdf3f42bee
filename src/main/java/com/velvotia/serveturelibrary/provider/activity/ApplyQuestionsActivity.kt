/*
 * Shows screener questions passed in through a GeneralData extra and returns result code 102 once
 * every question is answered and valid. onCreate parses the JSON content with Gson, but only when
 * data_name is "marketplace_screeners". It then adds one ApplyQuestionView per screener to the
 * container, with this activity as each view's listener. Each answer calls answerUpdated, which
 * enables and tints Next only when every view is checked. The container's children are the only
 * question state, and getQuestionList reads them back on each check.
 */
package com.velvotia.serveturelibrary.provider.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.FrameworkBaseActivity
import com.velvotia.serveturelibrary.model.ApplyQuestionContent
import com.velvotia.serveturelibrary.model.response.GeneralData
import com.velvotia.serveturelibrary.view.ApplyQuestionView

class ApplyQuestionsActivity : FrameworkBaseActivity(), ApplyQuestionView.OnQuestionAnswered {

  companion object {
    /**
     * Bundle key under which the caller passes the GeneralData holding the screener JSON.
     */
    const val EXTRA_KEY_SCREENERS       = "screeners"
    /**
     * Set as the result code on success, so callers must compare against this value rather than
     * RESULT_OK.
     */
    const val RESULT_CODE_OK_APPLY_QUESTIONS  = 102
  }

  /**
   * Filled from the parsed content; it stays null when nothing was parsed, and then a failed Next
   * click shows no dialog.
   */
  private var warnMessage : String? = null

  private val nextButtonClickHandler  : View.OnClickListener = View.OnClickListener {

    // `all` stops at the first unchecked view, and validation below runs only once every view
    // reports all questions checked.
    val allChecked = getQuestionList().all {
      viewQuestion -> viewQuestion.allChecked()
    }

    //Check is allChecked first, then if allValid to get an 'all' return
    if (allChecked) {
      val allValid = getQuestionList().all {
        viewQuestion -> viewQuestion.validate()
      }

      if (allValid) {
        finishWithResultOK()
        return@OnClickListener
      }
    }

    // Reached both when some answer is missing and when an answer fails validation; either case
    // shows the same message.
    warnMessage?.let {
      showAlertDialog(it)
    }
  }

  private lateinit var questionContainer : LinearLayout
  private lateinit var nextButton : Button

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_apply_questions)

    questionContainer = findViewById(R.id.questionContainer)
    nextButton = findViewById(R.id.btnNext)

    nextButton.setOnClickListener(nextButtonClickHandler)

    // Next stays disabled until answerUpdated finds every question view checked.
    nextButton.isEnabled = false

    val generalData = intent.extras?.getParcelable<GeneralData>(EXTRA_KEY_SCREENERS)

    // A missing extra or any other data_name leaves the container empty.
    if (generalData != null && generalData.data_name == "marketplace_screeners") {
      val json = generalData.data_content

      val content = Gson().fromJson(json, ApplyQuestionContent::class.java)
      warnMessage = content.wrongAnswerMessage

      generateQuestionList(content)
    }
  }

  override fun answerUpdated() {
    //Enable next button when all questions have been answered
    val allChecked = getQuestionList().all {
      viewQuestion -> viewQuestion.allChecked()
    }

    // Blue when every question is answered, gray otherwise, so the tint always matches the enabled
    // state set below.
    val color = if (allChecked) ContextCompat.getColor(this, R.color.midBlue) else ContextCompat.getColor(this, R.color.darkGray)

    nextButton.backgroundTintList = ColorStateList.valueOf(color)
    nextButton.isEnabled = allChecked
  }

  private fun getQuestionList() : List<ApplyQuestionView> {
    val questions = mutableListOf<ApplyQuestionView>()

    for (index in 0 until questionContainer.childCount) {
      // The cast relies on the container holding only question views, which is what
      // generateQuestionList adds.
      questions.add(questionContainer.getChildAt(index) as ApplyQuestionView)
    }

    return questions
  }

  private fun generateQuestionList(questionContent : ApplyQuestionContent) {
    for (question in questionContent.screeners) {

      val questionView = ApplyQuestionView(this)
      questionView.content = question
      // Registering this activity makes each answer call back answerUpdated.
      questionView.listener = this
      questionContainer.addView(questionView)
      questionView.setUpView()
    }
  }

  private fun finishWithResultOK() {
    setResult(RESULT_CODE_OK_APPLY_QUESTIONS)
    finish()
  }

}
