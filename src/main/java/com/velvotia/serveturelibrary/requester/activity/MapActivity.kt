package com.velvotia.serveturelibrary.requester.activity

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velvotia.serveturelibrary.requester.fragment.MapFragment
import com.velvotia.serveturelibrary.requester.view.IMapScreen

/**
 * Lets the user pick a place on the map (a MapFragment filling the screen). The address resolved
 * for the centre is shown as the title; submitting returns it as RESULT_OK with the "address"
 * extra. Without a resolved address the submit does nothing.
 */
class MapActivity : AppCompatActivity(), IMapScreen {

    private var mapFragment: MapFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapFragment = supportFragmentManager.findFragmentByTag(MAP_TAG) as? MapFragment
        if (mapFragment == null) {
            val fragment = MapFragment()
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, fragment, MAP_TAG)
                    .commit()
            mapFragment = fragment
        }
    }

    override fun onSubmitCalled() {
        val address = mapFragment?.locationTargetAddress ?: return
        setResult(Activity.RESULT_OK, Intent().putExtra("address", address))
        finish()
    }

    override fun onNewAddressResolved(address: Address) {
        title = address.getAddressLine(0) ?: address.locality
    }

    companion object {
        private const val MAP_TAG = "map"
    }
}
