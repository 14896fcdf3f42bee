/*
 * Drives a registration screen: on construction it fetches initial data to learn whether terms and
 * conditions must be shown, and getRegInfo then loads the form fields and chooses between the
 * personal step and screener questions. On the next button, handleNextButton either shows the
 * terms or sends the form. Sending may first fill in an erecruit owner id, which comes from
 * setERecruitId or from a widening branch search around the selected address. Attached files are
 * uploaded before the register request goes out. LinkedIn sign-in chains three background HTTP
 * calls (token, profile, email) and hands the result to the screen on the main thread, while Rx
 * subscriptions live in one CompositeDisposable that detachScreen disposes.
 */
package com.velvotia.serveturelibrary.common.registration

import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.common.registration.linkedIn.LinkedInConstants
import com.velvotia.serveturelibrary.common.registration.linkedIn.LinkedInEmailModel
import com.velvotia.serveturelibrary.common.registration.linkedIn.LinkedInProfileModel
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSBranch
import com.velvotia.serveturelibrary.model.response.BaseResponse
import com.velvotia.serveturelibrary.model.response.FileUploadResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.RegistrationInfoResponse
import com.velvotia.serveturelibrary.model.serverRequest.RegistrationForm
import com.velvotia.serveturelibrary.model.serverRequest.UserType
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterPresenter(screen: IRegisterScreen) : Presenter<IRegisterScreen, Void>(screen, null) {
    /**
     * Tag used by the branch search debug logs.
     */
    private val TAG = RegisterPresenter::class.java.simpleName
    /**
     * Upper bound on the doubled search radius, in miles per the log text. Starting from 25, the
     * radii tried are 50, 100, 200, 400, 800, 1600 and 3200, so there are at most seven requests
     * before the search gives up.
     */
    private val BRANCH_DISTANCE_LIMIT = 3200
    /**
     * Holds branch-search and resume-upload subscriptions. Once detachScreen disposes it, RxJava
     * disposes anything added later straight away.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set only by setTermsAndConditions and never cleared here; while true, handleNextButton
     * routes to the terms fragment instead of sending the form.
     */
    private var isTermsAndConditionsEnabled = false
    /**
     * True once the reg info contains a field named erecruit_owner_id. It gates both the branch
     * search and filling the id in at send time.
     */
    private var shouldPopulateERecruitId = false
    /**
     * Zero means no id is known yet. It is set by setERecruitId or replaced by a matching branch's
     * default owner id.
     */
    private var eRecruitId = 0
    private var isERecruitIdFromJob = false
    private var brandCode: String? = null

    /**
     * Sends user type and marketplace id only when a marketplace is selected; otherwise the query
     * map is empty. Only successful responses update the screen, and a transport failure records
     * the exception and hides the loading bar.
     */
    fun getRegInfo() {
        val map = HashMap<String, String>()
        if (Config.getInstance().selectedMarketplace != null) {
            map["user_type"] = "" + UserType().userType
            map["market_place_id"] = "" + Config.getInstance().selectedMarketplace.getID()
        }
        Server.getInstance().getRegInfo(map).enqueue(object : Callback<RegistrationInfoResponse> {
            override fun onResponse(call: Call<RegistrationInfoResponse>, response: Response<RegistrationInfoResponse>) {
                if (response.isSuccessful) {
                    screen!!.useRegInfo(response.body()!!.registrationInfo)
                    screen!!.hideLoadingBar()
                    // Goes straight to personal details when screener answers already exist or the
                    // marketplace has no marketplace_screeners entry; otherwise shows the screener
                    // questions first.
                    if (screen!!.isApplyQuestionsWereAnswered ||
                            Config.getInstance().defaultInitialDataResponse.getGeneralName("marketplace_screeners") == null) {
                        screen?.showPersonalFragment(true)
                    } else {
                        screen?.showApplyQuestions()
                    }
                    // This loop only ever sets the flag to true, so a later response without the
                    // field does not turn it off.
                    for (regItems in response.body()!!.registrationInfo) {
                        if (regItems.name == "erecruit_owner_id") {
                            shouldPopulateERecruitId = true
                            break
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RegistrationInfoResponse>, t: Throwable) {
                t.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(t)
                screen?.hideLoadingBar()
            }
        })
    }

    /**
     * The id is written into the registration manager before createRegistrationForm runs, so the
     * built form carries it.
     */
    fun sendRegistrationForm() {
        if (shouldPopulateERecruitId) {
            addErecruitId()
        }
        registerNewUser(screen!!.registrationManager.createRegistrationForm())
    }

    fun setERecruitId(eRecruitId: Int, isERecruitIdFromJob: Boolean) {
        this.eRecruitId = eRecruitId
        this.isERecruitIdFromJob = isERecruitIdFromJob
    }

    fun setBrandCode(brandCode: String?) {
        this.brandCode = brandCode
    }

    /**
     * Called once from init. The app token is always sent and the marketplace id only when one is
     * selected. A non-successful response leaves terms disabled, while a transport failure sends
     * the user to login and closes this screen.
     */
    private fun getInitialData() {
        val map = HashMap<String, String>()

        val config = Config.getInstance()
        val apiToken = config.apiToken
        map["app_token"] = apiToken

        if (Config.getInstance().selectedMarketplace != null) {
            map["market_place_id"] = "" + Config.getInstance().selectedMarketplace.getID()
        }
        Server.getInstance().getInitialData(map).enqueue(object : Callback<InitialDataResponse> {
            override fun onResponse(call: Call<InitialDataResponse>, response: Response<InitialDataResponse>) {
                if (response.isSuccessful) {
                    setTermsAndConditions(response.body())
                }
            }

            override fun onFailure(call: Call<InitialDataResponse>, t: Throwable) {
                screen!!.startLoginActivity()
                screen!!.close()
            }
        })
    }

    /**
     * A null form, or one without file uploads, goes straight to the register call.
     */
    fun registerNewUser(registrationForm: RegistrationForm?) {
        screen!!.showLoadingBar()

        if (registrationForm != null && registrationForm.hasFileUpload) {
            // Each file uploads asynchronously and the one that finishes last carries the register
            // call. If hasFileUpload is set but fileUriList is empty, nothing is sent and the
            // loading bar stays shown.
            for (i in registrationForm.fileUriList.indices) {
                // Each pair holds the file name first and the content Uri second, so they are
                // passed to uploadResume in swapped order.
                uploadResume(registrationForm.fileUriList[i].second, registrationForm.fileUriList[i].first)
            }
        } else {
            callRegisterAPI(registrationForm)
        }
    }

    /**
     * Hides the loading bar before looking at the result, except for one app name. It then signs
     * the user in on isSuccess, or shows an alert with the server message when isSuccess is false.
     * Non-2xx responses are only logged to Crashlytics.
     */
    private fun callRegisterAPI(registrationForm: RegistrationForm?) {

        Server.getInstance().registerNewUser(registrationForm).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                when (AppConfig.getAppName(Config.getInstance().appId)) {
                    AppName.staffmark -> {

                    }
                    else -> screen!!.hideLoadingBar()
                }
                if (response.isSuccessful) {
                    val registrationData = response.body()
                    val alert = AlertDialog.Builder(screen!!.context)
                    if (registrationData!!.isSuccess) {
                        screen!!.signInUser(registrationForm)
                    } else {
                        alert.setTitle("Error")
                        alert.setMessage(registrationData.message)
                        alert.setPositiveButton(LanguageManager.getInstance().getString(R.string.alert_popup_OK)) { dialog, which -> dialog.dismiss() }
                        alert.create().show()
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("E/Exception:registerNewUser response error: " + response.message())
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                t.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(t)
                screen!!.hideLoadingBar()
            }
        })
    }

    /**
     * Passes the current eRecruitId, which is still 0 if neither the setter nor the branch search
     * supplied one.
     */
    private fun addErecruitId() {
        screen!!.registrationManager.resolveCountItem(eRecruitId, "erecruit_owner_id")
    }

    /**
     * Searches only when the form has the field and either no id is known or the known id did not
     * come from a job. Passing 25 makes the first radius 50.
     */
    fun onUserAddressSelected(latitude: Double, longitude: Double) {
        if (shouldPopulateERecruitId && (eRecruitId == 0 || !isERecruitIdFromJob)) {
            getErecruitFromBranches(25, latitude, longitude)
        }
    }

    // Doubles the search radius on each attempt until a branch with a matching brand code is found
    private fun getErecruitFromBranches(lastDistance: Int, latitude: Double, longitude: Double) {
        // Example: 25 becomes 50; after 1600 the next radius is 3200, still within the limit; 3200
        // would become 6400, which takes the else branch and stops.
        val duplicatedDistance = lastDistance * 2
        Log.d(TAG, "Calling search closest branch with distance: " + duplicatedDistance + " miles.")
        if (duplicatedDistance <= BRANCH_DISTANCE_LIMIT) {
            // The wait label stays while the search recurses, and each terminal path resets it
            // with setNextButton(false, "").
            screen!!.setNextButton(true, LanguageManager.getInstance().getString(R.string.general_wait))
            val map = hashMapOf(
                    "method" to "GET",
                    "destination" to "Api/WorkN/Department/WithinProximity/$duplicatedDistance/Coordinates/$latitude/$longitude",
                    "marketplace_id" to Config.getInstance().selectedMarketplace.getID()
            )
            val branchByCoordinate = Server.getInstance().getBranchByCoordinate(UserAuth.getAuthToken(screen?.context), map)
            branchByCoordinate?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        if (response.isSuccessful) {
                            val branches = response.body()!!.branches as ArrayList<RGSBranch>
                            // No brand match within this radius, so the search retries with the
                            // radius doubled again.
                            val closestBranch = getClosestMatchingBrandCodeBranch(branches)
                            if (closestBranch == null) {
                                getErecruitFromBranches(duplicatedDistance, latitude, longitude)
                            } else {
                                screen!!.setNextButton(false, "")
                                // The matched branch's default owner id replaces any earlier id,
                                // and addErecruitId writes it into the form later.
                                eRecruitId = closestBranch.defaultOwnerId!!
                            }
                        } else {
                            // A non-2xx response or an error ends the search without retrying and
                            // leaves eRecruitId unchanged.
                            screen!!.setNextButton(false, "")
                        }
                    }, {
                        screen!!.setNextButton(false, "")
                    })?.let {
                        // Added so that detachScreen disposes any search still in flight.
                        compositeDisposable.add(it)
                    }
        } else {
            Log.d(TAG, "Branch distance limit reached.")
            screen!!.setNextButton(false, "")
        }
    }

    /**
     * Returns the first branch, in the order the server listed them, whose brand code equals one
     * of the comma-separated app_brand_code values, ignoring case. For example, "AB,cd" matches a
     * branch with "CD". Values are not trimmed, so "AB, CD" yields " CD", which does not match
     * "CD". It returns null when there is no marketplace or no entry.
     */
    private fun getClosestMatchingBrandCodeBranch(branches: List<RGSBranch>): RGSBranch? {
        val marketplace = Config.getInstance().selectedMarketplace
        if (marketplace != null && marketplace.getGeneralName("app_brand_code") != null) {
            val data = marketplace.getGeneralName("app_brand_code").data_content
            val brandArray = data.split(",")
            for (branch in branches) {
                brandArray.forEach {
                    if (branch.brandCode.equals(it, true)) return branch
                }
            }
        }
        return null
    }

    fun showAppSettings(){
        screen!!.navigateToAppSettings()
    }

    fun startImageHandling(){
        screen!!.startImageHandling()
    }

    /**
     * The selection checks are answered by the screen; the presenter keeps no selection state of
     * its own.
     */
    fun genderSelected(selection: Int): Boolean{
        return screen!!.isGenderSelected(selection)
    }

    fun accountSelected(selection: Int): Boolean{
        return screen!!.isAccountSelected(selection)
    }

    fun emailSelected(selection: Int): Boolean{
        return screen!!.isEmailSelected(selection)
    }

    fun textSelected(selection: Int): Boolean{
        return screen!!.isTextSelected(selection)
    }

    /**
     * Stores the content in the companion field. If several entries are named terms_conditions,
     * the last one wins.
     */
    private fun setTermsAndConditions(body: InitialDataResponse?) {
        body?.let {
            it.generalData?.let {
                for (general in it) {
                    if (general.data_name.equals("terms_conditions", true)) {
                        isTermsAndConditionsEnabled = true
                        termsAndConditions = general.data_content
                    }
                }
            }
        }
    }

    fun handleNextButton() {
        if (isTermsAndConditionsEnabled) {
            screen!!.showTermsAndConditionsFragment()
        } else {
            sendRegistrationForm()
        }
    }

    /**
     * Disposes subscriptions after the base detach, so pending branch searches and uploads stop
     * calling back.
     */
    override fun detachScreen() {
        super.detachScreen()
        compositeDisposable.dispose()
    }

    /**
     * Runs on a GlobalScope background coroutine, so it is not tied to the screen's lifetime. It
     * posts a form-encoded authorization-code exchange, reads access_token from the JSON reply and
     * passes it on to the profile fetch.
     */
    fun linkedInRequestForAccessToken(linkedinCode: String) {
        GlobalScope.launch(Dispatchers.Default) {
            val finalURL = "grant_type=authorization_code&code=$linkedinCode&redirect_uri=${LinkedInConstants.REDIRECT_URI}&client_id=${LinkedInConstants.CLIENT_ID}&client_secret=${LinkedInConstants.CLIENT_SECRET}"
            val httpsURLConnection = URL(LinkedInConstants.TOKENURL).openConnection() as HttpURLConnection
            httpsURLConnection.requestMethod = "POST"
            httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            httpsURLConnection.doInput = true
            httpsURLConnection.doOutput = true
            val dataOutputStream = OutputStreamWriter(httpsURLConnection.outputStream)

            dataOutputStream.write(finalURL)
            dataOutputStream.flush()

            val bufReader = BufferedReader(InputStreamReader(httpsURLConnection.inputStream, Charsets.UTF_8))
            val httpResult: String = bufReader.use { it.readText() }
            val jsonParser = JSONTokener(httpResult)
            val finalResult = jsonParser.nextValue() as JSONObject
            val accessToken = finalResult.getString("access_token")

            // Converting the Int to a string and parsing it back returns the same value; for
            // example 3600 stays 3600, and it is only logged.
            val expiresIn = Integer.parseInt(finalResult.getInt("expires_in").toString())
            Log.d("expires in: ", expiresIn.toString())

            fetchlinkedInUserProfile(accessToken)
        }
    }

    /**
     * Requests id, names and profile picture streams, then reads the en_US localized first and
     * last names.
     */
    fun fetchlinkedInUserProfile(token: String?) {
        GlobalScope.launch(Dispatchers.Default) {
            val finalURL = LinkedInConstants.APIURL + "/me?projection=(id,firstName,lastName,profilePicture(displayImage~:playableStreams))&oauth2_access_token=" + token
            val httpsURLConnection = URL(finalURL).openConnection() as HttpURLConnection
            httpsURLConnection.requestMethod = "GET"
            httpsURLConnection.doInput = true
            httpsURLConnection.doOutput = false

            val bufReader = BufferedReader(InputStreamReader(httpsURLConnection.inputStream, Charsets.UTF_8))
            val finalResult = bufReader.use { it.readText() }

            val profileData = Gson().fromJson(finalResult, LinkedInProfileModel::class.java)

            Log.d("LinkedIn Id: ", profileData.id)

            val firstName = profileData.firstName.localized.enUS
            Log.d("LinkedIn First Name: ", firstName)
            val lastName = profileData.lastName.localized.enUS
            Log.d("LinkedIn Last Name: ", lastName)

            val elements = profileData.profilePicture.displayImage.elements
            // Despite its name, this takes the third display-image element (index 2), and its
            // first identifier is forwarded as the profile image URL.
            val firstElement = elements[2]
            val identifier = firstElement.identifiers[0].identifier
            Log.d("LinkedIn Profile URL: ", identifier)

            fetchLinkedInEmailAddress(token, firstName, lastName, identifier)
        }
    }

    /**
     * Reads the email from the first element's handle, then switches to the main dispatcher so the
     * screen is updated on the UI thread.
     */
    fun fetchLinkedInEmailAddress(token: String?, firstName: String, lastName: String, profileImg: String) {
        GlobalScope.launch(Dispatchers.Default) {
            val finalURL = LinkedInConstants.APIURL + "/emailAddress?q=members&projection=(elements*(handle~))&oauth2_access_token=" + token
            val httpsURLConnection = URL(finalURL).openConnection() as HttpURLConnection
            httpsURLConnection.requestMethod = "GET"
            httpsURLConnection.doInput = true
            httpsURLConnection.doOutput = false

            val bufReader = BufferedReader(InputStreamReader(httpsURLConnection.getInputStream(), Charsets.UTF_8))
            val finalResult = bufReader.use { it.readText() }
            val emailData = Gson().fromJson(finalResult, LinkedInEmailModel::class.java)
            val emailElement = emailData.elements[0]
            val elementHandle = emailElement.elementHandle
            val email = elementHandle.emailAddress
            Log.d("LinkedIn Email: ", email)

            // Child coroutine of the background one; it switches to Main only for the screen
            // callback, and the safe call skips it if the screen is gone.
            launch(Dispatchers.Main) {
                screen?.loadLinkedInInfo(firstName, lastName, email, profileImg)
            }
        }
    }

    /**
     * Streams the content Uri through ContentUriRequestBody as a multipart part named "file" with
     * the given file name, using the user's auth token.
     */
    private fun uploadResume(uri: Uri, fileName: String) {
        val contentResolver = screen!!.context.contentResolver
        val file = ContentUriRequestBody(contentResolver, uri)
        val part = MultipartBody.Part.createFormData("file", fileName, file)

        val disposable = Server.getInstance().uploadResume(UserAuth.getAuthToken(screen!!.context), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<FileUploadResponse> ->
                    if (response.isSuccessful) {
                        // fileKey is null when the body is null, and the screen receives it as
                        // given.
                        screen?.resumeUploaded(response.body()?.fileKey, fileName)

                        // The upload that leaves none pending triggers registration, whichever of
                        // them finishes last. The form is rebuilt here, after resumeUploaded has
                        // run for this file.
                        val form = screen!!.registrationManager.createRegistrationForm()
                        if (!form.hasFileUpload) {
                            callRegisterAPI(form)
                        }
                    } else {
                        // On an unsuccessful upload or an error, the loading bar is hidden and
                        // this upload never triggers registration.
                        screen?.hideLoadingBar()
                    }
                }, {
                    screen?.hideLoadingBar()
                    it.printStackTrace()
                })

        compositeDisposable.add(disposable)
    }

    companion object {
        /**
         * Lives in the companion, so it is shared across presenter instances and outlives this
         * one. It is overwritten whenever initial data includes a terms entry.
         */
        var termsAndConditions: String? = null
    }

    /**
     * Starts the initial-data request from the constructor, so the screen must be able to handle
     * its callbacks as soon as the presenter exists.
     */
    init {
        getInitialData()
    }
}
