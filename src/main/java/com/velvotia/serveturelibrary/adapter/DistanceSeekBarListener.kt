package com.velvotia.serveturelibrary.adapter

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.ProfileLocation
import com.velvotia.serveturelibrary.util.ColorUtil
import kotlin.jvm.internal.Ref

/**
 * Keeps a work area's radius (miles) in step with its row's seek bar: stores it on the item,
 * shows it, marks the adapter changed and redraws the circle on the row's map.
 */
class DistanceSeekBarListener(
    private val adapter: ProfileLocationAdapter,
    private val row: View,
    private val map: Ref.ObjectRef<GoogleMap?>,
    private val holder: ProfileLocationAdapter.ChoiceHolder,
    private val item: ProfileLocation
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        item.radius = progress.toDouble()
        row.findViewById<TextView>(R.id.tvDistanceRadius).text = progress.toString()
        if (fromUser) adapter.radiusChanged = true
        val googleMap = map.element ?: return
        val latLng = item.latLng ?: LatLng(0.0, 0.0)
        googleMap.clear()
        googleMap.addMarker(MarkerOptions().position(latLng))
        googleMap.addCircle(
            CircleOptions().fillColor(ContextCompat.getColor(row.context, R.color.mapItemsFillColor))
                .strokeColor(ColorUtil.getPrimaryColor())
                .center(latLng)
                .radius(progress * 1600.0)
        )
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(latLng, adapter.zoomLevel(progress * 3.5).toFloat())
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
