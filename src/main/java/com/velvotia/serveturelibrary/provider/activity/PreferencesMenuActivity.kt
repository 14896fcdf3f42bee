/*
 * Lets the user pick a part of the day for each weekday, next to a dynamic profile fragment, and
 * either saves the picks or hands them back to the caller. It runs in two modes. When a
 * MultiListDynamicField arrives as the "field" extra, its selected choices are preloaded, the
 * availability section is shown, and Save returns the field id and selected choice ids with
 * RESULT_OK. Without that extra, the presenter loads the profile and Save passes the selection map
 * to saveProfileData. The selectedAvailabilities map is shared state: it is filled from choices,
 * toggled by adapter clicks and read by Save.
 */
package com.velvotia.serveturelibrary.provider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.FrameworkBaseActivity
import com.velvotia.serveturelibrary.adapter.PreferenceMenuAdapter
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.MultiListDynamicField
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.provider.presenter.PreferencesMenuPresenter
import com.velvotia.serveturelibrary.provider.presenter.PreferencesMenuScreen
import com.velvotia.serveturelibrary.util.ColorUtil

class PreferencesMenuActivity : FrameworkBaseActivity(), PreferencesMenuScreen,
    PreferenceMenuAdapter.DayAvailabilityClickListener {
    override fun startLoginActivity() {
        TODO("Not yet implemented")
    }

    override fun startJobDetailsActivity(request: Request) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_preferences)
        findViewById<Toolbar>(R.id.toolbar).let {
            it.title = "Preferences"
            it.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
            it.setNavigationOnClickListener { finish() }
        }

        presenter = PreferencesMenuPresenter(this)
        adapter = PreferenceMenuAdapter(this)

        profileDynamicFragment = supportFragmentManager.findFragmentById(R.id.profile_dynamic_fragment) as DynamicFieldFragment
        findViewById<RecyclerView>(R.id.list_availability).adapter = adapter
        // The header takes index 0, so Sun to Sat sit at indices 1 to 7, the same numbers used as
        // day keys in selectedAvailabilities.
        adapter.setList(
            listOf(
                "header",
                "Sun",
                "Mon",
                "Tue",
                "Wed",
                "Thu",
                "Fri",
                "Sat"
            ), selectedAvailabilities
        )


        val incomingField: MultiListDynamicField? =
            intent.getParcelableExtra("field")
        // A non-null value puts the screen into return-a-result mode for the Save button and
        // setResultForSelection.
        multiListDynamicField = incomingField

        if (incomingField != null) {
            setSelectedAvailabilities(multiListDynamicField as MultiListDynamicField)
            showAvailabilityLayout()
        }
        else {
            presenter.getProfileInfo()
        }


        findViewById<TextView>(R.id.btn_save_preferences).setBackgroundColor(ColorUtil.getPrimaryColor())

        findViewById<TextView>(R.id.btn_save_preferences).setOnClickListener {
            if (multiListDynamicField == null) {
                presenter.saveProfileData(selectedAvailabilities)
            }
            else {
                // The presenter turns the selection map into an updated copy of the incoming
                // field, and that copy is returned to the caller.
                val updatedField = presenter.getUpdatedDynamicField(
                    selectedAvailabilities,
                        multiListDynamicField as MultiListDynamicField
                )
                setResultForSelection(updatedField)
            }
        }
    }

    private lateinit var presenter: PreferencesMenuPresenter
    private lateinit var profileDynamicFragment: DynamicFieldFragment
    override fun setDynamicFragment(dynamicFieldManager: DynamicFieldManager) {
        profileDynamicFragment.setDynamicFieldManager(dynamicFieldManager)
    }

    private lateinit var adapter: PreferenceMenuAdapter
    /**
     * Keys run from 1 for Sunday to 7 for Saturday, with one part of day per key.
     */
    private val selectedAvailabilities = mutableMapOf<Int, PreferenceMenuAdapter.PartOfDay>()
    override fun setSelectedAvailabilities(dynamicField: DynamicField) {
        val caretakerAvailabilitiesList = (dynamicField as MultiListDynamicField).choiceList
        // A later selected choice for the same day overwrites an earlier one; for example, "Monday
        // Evenings" followed by "Monday Midday" leaves key 2 as DAY.
        caretakerAvailabilitiesList.filter {
            it.isSelected
        }.forEach {
            var dayText = it.name
            // Days are matched by substring in the choice name, so "Tuesday Early Mornings" maps
            // to 3, and names naming no weekday are skipped.
            var day = when {
                dayText.contains("Sunday") -> 1
                dayText.contains("Monday") -> 2
                dayText.contains("Tuesday") -> 3
                dayText.contains("Wednesday") -> 4
                dayText.contains("Thursday") -> 5
                dayText.contains("Friday") -> 6
                dayText.contains("Saturday") -> 7
                else -> -1
            }
            // The first phrase found wins, so a name containing both "Midday" and "Evenings"
            // becomes DAY.
            var period = when  {
                dayText.contains("Early Mornings") -> PreferenceMenuAdapter.PartOfDay.DAWN
                dayText.contains("Midday") -> PreferenceMenuAdapter.PartOfDay.DAY
                dayText.contains("Evenings") -> PreferenceMenuAdapter.PartOfDay.NIGHT
                dayText.contains("All Day") -> PreferenceMenuAdapter.PartOfDay.ALL_DAY
                else -> null
            }
            if (day != -1) {
                selectedAvailabilities[day] = period
                    ?: throw UninitializedPropertyAccessException("lateinit property period has not been initialized")
            }

        }
        val list = listOf("header", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

        // The list is passed again with the filled map so the adapter shows the preselected
        // periods.
        adapter.setList(list, selectedAvailabilities)
    }

    override fun setResultForSelection(fieldToUpdate: DynamicField) {
        val multiList = fieldToUpdate as MultiListDynamicField
        val returnIntent = Intent()
        returnIntent.putExtra("field_id", fieldToUpdate.attributeId)
        val choices = multiList.choiceList
        // Only the ids of choices flagged as selected on the field are sent back.
        returnIntent.putIntegerArrayListExtra("list_choices", getSelectedListChoices(choices))
        setResult(RESULT_OK, returnIntent)

        // Without an incoming field the screen stays open after setting the result.
        if (multiListDynamicField != null) {
            finish()
        }

    }

    override fun showAvailabilityLayout() {
        findViewById<LinearLayout>(R.id.availabilityContainer).visibility = View.VISIBLE
    }

    private fun getSelectedListChoices(choiceList: List<ListChoice>): ArrayList<Int> {
        var selectedChoiceIds = ArrayList<Int>()
        choiceList.filter {
            it.isSelected
        }.forEach {
            selectedChoiceIds.add(it.id)
        }

        return selectedChoiceIds
    }

    /**
     * Set from the intent in onCreate; being null or not decides the behaviour of Save.
     */
    var multiListDynamicField: MultiListDynamicField? = null

    override fun availabilitySelected(
        position: Int,
        period: PreferenceMenuAdapter.PartOfDay
    ) {


        // Tapping the stored period again clears that day, and tapping another period replaces it;
        // for example, key 2 = DAY becomes empty on DAY and becomes NIGHT on NIGHT.
        if (selectedAvailabilities.containsKey(position) && selectedAvailabilities[position] == period) {

            selectedAvailabilities.remove(position)
        }
        else {

            selectedAvailabilities[position] = period
        }
    }

}
