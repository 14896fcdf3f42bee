package com.velvotia.serveturelibrary.onboarding.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velvotia.serveturelibrary.model.response.GeneralData
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse

/**
 * Builds the onboarding steps from the worker's profile and the marketplace's hiring tracker.
 *
 * The profile field "hiring_tracker" holds the steps in order, each an object with `choice_id`,
 * `title`, `description`, `image_url`, `status` ("pending" or "completed"), `button_title`,
 * `button_url`, `mobile_partner_id` and `no_action_text`. The general data "hiring_tracker" lists
 * in `hide_tracker_choice_ids` the steps the marketplace does not show.
 */
class OnBoardingMapper(
    private val profileInfoResponse: ProfileInfoResponse?,
    private val hiringTracker: GeneralData?
) {

    /**
     * The steps to show, in the profile's order; empty when the profile has no tracker.
     */
    fun getWorkflow(): List<Step> {
        val trackerField = profileInfoResponse?.profileInfo
            ?.firstOrNull { it.name == HIRING_TRACKER }
            ?.data
        if (trackerField == null || !trackerField.isJsonArray) return emptyList()

        val hiddenChoiceIds = getHiddenChoiceIds()
        return trackerField.asJsonArray
            .filter { it.isJsonObject }
            .map { it.asJsonObject }
            .filterNot { hiddenChoiceIds.contains(it.int("choice_id")) }
            .map { toStep(it) }
    }

    private fun getHiddenChoiceIds(): Set<Int> {
        val content = hiringTracker?.data_content
        if (content.isNullOrBlank()) return emptySet()
        val ids = JsonParser.parseString(content).takeIf { it.isJsonObject }
            ?.asJsonObject?.get("hide_tracker_choice_ids")
        if (ids == null || !ids.isJsonArray) return emptySet()
        return ids.asJsonArray.map { it.asInt }.toSet()
    }

    private fun toStep(item: JsonObject) = Step(
        imageUrl = item.text("image_url"),
        title = item.text("title"),
        description = item.text("description"),
        status = if (item.text("status").equals("pending", ignoreCase = true)) Step.Status.PENDING
                 else Step.Status.COMPLETED,
        buttonTitle = item.text("button_title"),
        buttonUrl = item.text("button_url"),
        mobilePartnerId = item.int("mobile_partner_id"),
        noActionText = item.text("no_action_text")
    )

    private fun JsonObject.value(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

    private fun JsonObject.text(key: String): String = value(key)?.asString ?: ""

    private fun JsonObject.int(key: String): Int = value(key)?.asInt ?: 0

    companion object {
        private const val HIRING_TRACKER = "hiring_tracker"
    }
}
