package com.velvotia.serveturelibrary.jobsearch.screen

import com.velvotia.serveturelibrary.jobsearch.model.BranchLocation
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSBranch

/**
 * The branch search screen: a list of branches and their pins on a map.
 */
interface BranchScreen {

    fun showLoading()

    fun hideLoading()

    fun showMessage(message: String)

    /**
     * Neither a location nor a postal code is known, so one has to be asked for.
     */
    fun showZipCodeDialog()

    fun loadBranchList(branchList: ArrayList<RGSBranch>, branchLocationList: ArrayList<BranchLocation>)
}
