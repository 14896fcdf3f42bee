/*
 * Shows an attribute's choices as a list and returns the picked item, together with the attribute
 * id, as this activity's result. onCreate reads the "attribute" and "items" extras, appends a
 * "choose from map" entry for location attributes, sets up the toolbar and attaches
 * ExtraOptionAdapter. Tapping a normal row calls finishWithChoice directly. Tapping the map row
 * starts MapActivity, and a returned Address comes back through onActivityResult as an
 * AddressTargetLocation, which is finished through the same method.
 */
package com.velvotia.serveturelibrary.requester.activity

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.location.Address
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.Attribute
import com.velvotia.serveturelibrary.model.SingleChoiceItem
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.model.targetLocation.AddressTargetLocation
import java.io.Serializable

class SingleListWithExtraOptionActivity : AppCompatActivity() {
    companion object {
        /**
         * ExtraOptionAdapter starts MapActivity with this code, and onActivityResult matches it.
         */
        val CUSTOM_LOCATION_REQUEST_CODE = 1061
    }

    private var recyclerView: RecyclerView? = null
    private var items: MutableList<SingleChoiceItem>? = null
    /**
     * Public because ExtraOptionAdapter reads its type to decide what the last row does.
     */
    var attribute: Attribute? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recycler_with_action_bar)
        attribute = intent.getParcelableExtra("attribute")
        // Stays null when the extra is missing, so no map entry is added and the adapter gets a
        // null list.
        items = intent.getParcelableArrayListExtra<SingleChoiceItem>("items")?.toMutableList()
        // Must run before the adapter is created so the map entry ends up as the last row.
        addExtraOptionForAttribute(attribute)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = attribute?.displayName
        val drawable = resources.getDrawable(R.drawable.ic_navigate_before_white_24dp)
        drawable.setColorFilter(resources.getColor(R.color.dark_blue_icon_color), PorterDuff.Mode.SRC_IN)
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener { onBackPressed() }

        recyclerView = findViewById<View>(R.id.recycler_with_ab) as RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = ExtraOptionAdapter(this, items)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CUSTOM_LOCATION_REQUEST_CODE -> {
                    // If the data or its "address" extra is missing, the method returns here and
                    // the activity stays open on the list.
                    if (data == null) return
                    val address = data.getParcelableExtra<Address>("address") ?: return
                    finishWithChoice(AddressTargetLocation(address))
                }
            }
        }
        // Reached on cancel and for other request codes too, which redraws the list.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun addExtraOptionForAttribute(attribute: Attribute?) {
        if (attribute?.type == "location") {
            items?.let {
                val stratusLocation = StratusLocation()
                stratusLocation.name = getString(R.string.map_choose_from_map)
                it.add(stratusLocation)
            }
        }
    }

    /**
     * The caller receives the item under "list_choice" and the attribute id under "attribute_id".
     * When there is no attribute, that id is null.
     */
    fun finishWithChoice(choice: SingleChoiceItem) {
        val intent = Intent()
        intent.putExtra("list_choice", choice as Parcelable)
        intent.putExtra("attribute_id", attribute?.attributeId as Serializable?)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
