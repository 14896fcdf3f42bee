/*
 * Asks a signed-in user to confirm who they are by typing the email address or, failing that, the
 * last name held on their profile. On creation it reads the intent extras and hands the stored
 * user response to the presenter. The presenter is expected to call back through loadData, which
 * picks the expected answer and shows a masked hint of it. Each button press compares the typed
 * text with that answer. A match records the confirmation and logs in again with the flag set to
 * true; repeated misses lock the button and ask the presenter to disable the user.
 */
package com.velvotia.staffmark.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.Toast

import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.model.response.UserResponse
import com.velvotia.serveturelibrary.provider.presenter.UserValidationPresenter
import com.velvotia.serveturelibrary.provider.presenter.UserValidationScreen
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.ViewUtil
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.ActivityUserValidationBinding
import com.velvotia.staffmark.provider.activity.ProviderMainActivity

import paystub.com.serveture.paystublibrary.util.visible

class UserValidationActivity : BaseActivity(), UserValidationScreen {

    /**
     * Built in onCreate with this activity as its screen, so results come back through the
     * overridden UserValidationScreen methods below.
     */
    private var presenter: UserValidationPresenter? = null
    private lateinit var binding: ActivityUserValidationBinding
    var userId: Int? = null
    var deepLink: String? = null
    var requestId: String? = null
    /**
     * Counts wrong entries and lives only in this field, so it starts again at zero whenever the
     * activity is created.
     */
    private var numberOfAttempts: Int = 0
    /**
     * Filled by loadData; a non-empty email wins over the last name in both loadData and
     * checkValidation.
     */
    private var correctEmail: String? = null
    private var correctLastName: String? = null
    var userResponse: UserResponse? = null
    var userToken: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserValidationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = UserValidationPresenter(this)
        showLoadingBar()

        intent.extras?.let {
            // Bundle.getInt gives 0 when the key is absent, so userId is never null once any
            // extras exist.
            userId = it.getInt("userId")
            this@UserValidationActivity.deepLink = it.getString("deepLink")
            // A missing requestId becomes the text "0" for the same reason.
            this@UserValidationActivity.requestId = it.getInt("requestId").toString()
            userResponse = UserAuth.getUserResponse(this@UserValidationActivity)
            if (userId != null && userResponse != null) {
                // This first login passes false; onSuccessfulValidation repeats the call with true
                // after a match.
                presenter?.loginUser(userResponse!!, false)
            }
            userToken = UserAuth.getAuthToken(this@UserValidationActivity)
        }

