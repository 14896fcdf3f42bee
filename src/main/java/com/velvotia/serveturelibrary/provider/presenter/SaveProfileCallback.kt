package com.velvotia.serveturelibrary.provider.presenter

import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to saving the job preferences: the screen closes once the backend took the changes,
 * and shows the backend's message otherwise. The loading bar goes in every case.
 */
class SaveProfileCallback(
    private val userProfileDiff: UserProfileDiff,
    private val screen: PreferencesMenuScreen,
    @Suppress("UNUSED_PARAMETER") presenter: PreferencesMenuPresenter
) : Callback<BaseResponse> {

    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        screen.hideLoadingBar()
        val body = response.body()
        if (response.isSuccessful && body != null && body.isSuccess) {
            // The saved photo is shown from the server from now on.
            userProfileDiff.purgeProfileBase64String()
            screen.close()
        } else {
            screen.showAlertDialog(body?.message ?: response.errorBody()?.string() ?: response.message())
        }
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        screen.hideLoadingBar()
        screen.showAlertDialog(t.message)
    }
}
