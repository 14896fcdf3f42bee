package com.velvotia.serveturelibrary.requester.screen

import com.velvotia.serveturelibrary.accessories.FrameworkScreen
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.model.UserProfile

/**
 * A worker's profile as the requester sees it.
 */
interface WorkerProfileScreen : FrameworkScreen {
    fun loadWorkerDetails(userProfile: UserProfile?, dynamicFieldList: java.util.ArrayList<DynamicField>)
    fun setProfileDynamicFieldManager(dynamicFieldManager: DynamicFieldManager)
    fun showMessage(message: String)
}
