/*
 * Loads the user's profile, shows the preference dynamic fields and the availability selector,
 * then sends the changed fields back to the server. getProfileInfo must succeed before
 * saveProfileData runs, because it sets the lateinit userProfile and userProfileDiff and records
 * the initial fields that the change check compares against. On success, the fields listed in the
 * "preferences_attribute" setting go to a DynamicFieldManager, and the "rgs_availability" field
 * goes to the screen separately. On save, the day/part-of-day map becomes choice names, those
 * choices are selected on the availability field, and the diff is posted with SaveProfileCallback.
 */
package com.velvotia.serveturelibrary.provider.presenter

import com.google.gson.Gson
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.adapter.PreferenceMenuAdapter
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.MultiListDynamicField
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff
import com.velvotia.serveturelibrary.provider.model.EditProfileDynamicFieldController
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.UserAuth

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PreferencesMenuPresenter(screen: PreferencesMenuScreen) :
    Presenter<PreferencesMenuScreen, Void?>(screen, null) {
    /**
     * Built from the loaded profile info in getProfileInfo. createUserProfileDiff adds changed
     * attributes to this same instance and returns it, so every save reuses it.
     */
    private lateinit var userProfileDiff: UserProfileDiff
    private lateinit var userProfile: UserProfile
    /**
     * Holds the fields as first loaded through saveInitialFields, so that fieldChanged in
     * createUserProfileDiff can tell which fields were edited.
     */
    private val editProfileDynamicFieldController: EditProfileDynamicFieldController =
        EditProfileDynamicFieldController()

    fun getProfileInfo() {
        // Sent as an empty map, so the request carries no update entries.
        val updateInfo: HashMap<String, Int> =  HashMap()
        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(screen?.context), updateInfo).enqueue(object : Callback<ProfileInfoResponse?> {
            override fun onResponse(
                call: Call<ProfileInfoResponse?>,
                response: Response<ProfileInfoResponse?>
            ) {
                // Unsuccessful responses are ignored and leave userProfile and userProfileDiff
                // unset. The methods that read them need a successful load first.
                if (response.isSuccessful) {
                    val profileInfoResponse: ProfileInfoResponse? = response.body()
                    this@PreferencesMenuPresenter.userProfileDiff = UserProfileDiff(profileInfoResponse?.profileInfo)
                    this@PreferencesMenuPresenter.userProfile =
                        UserProfile.createFromProfileInfoResponse(
                            profileInfoResponse
                        )

                    editProfileDynamicFieldController.saveInitialFields(userProfile.professionalDynamicFields)
                    // The selected marketplace's initial data wins, and the default is used only
                    // when that is null.
                    val initialDataResponse: InitialDataResponse =
                        Config.getInstance().selectedMarketplaceInitialDataResponse
                            ?: Config.getInstance().defaultInitialDataResponse
                    val serializedPreferencesSettings: String =
                        initialDataResponse.getGeneralName("preferences_attribute").data_content

                    // The setting's content is a JSON array of attribute ids. For example, "[12,
                    // 40]" gives [12, 40], and only fields with those ids are shown.
                    val preferencesAttributesArray = Gson().fromJson(
                        serializedPreferencesSettings,
                        Array<Int>::class.java
                    )
                    val preferencesAttributes = preferencesAttributesArray.toList()

                    // Availability is shown in its own layout, so it is left out of the dynamic fields
                    val visibleDynamicFields = userProfile.professionalDynamicFields.filter {
                        (it.attributeId in preferencesAttributes) && it.name != "rgs_availability"
                    }

                    // No manager is built when the screen or its context is gone, and then the
                    // fragment step is skipped.
                    val dynamicFieldManager: DynamicFieldManager? = screen?.context?.let {
                        object : DynamicFieldManager(it, visibleDynamicFields) {}
                    }
                    dynamicFieldManager?.let {
                        it.setRadiusDisplayAsCount(true)
                        screen?.setDynamicFragment(it)
                    }

                    // The availabilities are set and the layout is shown only when the profile has
                    // an "rgs_availability" field.
                    val availabilityField = getDynamicFieldToDisplay()
                    availabilityField?.let {
                        screen?.setSelectedAvailabilities(it)
                        screen?.showAvailabilityLayout()
                    }
                }
            }

            override fun onFailure(call: Call<ProfileInfoResponse?>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    /**
     * Returns the first field named "rgs_availability", cast to MultiListDynamicField, or null
     * when there is none. The cast throws if that field is of another type.
     */
    private fun getDynamicFieldToDisplay(): DynamicField? {
        var dynamicField = userProfile.professionalDynamicFields.filter {
            it.name == "rgs_availability"
        }
        return if (dynamicField.isNotEmpty()) {
            dynamicField.first() as MultiListDynamicField?
        } else {
            null
        }
    }

    /**
     * Does the same lookup as getDynamicFieldToDisplay, then resets the field's choices in place
     * on the profile's own field, so that exactly those matching the selected availabilities end
     * up selected.
     */
    private fun getDynamicFieldToUpdate(selectedAvailabilities: Map<Int, PreferenceMenuAdapter.PartOfDay>): DynamicField? {
        val dynamicFields = userProfile.professionalDynamicFields.filter {
            it.name == "rgs_availability"
        }

        if (dynamicFields.isEmpty()) {
            return null
        }

        val dynamicField: MultiListDynamicField = dynamicFields.first() as MultiListDynamicField
        val choiceList: List<ListChoice> = dynamicField.choiceList as ArrayList<ListChoice>
        val selectedChoices = getAvailabilityChoicesAsText(selectedAvailabilities)

        // Clearing every choice first means choices missing from the map end up unselected instead
        // of keeping an earlier selection.
        choiceList.forEach { choice: ListChoice -> choice.setSelected(false) }
        choiceList.filter {
            it.name in selectedChoices
        }.forEach { choice: ListChoice -> choice.setSelected(true) }

        return dynamicField
    }

    /**
     * Applies the same selection as getDynamicFieldToUpdate to the given field, which must be a
     * MultiListDynamicField. It changes that object and returns it.
     */
    fun getUpdatedDynamicField(selectedAvailabilities: Map<Int, PreferenceMenuAdapter.PartOfDay>, dynamicField: DynamicField): DynamicField {
        val field: MultiListDynamicField = dynamicField as MultiListDynamicField
        val choiceList: List<ListChoice> = field.choiceList as ArrayList<ListChoice>
        val selectedChoices = getAvailabilityChoicesAsText(selectedAvailabilities)

        choiceList.forEach { choice: ListChoice -> choice.setSelected(false) }
        choiceList.filter {
            it.name in selectedChoices
        }.forEach { choice: ListChoice -> choice.setSelected(true) }

        return field
    }

    /**
     * Builds one name per map entry from the day number (1 is Sunday, 7 is Saturday) and the part
     * of day. For example, 2 to DAY gives "Monday Midday" and 7 to ALL_DAY gives "Saturday All
     * Day". Keys outside 1..7 give a name with no day, such as " Evenings", which matches only a
     * choice with exactly that name.
     */
    private fun getAvailabilityChoicesAsText(
        selectedAvailabilities: Map<Int, PreferenceMenuAdapter.PartOfDay>
    ) : List<String> {
        val availabilityList = mutableListOf<String>()
        selectedAvailabilities.forEach {
            val dayOfWeek = when(it.key) {
                1 -> "Sunday"
                2 -> "Monday"
                3 -> "Tuesday"
                4 -> "Wednesday"
                5 -> "Thursday"
                6 -> "Friday"
                7 -> "Saturday"
                else -> ""
            }
            val partOfDay = when(it.value) {
                PreferenceMenuAdapter.PartOfDay.DAWN -> " Early Mornings"
                PreferenceMenuAdapter.PartOfDay.DAY -> " Midday"
                PreferenceMenuAdapter.PartOfDay.NIGHT -> " Evenings"
                PreferenceMenuAdapter.PartOfDay.ALL_DAY -> " All Day"
            }

            availabilityList.add(dayOfWeek + partOfDay)
        }
        return availabilityList
    }

    /**
     * Needs a prior successful getProfileInfo. Changed fields are collected first, then the
     * availability field's value is added. The request is sent only while a screen is attached,
     * and otherwise nothing is sent.
     */
    fun saveProfileData(selectedAvailabilities: Map<Int, PreferenceMenuAdapter.PartOfDay>) {
        val userProfileDiff: UserProfileDiff = createUserProfileDiff()

        val availabilityDynamicField = getDynamicFieldToUpdate(selectedAvailabilities)
        availabilityDynamicField?.let {
            screen?.setResultForSelection(it)
            // resolvedValue is read after the choices were reselected, so it reflects the new
            // selection.
            userProfileDiff.addAttribute(it.resolvedValue, it.name)
        }

        val profileImageUri = userProfileDiff.newImageUri

        // The new image uri is stored through DataManager before the request goes out.
        if (profileImageUri != null) {
            DataManager.setNewProfileImageUri(profileImageUri)
        }
        screen?.let {
            it.showLoadingBar()
            Server.getInstance().setProfileInfo(
                UserAuth.getAuthToken(it.context), userProfileDiff
            ).enqueue(SaveProfileCallback(userProfileDiff, it, this))
        }
    }

    /**
     * Returns the shared userProfileDiff with one attribute for each field that fieldChanged
     * reports and that is filled. Changed fields that are empty are not added.
     */
    private fun createUserProfileDiff(): UserProfileDiff {
        val dynamicFields: MutableList<DynamicField> = userProfile.professionalDynamicFields

        // Drop duplicate fields before collecting the changes
        val set: MutableSet<DynamicField> = HashSet()
        // Duplicates are removed through a HashSet, so fields equal by equals/hashCode collapse to
        // one and the list order is not kept. The list is rewritten in place, so userProfile
        // itself loses the duplicates.
        set.addAll(dynamicFields)
        dynamicFields.clear()
        dynamicFields.addAll(set)

        for (field in userProfile.professionalDynamicFields) {
            if (editProfileDynamicFieldController.fieldChanged(field)) {
                if (field.isFilled()) {
                    userProfileDiff.addAttribute(field.resolvedValue, field.name)
                }
            }
        }
        return userProfileDiff
    }
}
