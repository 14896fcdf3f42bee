/*
 * Shows one worker's profile. onCreate inflates the layout, tints the background and contact icons
 * with the primary color, reads "worker_id" from the intent and, when it is non-zero, asks the
 * presenter to fetch that profile. The presenter answers through loadWorkerDetails, which fills in
 * the name, contact details, photo, rating, login status and vetted label, and only then attaches
 * the click handlers. setProfileDynamicFieldManager passes a field manager to the embedded
 * fragment. Both the presenter and the fragment are nullable, so calls on them are skipped when
 * they are absent.
 */
package com.velvotia.staffmark.activity

import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velvotia.serveturelibrary.accessories.FrameworkBaseActivity
import com.velvotia.serveturelibrary.databinding.ActivityUserProfileBinding
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.SingleListDynamicField
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.requester.presenter.WorkerProfilePresenter
import com.velvotia.serveturelibrary.requester.screen.WorkerProfileScreen
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.loadUrl
import com.velvotia.staffmark.R

class WorkerProfileActivity : FrameworkBaseActivity(), WorkerProfileScreen {

    private var presenter: WorkerProfilePresenter? = null
    private var profileDynamicFragment: DynamicFieldFragment? = null

    private lateinit var binding: ActivityUserProfileBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        presenter = WorkerProfilePresenter(this, this)
        // The safe cast gives null if no fragment with this id exists or it is another type;
        // setProfileDynamicFieldManager then does nothing.
        profileDynamicFragment =
            supportFragmentManager.findFragmentById(R.id.profile_dynamic_fragment) as? DynamicFieldFragment

        binding.svMain.setBackgroundColor(ColorUtil.getPrimaryColor())
        binding.ivPhone.setColorFilter(ColorUtil.getPrimaryColor())
        binding.ivEmail.setColorFilter(ColorUtil.getPrimaryColor())

        intent?.let {
            // A missing extra defaults to 0, so no request is made and the screen stays unfilled.
            it.getIntExtra("worker_id", 0).let { workId ->
                if (workId != 0) {
                    showLoadingBar()
                    presenter?.getWorkerProfile(workId)
                }
            }
        }
    }

    override fun loadWorkerDetails(
        userProfile: UserProfile?,
        dynamicFieldList: ArrayList<DynamicField>
    ) {
        hideLoadingBar()
        binding.tvWorkerName.text = "${userProfile?.firstName} ${userProfile?.lastName}"
        binding.tvEmail.text = userProfile?.emailAddress
        binding.tvPhoneNumber.text = userProfile?.phone
        // Formats as "addressLine1 city, state zipCode".
        binding.tvLocation.text =
            "${userProfile?.addressLine1} ${userProfile?.city}, ${userProfile?.state} ${userProfile?.zipCode}"
        binding.ivWorkerImage.loadUrl(userProfile?.profilePhotoUrl, R.drawable.ic_missing_photo)
        binding.tvStatus.text =
            getStatus(dynamicFieldList.firstOrNull { it.name == "login_status" })
        // first is the label text and second is a color resource id, which ContextCompat resolves
        // to a color.
        getVettedStatus(dynamicFieldList.firstOrNull { it.name == "provider_vetting_status" }).let {
            binding.tvVetted.text = it.first
            binding.tvVetted.setTextColor(ContextCompat.getColor(context, it.second))
        }
        userProfile?.let {
            // A null profile leaves the reviews text untouched; for example, ratingCount 3 gives
            // "(3 reviews)".
            if (it.ratingCount != 0) {
                binding.tvNoReviews.text = "(${it.ratingCount} reviews)"
            } else {
                binding.tvNoReviews.text =
                    getString(R.string.worker_profile_no_reviews_yet)
            }
        }
        userProfile?.let {
            binding.ratingVerify.rating = it.averageRating.toFloat()
        }
        // Indicator mode makes the rating bar display-only.
        binding.ratingVerify.setIsIndicator(true)
        // The listeners are attached here, so they only respond after the details have loaded.
        binding.ivClose.setOnClickListener {
            finish()
        }

        binding.ivPhone.setOnClickListener {
            // A null phone makes the tap do nothing.
            userProfile?.phone?.let {
                call(it)
            }
        }
        binding.ivEmail.setOnClickListener {
            userProfile?.emailAddress?.let {
                sendEmail(it, "")
            }
        }
    }

    private fun getVettedStatus(dynamicField: DynamicField?): Pair<String, Int> {
        // This default is returned when the field is not a single-list field: an empty label in
        // green.
        var pair = Pair("", R.color.primary_green)

        if (dynamicField is SingleListDynamicField) {
            val choiceList: ListChoice? =
                dynamicField.choiceList?.firstOrNull { selected -> selected.isSelected }

            pair = getVettedStatusColor(choiceList?.id)
        }

        return pair
    }

    private fun getStatus(dynamicField: DynamicField?): CharSequence? {
        var status: CharSequence? = ""
        if (dynamicField is SingleListDynamicField) {
            val choiceList: ListChoice? =
                dynamicField.choiceList?.firstOrNull { selected -> selected.isSelected }

            status = choiceList?.name
        }

        return status
    }

    // Choice ids 100, 101 and 102 mean unvetted; every other id counts as vetted
    private fun getVettedStatusColor(choiceId: Int?): Pair<String, Int> {
        // A null id, meaning nothing was selected, matches neither set and falls to the final
        // branch as "Vetted".
        return if (choiceId == 0 || choiceId == 1 || choiceId == 2)
            Pair("Vetted", R.color.primary_green)
        else if (choiceId == 100 || choiceId == 101 || choiceId == 102)
            Pair("Unvetted", R.color.status_red)
        else
            Pair("Vetted", R.color.primary_green)

    }

    override fun setProfileDynamicFieldManager(dynamicFieldManager: DynamicFieldManager) {
        // Margins are set before the manager is handed over.
        profileDynamicFragment?.setMargins(8, 8)
        profileDynamicFragment?.setDynamicFieldManager(dynamicFieldManager)
    }

    override fun showLoadingBar() {
    }

    override fun hideLoadingBar() {

    }

    override fun showMessage(message: String) {
        // Shown as a long toast on this activity.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
