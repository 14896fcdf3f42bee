/*
 * Shows a worker's profile fetched by id. onCreate builds a WorkerProfilePresenter with this
 * activity as its WorkerProfileScreen, finds the dynamic-field fragment, tints views with the
 * primary colour and requests the profile when "worker_id" is non-zero. loadWorkerDetails fills
 * the name, contact, address, photo, rating and review count. It also reads the login and vetting
 * status from the dynamic fields named "login_status" and "provider_vetting_status".
 * setProfileDynamicFieldManager hands a field manager to the fragment, and showMessage reports
 * text as a long toast.
 */
package com.velvotia.serveturelibrary.requester.activity

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.FrameworkBaseActivity
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.SingleListDynamicField
import com.velvotia.serveturelibrary.model.UserProfile
import com.velvotia.serveturelibrary.requester.presenter.WorkerProfilePresenter
import com.velvotia.serveturelibrary.requester.screen.WorkerProfileScreen
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.loadUrl
import de.hdodenhof.circleimageview.CircleImageView
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class WorkerProfileActivity : FrameworkBaseActivity(), WorkerProfileScreen {
    private var profileDynamicFragment: DynamicFieldFragment? = null
    private var presenter: WorkerProfilePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        presenter = WorkerProfilePresenter(this, this)
        profileDynamicFragment = supportFragmentManager.findFragmentById(R.id.profile_dynamic_fragment) as DynamicFieldFragment?
        findViewById<NestedScrollView>(R.id.sv_main)?.setBackgroundColor(ColorUtil.getPrimaryColor())
        findViewById<ImageButton>(R.id.iv_phone)?.setColorFilter(ColorUtil.getPrimaryColor())
        findViewById<ImageButton>(R.id.iv_email)?.setColorFilter(ColorUtil.getPrimaryColor())
        intent?.let {
            // A missing extra yields 0, so no request is made and the views keep their layout
            // defaults.
            val workerId = it.getIntExtra("worker_id", 0)
            if (workerId != 0) {
                showLoadingBar()
                presenter?.getWorkerProfile(workerId)
            }
        }
    }

    override fun loadWorkerDetails(userProfile: UserProfile?, dynamicFieldList: java.util.ArrayList<DynamicField>) {
        hideLoadingBar()
        findViewById<TextView>(R.id.tv_worker_name).text = "${userProfile?.firstName} ${userProfile?.lastName}"
        findViewById<TextView>(R.id.tv_email).text = userProfile?.emailAddress
        findViewById<TextView>(R.id.tv_phone_number).text = userProfile?.phone
        if (AppConfig.getAppName(Config.getInstance().appId) == AppName.shcweconnect) {
            findViewById<TextView>(R.id.tv_location).text = "${userProfile?.addressLine1},${userProfile?.addressLine2}"
        } else
            findViewById<TextView>(R.id.tv_location).text = "${userProfile?.addressLine1} ${userProfile?.city}, ${userProfile?.state} ${userProfile?.zipCode}"
        findViewById<CircleImageView>(R.id.iv_worker_image).loadUrl(userProfile?.profilePhotoUrl, R.drawable.ic_missing_photo)
        // Shows the name of the selected choice, or an empty string if the field is absent or is
        // not a single-list field.
        findViewById<TextView>(R.id.tv_status).text = getStatus(dynamicFieldList.firstOrNull { it.name == "login_status" })
        // The first value of the pair is the label and the second is a colour resource id applied
        // to the same view.
        val pairVettedStatus = getVettedStatus(dynamicFieldList.firstOrNull { it.name == "provider_vetting_status" })
        findViewById<TextView>(R.id.tv_vetted).text = pairVettedStatus?.first
        pairVettedStatus?.second?.let { findViewById<TextView>(R.id.tv_vetted).setTextColor(ContextCompat.getColor(getContext(), it)) }

        // For example, 3 gives "(3 reviews)" and 0 gives the "no reviews yet" string. A null count
        // leaves the text unchanged.
        val ratingcount = userProfile?.ratingCount
        if (ratingcount != null) {
            if(ratingcount != 0) {
                findViewById<TextView>(R.id.tv_no_reviews).text =  "(" +  ratingcount + " reviews)"
            }
            else
                findViewById<TextView>(R.id.tv_no_reviews).text = getString(R.string.worker_profile_no_reviews_yet)
        }
        userProfile?.let {
            val averageRating = it.averageRating.toFloat()
            findViewById<MaterialRatingBar>(R.id.rating_verify).rating = averageRating
        }
        // Makes the bar display-only, so the user cannot change the rating.
        findViewById<MaterialRatingBar>(R.id.rating_verify).setIsIndicator(true)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
        // Taps do nothing when the profile or its phone number is null, and the same applies to
        // email below.
        findViewById<ImageButton>(R.id.iv_phone).setOnClickListener { userProfile?.phone?.let { call(it) } }
        findViewById<ImageButton>(R.id.iv_email).setOnClickListener { userProfile?.emailAddress?.let { sendEmail(it, "") } }
    }

    /**
     * A missing or non-single-list field gives an empty label in green. Otherwise the id of the
     * first selected choice is mapped, and if no choice is selected that id is null and falls into
     * the "Vetted" default.
     */
    private fun getVettedStatus(dynamicField: DynamicField?): Pair<String, Int>? {
        if (dynamicField is SingleListDynamicField) {
            val choice = dynamicField.choiceList?.firstOrNull { it.isSelected }
            return getVettedStatusColor(choice?.id)
        }
        return Pair("", R.color.primary_green)
    }

    private fun getStatus(dynamicField: DynamicField?): CharSequence? {
        if (dynamicField is SingleListDynamicField) {
            val choice = dynamicField.choiceList?.firstOrNull { it.isSelected }
            return choice?.name
        }
        return ""
    }

    /**
     * For example, 101 maps to "Unvetted" in red. Any id outside 100–102, including null, maps to
     * "Vetted" in green.
     */
    private fun getVettedStatusColor(choiceId: Int?): Pair<String, Int> {
        return when (choiceId) {
            0, 1, 2 -> Pair("Vetted", R.color.primary_green)
            100, 101, 102 -> Pair("Unvetted", R.color.status_red)
            else -> Pair("Vetted", R.color.primary_green)
        }
    }

    override fun setProfileDynamicFieldManager(dynamicFieldManager: DynamicFieldManager) {
        profileDynamicFragment?.setMargins(8, 8)
        profileDynamicFragment?.setDynamicFieldManager(dynamicFieldManager)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Left empty, so the showLoadingBar and hideLoadingBar calls in onCreate and loadWorkerDetails
     * have no visible effect.
     */
    override fun showLoadingBar() {

    }

    override fun hideLoadingBar() {

    }

}
