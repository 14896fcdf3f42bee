/*
 * Shows a place search box above a list of previously chosen locations and hands the chosen
 * location to the host `ProfileLocationActivity`. Picking a place reverse-geocodes its coordinates
 * into an `Address`. That address becomes a `ProfileLocation`, which is appended to the saved
 * list, persisted through `DataManager` and passed to `addNewAddress`. The host must be a
 * `ProfileLocationActivity`, because both the selection listener and the list taps cast
 * `requireActivity()` to it. `onViewCreated` builds the saved list once, and tapping an entry
 * re-sends that stored location.
 */
package com.velvotia.serveturelibrary.dynamic.fragment

import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.dynamic.activity.ProfileLocationActivity
import com.velvotia.serveturelibrary.model.ProfileLocation
import com.velvotia.serveturelibrary.util.DataManager

import java.io.IOException
import java.util.Locale

class DynamicLocationAddFragment : Fragment(R.layout.fragment_dynamic_location_add){
    private var autocompleteFragment: AutocompleteSupportFragment? = null
    private var mGeocoder : Geocoder? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A mutable copy of the saved locations, or an empty list when `DataManager` returns null;
        // the selection listener and the rendering loop below share this list.
        val list = DataManager.getPreviousLocationList()?.toMutableList() ?: arrayListOf()
        mGeocoder = Geocoder(requireContext(), Locale.getDefault())
        // Looked up among this fragment's children; if it is absent, every safe call below does
        // nothing.
        autocompleteFragment = childFragmentManager.findFragmentById(R.id.place_autocomplete_fragment)
                as AutocompleteSupportFragment?
        autocompleteFragment?.setPlaceFields(listOf(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG,
            Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS))

        autocompleteFragment?.setHint("Type a city or state")
        autocompleteFragment?.setText("")

        autocompleteFragment?.view?.findViewById<EditText>(
            R.id.places_autocomplete_search_input
        )?.setHintTextColor(Color.BLACK)

        autocompleteFragment?.setOnPlaceSelectedListener(
            object: PlaceSelectionListener{
                override fun onError(status:Status) {
                }

                override fun onPlaceSelected(place: Place) {
                    try {
                        // Reverse-geocodes the picked coordinates; an `IOException` from the
                        // geocoder is caught below, and nothing is saved in that case.
                        val city : Address? = getCityDetailsByCoordinates(place.latLng!!.latitude, place.latLng!!.longitude)
                        // Keeps at most ten saved locations: with ten stored, the oldest (first)
                        // is dropped before the append, so the size goes 10 → 9 → 10.
                        if(city != null && list.size >= 10)
                            list.remove(list.first())

                        // True only when the first address component has the type "locality"; null
                        // components give false.
                        val addressBool : Boolean = place.addressComponents?.asList()?.get(0)?.types?.contains("locality")?: false
                        if(city != null) {
                            // A city-level pick stores the locality and 20.00; any other pick
                            // stores a state-only entry with a null city and a null final value.
                            val first = if(addressBool){ProfileLocation(
                                city.adminArea,
                                ProfileLocationActivity.getShortNameFromLong(
                                    city.adminArea
                                ),
                                city.locality,
                                LatLng(city.latitude,city.longitude),
                                20.00
                            )} else ProfileLocation(
                                city.adminArea,
                                ProfileLocationActivity.getShortNameFromLong(
                                    city.adminArea
                                ),
                                null,
                                LatLng(city.latitude,city.longitude),
                            null)

                            list.add(first)
                            // The whole list is persisted before the host is notified.
                            DataManager.setPreviousLocationList(list)
                            (requireActivity() as ProfileLocationActivity).addNewAddress(first)
                        }

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            }
        )
        // Runs once at view creation, so places picked afterwards are not added to this on-screen
        // list; the label falls back to the state short name when the city is null.
        for (item in list) {
            val newSavedLoc = TextView(requireContext())
            newSavedLoc.text = item.city ?: item.stateShort
            newSavedLoc.setOnClickListener {
                (requireActivity() as ProfileLocationActivity).addNewAddress(item)
            }
            requireView().findViewById<LinearLayout>(R.id.listPrevious).addView(newSavedLoc)
        }
    }

    @Throws(IOException::class)
    private fun getCityDetailsByCoordinates(lat: Double, lon: Double): Address? {
        // Asks for up to 50 candidate addresses.
        val addresses: List<Address>? = mGeocoder?.getFromLocation(lat, lon, 50)
        return if (addresses != null && addresses.isNotEmpty()) {
            // Keeps the first result but copies in the first non-null locality from any result.
            // For example, if result 0 has no locality and result 2 has one, the returned address
            // has result 0's area and coordinates with result 2's locality.
            val addr = addresses[0]
            loop@ for (address in addresses) {
                if (address.locality != null) {
                    addr.locality = address.locality
                    break@loop
                }
            }
            addr
        } else null
    }
}
