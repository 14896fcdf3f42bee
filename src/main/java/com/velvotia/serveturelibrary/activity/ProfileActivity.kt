package com.velvotia.serveturelibrary.activity

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.model.Interpreter
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse
import com.velvotia.serveturelibrary.requester.presenter.ProfilePresenter
import com.velvotia.serveturelibrary.requester.screen.IProfileScreen
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.asVisibility
import com.velvotia.serveturelibrary.util.loadUrl
import com.velvotia.serveturelibrary.view.ProfileStatusView

/**
 * A person's profile: photo, name, a call button and the profile's dynamic fields, whose documents
 * open in the flyover web view.
 *
 * Extras: the worker as an Interpreter under "interpreter" or "request" (callers use both keys)
 * and "request_id". Without them it shows the signed-in user's own profile, as
 * ProviderProfileActivity does.
 */
open class ProfileActivity : BaseActivity(), IProfileScreen {

    //region Views
    /**
     * The views of activity_profile that this screen and its subclasses use.
     */
    class ProfileViews(root: View) {
        val toolbar: Toolbar = root.findViewById(R.id.toolbar)
        val photo: ImageView = root.findViewById(R.id.iv_profile_photo)
        val name: TextView = root.findViewById(R.id.tv_profile_name)
        val awaitingVerification: ProfileStatusView = root.findViewById(R.id.profile_awaiting_verification)
        val missingInfo: TextView = root.findViewById(R.id.tv_profile_missing_info)
        val contactButton: Button = root.findViewById(R.id.btn_profile_contact)
    }

    protected lateinit var binding: ProfileViews
    protected lateinit var contactButton: View
    //endregion

    //region IProfileScreen state, filled by the presenter
    override var userProfile: UserProfile? = null
    override var profileDynamicFieldManager: DynamicFieldManager? = null
    override var originalProfileResponse: ProfileInfoResponse? = null
    //endregion

    private lateinit var presenter: ProfilePresenter
    private lateinit var dynamicFieldFragment: DynamicFieldFragment
    private var interpreter: Interpreter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        binding = ProfileViews(findViewById<View>(android.R.id.content))

        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
        binding.toolbar.setNavigationOnClickListener { finish() }

        contactButton = binding.contactButton
        binding.contactButton.text = LanguageManager.getInstance().getString(R.string.profile_contact_button)
        contactButton.setOnClickListener { userProfile?.phone?.let { call(it) } }

        interpreter = intent.getParcelableExtra<Parcelable>("interpreter") as? Interpreter
            ?: intent.getParcelableExtra<Parcelable>("request") as? Interpreter

        dynamicFieldFragment = DynamicFieldFragment()
        dynamicFieldFragment.setListener(object : DynamicFieldFragment.DynamicFragmentListener {
            override fun getS3AbsoluteUrl(relativeUrl: String) = presenter.getS3AbsoluteUrl(relativeUrl)

            override fun showMessage(message: String) = showAlertDialog(message)

            // The profile is shown, not edited here: no file is picked or removed.
            override fun setUriItem(uri: Uri, attributeId: String, widgetId: Int) {}

            override fun removeFile(widgetId: Int) {}
        })
        supportFragmentManager.beginTransaction()
            .replace(R.id.profile_dynamic_container, dynamicFieldFragment)
            .commitNow()

        presenter = ProfilePresenter(this)
        presenter.setInterpreter(interpreter)
        getProfileInfo()
    }

    override fun onDestroy() {
        presenter.detachScreen()
        super.onDestroy()
    }

    /**
     * Loads the profile of the given worker (or of the signed-in user); the answer arrives in
     * [updateProfileInfo].
     */
    protected fun getProfileInfo() {
        presenter.getProfileInfo(interpreter?.interpreterId ?: -1, intent.getIntExtra("request_id", -1))
    }

    override fun updateProfileInfo(userProfile: UserProfile) {
        binding.name.text = userProfile.fullName
        binding.photo.loadUrl(userProfile.profilePhotoUrl, R.drawable.ic_missing_photo)
        profileDynamicFieldManager?.let { dynamicFieldFragment.setDynamicFieldManager(it) }
    }

    /**
     * Shows the "under review" banner for a profile status of 100 or 101.
     */
    protected fun setAwaitingVerificationView(status: Int) {
        binding.awaitingVerification.setStatus(status)
        binding.awaitingVerification.visibility = (status == 100 || status == 101).asVisibility()
    }

    protected fun setMissingInfoView(isMissingInfo: Boolean) {
        binding.missingInfo.text = LanguageManager.getInstance().getString(R.string.profile_missing_info)
        binding.missingInfo.visibility = isMissingInfo.asVisibility()
    }

    override fun loadFile(fileUrl: String?) {
        showFlyoverWebView(fileUrl, userProfile?.fullName, false, false)
    }
}
