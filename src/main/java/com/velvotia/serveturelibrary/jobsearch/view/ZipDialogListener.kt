package com.velvotia.serveturelibrary.jobsearch.view

import android.location.Location

/**
 * The answer of the zip code dialog: a zip code with its location (null when it could not be
 * found), or no zip code at all.
 */
interface ZipDialogListener {

    fun onZipProvided(location: Location?, zipCode: Int)

    fun rejectZipCode()
}
