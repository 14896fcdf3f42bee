/*
 * Shows the provider's own profile on the shared ProfileActivity screen, hiding the contact button
 * and adding an edit menu item whose click goes to ProviderProfilePresenter. Starting an edit
 * stores an EditProfileController on the application object and opens the edit screen for a
 * result. Only an OK result for EDIT_PROFILE_REQUEST makes the base class fetch the profile again.
 */
package com.velvotia.serveturelibrary.provider.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.activity.ProfileActivity
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.provider.EditProfileHolder
import com.velvotia.serveturelibrary.provider.model.EditProfileController
import com.velvotia.serveturelibrary.provider.presenter.IProviderProfileScreen
import com.velvotia.serveturelibrary.provider.presenter.ProviderProfilePresenter

class ProviderProfileActivity : ProfileActivity(), IProviderProfileScreen {
    private lateinit var presenter: ProviderProfilePresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = ProviderProfilePresenter(this)
        contactButton.visibility = View.GONE

        //menu
        binding.toolbar.apply {
            inflateMenu(R.menu.provider_profile_menu)
            // Only the edit item is handled, and returning false reports every click, the edit one
            // included, as not consumed.
            setOnMenuItemClickListener handler@{
                when(it.itemId) {
                    R.id.provider_profile_menu_edit -> presenter.editProfileClick()
                }

                return@handler false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled edit, or a result for another request code, leaves the shown profile as it
        // is.
        if (requestCode == EDIT_PROFILE_REQUEST && resultCode == Activity.RESULT_OK) {
            super.getProfileInfo()
        }
    }

    override fun updateProfileInfo(userProfile: UserProfile) {
        super.updateProfileInfo(userProfile)

        setAwaitingVerificationView(userProfile.status)
        // The missing-info view is switched off on every update, whatever the profile holds.
        setMissingInfoView(false)
    }

    override fun startProviderEditProfile() {
        // Without the original response nothing starts, because the controller is built from its
        // profileInfo.
        if (originalProfileResponse != null) {
            val intent = activityIntents.providerEditProfileActivity
            intent.putExtra("user_profile", userProfile as Parcelable?)
            (application as EditProfileHolder).editProfileController = EditProfileController(originalProfileResponse!!.profileInfo)
            startActivityForResult(intent, EDIT_PROFILE_REQUEST)
        }
    }

    companion object {
        const val EDIT_PROFILE_REQUEST = 291
    }
}
