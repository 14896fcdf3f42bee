package com.velvotia.serveturelibrary.common.login

import android.util.Log
import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.UserAuth
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-in support shared by the login screens.
 */
class LoginPresenter {

    companion object {
        private const val TAG = "LoginPresenter"

        /**
         * Registers the device's push token with the backend for the signed-in user. A new token
         * (from Firebase) is remembered first; null re-sends the remembered one, as done right
         * after a sign-in. Nothing is sent while no token is known or nobody is signed in.
         */
        @JvmStatic
        fun sendRegistrationToServer(token: String?) {
            val context = DataManager.getContext() ?: return
            if (token != null) UserAuth.setLastPushToken(context, token)
            val pushToken = token ?: UserAuth.getLastPushToken(context) ?: return
            if (!UserAuth.isLoggedIn(context)) return

            val body = hashMapOf("push_token" to pushToken, "device_type" to "android")
            Server.getInstance().registerPushToken(UserAuth.getAuthToken(context), body)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        Log.d(TAG, "push token registration: ${response.code()}")
                    }

                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        Log.e(TAG, "push token registration failed", t)
                    }
                })
        }
    }
}
