/*
 * Handles the sign-out API response for a screen. When the success flag is set, it clears local
 * auth, stops the location service, opens login and closes the current screen, in that order.
 */
package com.velvotia.serveturelibrary.accessories

import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.ViewUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignOutCallback(
    private val applicationScreen: ApplicationScreen,
    private val presenter: Presenter<*, *>
) : Callback<BaseResponse> {

    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        if (response.isSuccessful) {
            // An HTTP success with a false or missing flag shows the server message if one is
            // present; non-2xx responses are ignored.
            if (response.body()?.isSuccess == true) {
                UserAuth.signOut(applicationScreen.context)
                presenter.stopLocationService(applicationScreen.context)
                applicationScreen.startLoginActivity()

                applicationScreen.close()
            } else {
                response.body()?.message?.let {
                    ViewUtil.showTempErrorDialog(applicationScreen.context, it)
                }
            }
        }
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        // Network failures are only logged, and no local sign-out happens.
        t.printStackTrace()
    }
}
