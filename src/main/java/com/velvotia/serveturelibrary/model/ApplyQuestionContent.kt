package com.velvotia.serveturelibrary.model

import com.google.gson.annotations.SerializedName

/**
 * Content of the "marketplace_screeners" general data: the questions and the message shown when an
 * answer is not acceptable.
 */
data class ApplyQuestionContent(
    val screeners: List<ApplyQuestion>,
    @SerializedName("wrong_answer_message") val wrongAnswerMessage: String?
)
