/*
 * Shows a RecyclerView list of profile locations, and each row holds its own Google map. A row
 * with a radius gets a marker and a filled circle, with the zoom worked out from the radius. A row
 * without a radius gets the outline of the state whose name matches it in stateList. Rows with a
 * city also get a distance seek bar, and its listener shares the row's map through a Ref filled in
 * when the map loads asynchronously. Row taps and deletions are reported through
 * OnLocationItemClicked.
 */
package com.velvotia.serveturelibrary.adapter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.ProfileLocation
import com.velvotia.serveturelibrary.model.State
import com.velvotia.serveturelibrary.util.ColorUtil
import kotlin.jvm.internal.Ref
import kotlin.math.ln
import kotlin.math.roundToInt

class ProfileLocationAdapter(
    private val listener: OnLocationItemClicked,
    private val bundle: Bundle?, private val stateList: List<State>
) : RecyclerView.Adapter<ProfileLocationAdapter.ChoiceHolder>() {
    /**
     * onLocationClicked fires on a tap anywhere on a row. onDelete fires after a row is removed,
     * and tells whether the list is now empty.
     */
    interface OnLocationItemClicked {
        fun onLocationClicked(location: ProfileLocation)
        fun onDelete(isEmpty: Boolean)
    }

    /**
     * The adapter reads every position from this list. setList copies into it rather than keeping
     * the caller's list.
     */
    var itemList: MutableList<ProfileLocation> = mutableListOf()

    var radiusChanged = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceHolder {
        return ChoiceHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_profile_location, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ChoiceHolder, position: Int) {
        val item = itemList[position]
        if (item != null) {
            holder.bind(item, position)
        }
        // The listener looks the item up again at click time, using the position captured when the
        // row was bound.
        holder.mView.setOnClickListener {
            listener.onLocationClicked(itemList[position])
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    // Map zoom level for the given distance, kept within 1..21
    internal fun zoomLevel(distance: Double): Byte {
        val radiusInKilometers = 21638/distance
        // Logs the raw value before rounding and clamping.
        Log.i("Astrology","result: "+(ln(radiusInKilometers) / ln(2.0) + 1))
        // A distance of zero makes the ratio infinite, which rounds to Int.MAX_VALUE, and coerceIn
        // then brings it down to 21.
        var result = (ln(radiusInKilometers) / ln(2.0) + 1).roundToInt().coerceIn(1, 21).toByte()
        if (result > 21) result = 21
        return if (result >= 1) result else 1
    }

    fun addItem(item: ProfileLocation) {
        this.itemList.add(item)
        // Only the new last slot is announced, so existing rows are not rebound.
        notifyItemInserted(this.itemList.lastIndex)
    }

    fun setList(itemList: List<ProfileLocation>) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        // Every row is rebound, so every MapView is set up and its map requested again.
        notifyDataSetChanged()
    }

    inner class ChoiceHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var item: ProfileLocation? = null

        fun bind(item: ProfileLocation, position: Int) {
            this.item = item
            // A MapView has to receive onCreate and onResume before getMapAsync will deliver a
            // map. This is redone on every bind, using the adapter's saved-state bundle.
            mView.findViewById<MapView>(R.id.locationItemMapView)
                .onCreate(bundle)
            mView.findViewById<MapView>(R.id.locationItemMapView)
                .onResume()
            // Shared with the seek bar listener, which redraws on the same map
            val map = Ref.ObjectRef<GoogleMap?>()
            mView.findViewById<MapView>(R.id.locationItemMapView)
                .getMapAsync { googleMap ->
                    map.element = googleMap
                    // Recycled rows reuse the same MapView, so shapes left from the previous item
                    // are cleared first.
                    googleMap.clear()
                    // A null radius marks a state-wide entry, which is drawn as the state's
                    // outline polygon at a fixed zoom of 4 instead of a circle (a state missing
                    // from stateList has no outline: its polygon is empty).
                    if(item.radius==null){
                        val state = stateList.firstOrNull { it.name == item.stateLong }
                        val latLngList = state?.point?.map {
                            LatLng(it.latitude, it.longitude)
                        }
                        map.element?.addPolygon(
                            PolygonOptions().addAll(latLngList.orEmpty()).fillColor(
                                ContextCompat.getColor(mView.context, R.color.mapItemsFillColor)
                            ).strokeColor(
                                ColorUtil.getPrimaryColor()
                            )
                        )
                        // If the item has no coordinates, the first outline point is used as the
                        // camera target instead.
                        val center = item.latLng?:latLngList?.get(0)
                        if (center != null) {
                            map.element?.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    center, 4.0f
                                )
                            )
                        }
                        return@getMapAsync
                    }
                    // An item with no coordinates is drawn at latitude 0, longitude 0.
                    val latLng = item.latLng?:LatLng(0.0,0.0)
                    map.element?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            latLng,
                            zoomLevel((item.radius!! * 3.5)).toFloat()
                        )
                    )
                    map.element?.addMarker(MarkerOptions().position(latLng))
                    map.element?.addCircle(
                        CircleOptions().fillColor(
                            ContextCompat.getColor(
                                mView.context,
                                R.color.mapItemsFillColor
                            )
                        )
                            .strokeColor(ColorUtil.getPrimaryColor())
                            .center(latLng)
                            .radius(item.radius!! * 1600)
                    )
                }
            // The title falls back to the state name when there is no city.
            mView.findViewById<TextView>(R.id.tvLocationCity).text = item.city ?: item.stateLong
            // Having a city decides whether the distance controls are shown. A city entry must
            // also have a radius, because the progress line below uses radius!!.
            if (item.city != null) {
                mView.findViewById<SeekBar>(R.id.locationDistanceSeekbar).visibility = View.VISIBLE
                mView.findViewById<TextView>(R.id.distance_title).visibility = View.VISIBLE
                mView.findViewById<TextView>(R.id.tvDistanceRadius).visibility = View.VISIBLE
                // The listener is attached before progress is set. If the value changes, SeekBar
                // reports that programmatic change to this listener too.
                mView.findViewById<SeekBar>(R.id.locationDistanceSeekbar)
                    .setOnSeekBarChangeListener(DistanceSeekBarListener(this@ProfileLocationAdapter,mView,map,this,item))
                mView.findViewById<SeekBar>(R.id.locationDistanceSeekbar).progress =
                    item.radius!!.toInt()
            } else {
                mView.findViewById<SeekBar>(R.id.locationDistanceSeekbar).visibility = View.GONE
                mView.findViewById<TextView>(R.id.distance_title).visibility = View.GONE
                mView.findViewById<TextView>(R.id.tvDistanceRadius).visibility = View.GONE
            }
            mView.findViewById<ImageView>(R.id.delete).setOnClickListener {
                // Removal goes by the holder's current position, so a second tap before the
                // refresh rebinds the rows does nothing.
                val pos = adapterPosition
                // Guards against a holder that is detached or already out of range.
                if (pos == RecyclerView.NO_POSITION || pos >= itemList.size) return@setOnClickListener
                itemList.removeAt(pos)
                notifyDataSetChanged()
                // Emptiness is checked after the removal, so deleting the last row reports true.
                listener.onDelete(itemList.isEmpty())
            }
        }

    }
}
