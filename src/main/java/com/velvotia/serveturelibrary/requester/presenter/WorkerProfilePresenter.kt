package com.velvotia.serveturelibrary.requester.presenter

import android.content.Context

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.requester.screen.WorkerProfileScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads one worker's profile for the requester and hands the screen the profile, its
 * professional dynamic fields and a field manager for showing them.
 */
class WorkerProfilePresenter(
        screen: WorkerProfileScreen,
        private val context: Context
) : Presenter<WorkerProfileScreen, Any>(screen, null) {

    fun getWorkerProfile(workerId: Int) {
        val params = HashMap<String, Int>()
        params["user_id"] = workerId

        Server.getInstance().getProfileInfo(UserAuth.getAuthToken(context), params)
                .enqueue(object : Callback<ProfileInfoResponse> {
                    override fun onResponse(call: Call<ProfileInfoResponse>, response: Response<ProfileInfoResponse>) {
                        val body = response.body()
                        if (response.isSuccessful && body != null && body.isSuccess) {
                            showProfile(body)
                        } else {
                            screen?.hideLoadingBar()
                            screen?.showMessage(body?.message ?: response.message())
                        }
                    }

                    override fun onFailure(call: Call<ProfileInfoResponse>, t: Throwable) {
                        t.printStackTrace()
                        screen?.hideLoadingBar()
                        t.message?.let { screen?.showMessage(it) }
                    }
                })
    }

    /**
     * The dynamic fields go both to the details (status and vetting are read from them) and,
     * through the field manager, to the profile's field list.
     */
    private fun showProfile(response: ProfileInfoResponse) {
        val screen = screen ?: return
        val userProfile = UserProfile.createFromProfileInfoResponse(response)
        val dynamicFields = ArrayList(userProfile.professionalDynamicFields)
        screen.loadWorkerDetails(userProfile, dynamicFields)
        screen.setProfileDynamicFieldManager(object : DynamicFieldManager(dynamicFields, context) {})
    }
}