        binding.btnApply.setOnClickListener {
            // The phone number goes into the dialogs only if it holds a digit; for example, "N/A"
            // is replaced by an empty string.
            val supportPhone = userResponse?.market_place_info?.support_phone ?: ""
            if (supportPhone.matches(".*\\d+.*".toRegex())) {
                checkValidation(supportPhone)
            } else {
                checkValidation("")
            }
        }
    }

    override fun loadData(userProfile: UserProfile?, marketplaceName: String) {
        if (userProfile != null) {
            correctEmail = userProfile.emailAddress
            correctLastName = userProfile.lastName

            if (correctEmail != null && correctEmail!!.isNotEmpty()) {
                binding.tvDesciption.text = descriptionText(true, userProfile.emailAddress, marketplaceName,
                    userProfile.lastName)
            } else {
                // The same input field is reused, so only its hint changes when the last name is
                // the answer.
                binding.etEmail.hint = "Last name"
                if (correctLastName != null && correctLastName!!.isNotEmpty()) {
                    binding.tvDesciption.text = descriptionText(false, userProfile.emailAddress, marketplaceName,
                        userProfile.lastName)
                } else {
                    // With neither value on file there is nothing to check, and the presenter
                    // moves straight on; hideLoadingBar still runs afterwards.
                    skipStep()
                }
            }
            hideLoadingBar()
        }
    }

    private fun skipStep(){
        presenter?.startLoginActivity()
    }

    /**
     * Wrong entries are counted while numberOfAttempts is 0 to 10, so eleven misses each show a
     * dialog, and the twelfth press lands in the lockout branch.
     */
    private fun checkValidation(phoneNumber: String){
        // After too many wrong tries the button is locked and the user gets disabled
        if (numberOfAttempts < 11) {
            if (correctEmail != null && correctEmail!!.isNotEmpty()) {
                if (correctEmail != binding.etEmail.text.toString()) {
                    val message = String.format(
                        getString(R.string.user_validation_wrong_try),
                        binding.etEmail.text.toString(),
                        phoneNumber
                    )
                    ViewUtil.showMessageDialog(
                        context,
                        "Oh No",
                        message
                    )
                    numberOfAttempts++
                } else {
                    onSuccessfulValidation()
                }
            } else if (correctLastName != null && correctLastName!!.isNotEmpty()) {
                if (correctLastName != binding.etEmail.text.toString()) {
                    val message = String.format(
                        getString(R.string.user_validation_wrong_try),
                        binding.etEmail.text.toString(),
                        phoneNumber
                    )
                    ViewUtil.showMessageDialog(
                        context,
                        "Oh No",
                        message
                    )
                    numberOfAttempts++
                } else {
                    onSuccessfulValidation()
                }
            }
        } else {
            binding.btnApply.isClickable = false
            val message = String.format(
                getString(R.string.user_validation_out_of_try),
                phoneNumber
            )
            ViewUtil.showMessageDialog(
                context,
                "Oh No",
                message
            )
            // The disable request is only sent when userId is set, and it carries the stored auth
            // token.
            if (userId != null) {
                presenter?.disableUser(userId!!, userToken)
            }
        }
    }

    override fun disabled() {
        Toast.makeText(this, "You are disabled", Toast.LENGTH_LONG).show()
    }

    override fun startJobDetailsActivity(request: Request) {
        TODO("not implemented")
    }

    override fun showLoadingBar() {
        binding.progressBar.visible(true)
    }

    override fun hideLoadingBar() {
        binding.progressBar.visible(false)
    }

    override fun showProviderActivity() {
        val intent = Intent(this, ProviderMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Builds the same welcome text around either the masked email or the masked last name. From
     * API 24 onward it uses the fromHtml overload that takes a mode, and on older versions the
     * single-argument form.
     */
    private fun descriptionText(isEmail: Boolean, email: String, marketplaceName: String, lastName: String): Spanned{
        return if (!isEmail) {
            val desText ="Welcome to " + marketplaceName + ". Please validate your identity before continuing. We have the following last name on file: <br/><b>" + createHiddenLastName(lastName) + "</b>.<br/> Please type out your last name and press continue."

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(desText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(desText)
            }
        } else {
            val desText ="Welcome to " + marketplaceName + ". Please validate your identity before continuing. We have the following email on file: <br/><b>" + createHiddenEmail(email) + "</b>.<br/> Please type out your full email address and press continue."

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(desText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(desText)
            }
        }
    }

    private fun createHiddenEmail(email: String): String{
        var result = ""
        if (email.length > 2) {
            result = email.substring(0, 2)
            val atIndex = email.indexOf('@')
            result += "....." + email.substring(atIndex, email.length)
        }
        return result
    }

    /**
     * For example, "Smith" becomes "Sm.....", while "Li" gives an empty string.
     */
    private fun createHiddenLastName(lastName: String): String{
        var result = ""
        if (lastName.length > 2) {
            result = lastName.substring(0, 2)
            result += "....."
        }
        return result
    }

    private fun onSuccessfulValidation(){
        binding.tvWarning.text = ""

        Toast.makeText(this, "Confirmed. Thank you", Toast.LENGTH_LONG).show()
        if (userId != null) {
            // The confirmation is stored under the user id turned into a string.
            ConfigInfo.setSmartLinkConfirmed(true, userId.toString())

            if ( userResponse != null ){
                // Login only repeats when the stored response exists, and the confirmation is set
                // before that call.
                presenter?.loginUser(userResponse!!, true)
            }
        }
    }

    /**
     * Back is swallowed so the user cannot leave this screen without validating.
     */
    override fun onBackPressed() {
        //do not go back
    }
}
