package com.velvotia.serveturelibrary.model

import com.google.gson.annotations.SerializedName

/**
 * One screener question of a marketplace: the answers offered and those that let the worker go on.
 */
data class ApplyQuestion(
    val question: String,
    val answers: List<String>,
    @SerializedName("acceptable_answers") val acceptableAnswers: List<String>
)
