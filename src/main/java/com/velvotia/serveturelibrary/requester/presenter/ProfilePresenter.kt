/*
 * Loads a user's profile through a Retrofit callback and resolves S3 file keys to absolute URLs
 * through an Rx chain, passing both results to an IProfileScreen. On success, getProfileInfo calls
 * processResponse. That method builds a UserProfile and a DynamicFieldManager over the profile's
 * professional dynamic fields and stores both, plus the raw response, on the screen before asking
 * it to redraw. The Rx subscription goes into the delegated dispose bag, which detachScreen
 * clears. The enqueued Call is kept outside that bag, so its callbacks check the screen with ?.
 * instead.
 */
package com.velvotia.serveturelibrary.requester.presenter

import android.annotation.SuppressLint
import android.widget.Toast

import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.model.Interpreter
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.model.response.S3FileResponse
import com.velvotia.serveturelibrary.requester.screen.IProfileScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfilePresenter(
        screen : IProfileScreen
) : Presenter<IProfileScreen, Void?>(screen, null), Disposables by DisposeBag() {

    private var userProfile : UserProfile? = null
    private var originalProfileResponse : ProfileInfoResponse? = null

    private var interpreter : Interpreter? = null

    private var dynamicFieldManager : DynamicFieldManager? = null

    override fun detachScreen() {
        super.detachScreen()
        disposeBag.clear()
    }

    fun getProfileInfo(userId : Int, requestId : Int) {
        // screen!! throws if this is called while no screen is attached.
        screen!!.showLoadingBar()

        val params = HashMap<String, Int>()

        // A negative id means the id is not given and is left out of the query map, so passing -1
        // for both sends an empty map.
        if (userId >= 0) {
            params["user_id"] = userId
        }

        if (requestId >= 0) {
            params["request_id"] = requestId
        }

        val call = Server.getInstance().getProfileInfo(UserAuth.getAuthToken(screen!!.context), params)

        val callBack = object : Callback<ProfileInfoResponse> {
            override fun onResponse(call: Call<ProfileInfoResponse>, response: Response<ProfileInfoResponse>) {
                if (response.isSuccessful) {
                    // body() can be null, and it is passed on unchanged to
                    // createFromProfileInfoResponse.
                    processResponse(response.body())
                } else {
                    screen?.hideLoadingBar()
                    // The toast shows the HTTP reason phrase from response.message().
                    screen?.let { Toast.makeText(it.context, response.message(), Toast.LENGTH_SHORT).show() }
                }
            }

            override fun onFailure(call: Call<ProfileInfoResponse>, t: Throwable) {
                screen?.hideLoadingBar()
                screen?.let { Toast.makeText(it.context, t.toString(), Toast.LENGTH_SHORT).show() }
            }
        }
        call.enqueue(callBack)

    }

    private fun processResponse(response : ProfileInfoResponse?) {
        val localUserProfile = UserProfile.createFromProfileInfoResponse(response)
        userProfile = localUserProfile

        val dynamicFields = localUserProfile.professionalDynamicFields
        // The empty object expression creates a DynamicFieldManager subclass with no overrides.
        val localDynamicFM = object : DynamicFieldManager(dynamicFields, screen!!.context) {}
        dynamicFieldManager = localDynamicFM

        // These are set before updateProfileInfo so the profile, manager and raw response are
        // already in place when the screen redraws.
        screen!!.userProfile = localUserProfile
        screen!!.profileDynamicFieldManager = localDynamicFM
        screen!!.originalProfileResponse = response

        screen!!.updateProfileInfo(localUserProfile)
        screen!!.hideLoadingBar()
    }

    fun setInterpreter(interpreter: Interpreter?) {
        this.interpreter = interpreter
    }

    @SuppressLint("CheckResult")
    fun getS3AbsoluteUrl(s3Key: String) {
        val fieldValueMap = HashMap<String, String>()

        // Double-quote characters are stripped from the key, so "\"doc.pdf\"" is sent as file_key
        // doc.pdf.
        val r = "\""
        val formatted = s3Key.replace(r, "")
        fieldValueMap["file_key"] = formatted

        val obs = Server.getInstance().getS3AbsoluteUrl(UserAuth.getAuthToken(screen!!.context), fieldValueMap)
        val disposable = obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { response: Response<S3FileResponse?> ->
                    if (response.isSuccessful) {
                        // Only a 2xx response loads the file. Other statuses give the user no
                        // feedback, and errors are only printed.
                        screen!!.loadFile(response.body()!!.fileUrl)
                    }
                },
                { error: Throwable -> error.printStackTrace() }
        )
        disposeBag.add(disposable)
    }

}
