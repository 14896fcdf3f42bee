package com.velvotia.serveturelibrary.requester.screen

import com.velvotia.serveturelibrary.accessories.FrameworkScreen
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse

/**
 * A worker's full profile as ProfilePresenter fills it: the profile, its dynamic fields and the
 * raw answer, then the documents the user opens.
 */
interface IProfileScreen : FrameworkScreen {
    var userProfile: UserProfile?
    var profileDynamicFieldManager: DynamicFieldManager?
    var originalProfileResponse: ProfileInfoResponse?

    fun updateProfileInfo(userProfile: UserProfile)

    /** Opens a document by its absolute URL. */
    fun loadFile(fileUrl: String?)
}
