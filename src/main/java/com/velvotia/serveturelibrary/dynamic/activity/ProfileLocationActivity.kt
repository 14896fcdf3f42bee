package com.velvotia.serveturelibrary.dynamic.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.adapter.ProfileLocationAdapter
import com.velvotia.serveturelibrary.common.AddressHelper
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicLocationAddFragment
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.TextDynamicField
import com.velvotia.serveturelibrary.model.ProfileLocation
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * Edits the work areas of a location-list field: the list ("locationList") with a radius per city,
 * and a search (DynamicLocationAddFragment) that adds places. Save returns the field's id in
 * "field_id" and the areas in "list_choices", joined by "|": a state as its name, a city as
 * "city,stateCode,radius,latitude,longitude".
 */
class ProfileLocationActivity : AppCompatActivity() {

    private lateinit var adapter: ProfileLocationAdapter
    private var field: TextDynamicField? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_location)

        field = intent.getParcelableExtra("field")
        findViewById<TextView>(R.id.profile_location_title).text = field?.displayName

        adapter = ProfileLocationAdapter(object : ProfileLocationAdapter.OnLocationItemClicked {
            override fun onLocationClicked(location: ProfileLocation) {}

            override fun onDelete(isEmpty: Boolean) {}
        }, savedInstanceState, emptyList())
        intent.getParcelableArrayListExtra<ProfileLocation>("locationList")?.let { adapter.setList(it) }
        findViewById<RecyclerView>(R.id.profile_location_list).apply {
            layoutManager = LinearLayoutManager(this@ProfileLocationActivity)
            adapter = this@ProfileLocationActivity.adapter
        }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.profile_location_add_container, DynamicLocationAddFragment())
                .commit()
        }

        findViewById<Button>(R.id.profile_location_save).apply {
            text = LanguageManager.getInstance().getString(R.string.save_button)
            setOnClickListener { save() }
        }
    }

    /**
     * Adds a picked place to the list, once.
     */
    fun addNewAddress(location: ProfileLocation) {
        if (adapter.itemList.none { it == location }) {
            adapter.addItem(location)
        }
    }

    private fun save() {
        val choices = adapter.itemList.joinToString("|") { location ->
            if (location.radius == null) {
                location.longStateName ?: location.shortStateName.orEmpty()
            } else {
                listOfNotNull(
                    location.postalCode.orEmpty(),
                    location.shortStateName.orEmpty(),
                    location.radius.toString(),
                    location.location?.latitude?.toString(),
                    location.location?.longitude?.toString()
                ).joinToString(",")
            }
        }
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("field_id", field?.attributeId ?: -1)
            .putExtra("list_choices", choices))
        finish()
    }

    companion object {
        /**
         * The two-letter code of a state name; an unknown name comes back as it is.
         */
        fun getShortNameFromLong(longName: String): String =
            AddressHelper.convertStateNameToCode(longName) ?: longName

        /**
         * The name of a two-letter state code; an unknown code comes back as it is.
         */
        fun getLongNameFromShort(shortName: String): String =
            AddressHelper.convertStateCodeToName(shortName) ?: shortName
    }
}
