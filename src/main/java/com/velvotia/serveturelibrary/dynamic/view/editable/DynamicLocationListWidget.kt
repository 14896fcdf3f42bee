/*
 * Shows a dynamic text field whose value is a '|'-separated list of locations, and lets the user
 * edit it in ProfileLocationActivity when the widget is editable. createView fills in the label
 * and a shortened form of the value. Its click handler parses the stored text into ProfileLocation
 * objects and sends them to that activity together with the field. onActivityResult writes the
 * returned string back into the field and asks the callback to update dependent children. The
 * field text is the only state the two paths share.
 */
package com.velvotia.serveturelibrary.dynamic.view.editable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.model.LatLng
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.dynamic.activity.ProfileLocationActivity
import com.velvotia.serveturelibrary.dynamic.model.ActivityResultExpecting
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.TextDynamicField
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView
import com.velvotia.serveturelibrary.model.ProfileLocation

class DynamicLocationListWidget(context: Context, dynamicField: TextDynamicField, editFields: Boolean, layout: Int) :
        DynamicWidgetView<TextDynamicField>(context, dynamicField, editFields, layout),
        ActivityResultExpecting {

    override fun createView(layout: Int): View {

        val view = View.inflate(context, layout, null)
        val fieldName = view.findViewById<TextView>(R.id.dynamic_field_name)
        val fieldValue = view.findViewById<TextView>(R.id.dynamic_field_value)

        errorText = view.findViewById(R.id.tv_error)

        if (isEditable) {

            // The whole widget becomes the tap target, and only in edit mode; a read-only widget
            // gets no listener.
            isClickable = true
            setOnClickListener {
                val intent = Intent(context, ProfileLocationActivity::class.java)
                dynamicField.getText()?.let {
                    // Empty text sends no locationList extra, so the activity starts with only the
                    // field.
                    if (!it.isNullOrEmpty()) {


                        val locationList = it.split("|")
                        val locations = locationList.toMutableList()
                        // A trailing or doubled '|' leaves empty pieces, so they are dropped
                        // before parsing.
                        locations.removeAll { location -> location.isEmpty() }

                        val newLocationList = ArrayList<ProfileLocation>()

                        // Each entry is either a single state name or "postalCode,state,radius[,lat,lng]"
                        locations.forEach {
                            val components = it.split(",")
                            // A bare name longer than two characters is taken as the long state
                            // name and the short one is looked up. Two characters or fewer is
                            // taken as the short code and the long name is looked up. Such entries
                            // carry no postal code, point or radius.
                            val location = if (components.size == 1) {
                                val longName =
                                        if (components[0].length > 2) {
                                            components[0]
                                        } else {
                                            ProfileLocationActivity.getLongNameFromShort(components[0])
                                        }

                                val shortName =
                                        if (components[0].length > 2) {
                                            ProfileLocationActivity.getShortNameFromLong(components[0])
                                        } else {
                                            components[0]
                                        }

                                ProfileLocation(longName, shortName, null, null, null)

                            } else {
                                val longName =
                                        if (components[1].length > 2) {
                                            components[1]
                                        } else {
                                            ProfileLocationActivity.getLongNameFromShort(components[1])
                                        }

                                val shortName =
                                        if (components[1].length > 2) {
                                            ProfileLocationActivity.getShortNameFromLong(components[1])
                                        } else {
                                            components[1]
                                        }
                                // Multi-part entries need at least three parts with a numeric
                                // radius. Coordinates are read only when there are five or more
                                // parts; with three or four, location stays null. Example:
                                // '12345,TX,25,30.2,-97.7' gives postal code 12345, short name TX,
                                // the long name from getLongNameFromShort, radius 25.0 and
                                // LatLng(30.2, -97.7).
                                val latLng =
                                        if (components.size > 4) {
                                            LatLng(components[3].toDouble(), components[4].toDouble())
                                        } else {
                                            null
                                        }
                                ProfileLocation(longStateName = longName,
                                        shortStateName = shortName,
                                        postalCode = components[0],
                                        location = latLng,
                                        radius = components[2].toDouble())
                            }


                            newLocationList.add(location)
                        }

                        intent.putExtra("locationList", newLocationList)
                    }
                }
                // The field is attached in every case. onActivityResult later accepts a result
                // only if its field_id equals this field's attributeId.
                intent.putExtra("field", dynamicField)
                startActivityForResult(intent, REQUEST_CODE)
            }

        }
        
        fieldName.text = dynamicField.getDisplayName()

        // Null text gives the value view null text; otherwise the stored string is shortened for
        // display.
        fieldValue.text = dynamicField.getText()?.let {
            formatLocationString(it)
        }

        return view
    }

    /**
     * Entries with a comma show only their first two parts, the postal code and state, and other
     * entries show whole. ' | ' follows every non-empty entry, but only when the split yields more
     * than two pieces. Example: '12345,TX,25|CA|NY' shows as '12345, TX | CA | NY | '.
     */
    private fun formatLocationString(locations: String): String {
        val locationList = locations.split("|")
        val sb = StringBuilder()
        locationList.forEach { location ->
            if (location.contains(",")) {
                val components = location.split(",")

                sb.append(components[0] + ", " + components[1])
            } else {
                sb.append(location)
            }

            if (location.isNotEmpty() && locationList.size > 2) {
                sb.append(" | ")
            }
        }

        return sb.toString()
    }

    companion object {
        /**
         * Results are matched by field_id, not by this code.
         */
        private const val REQUEST_CODE = 1001
    }

    /**
     * Only RESULT_OK with a matching field_id updates the field, so a result for another field is
     * ignored. list_choices replaces the text, and a missing extra passes null to setText.
     * showChildren then gets the field's new filled state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent, callback: DynamicField.ShowChildrenCallback) {
        if (resultCode == Activity.RESULT_OK) {
            val id = data.getIntExtra("field_id", -1)
            if (id == dynamicField.attributeId) {
                val list = data.getStringExtra("list_choices")

                dynamicField.setText(list)
                callback.showChildren(dynamicField.attributeId, dynamicField.isFilled())

            }
        }
    }

}
