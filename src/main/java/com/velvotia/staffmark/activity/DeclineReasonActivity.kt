package com.velvotia.staffmark.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.adapter.DeclineReasonAdapter
import com.velvotia.serveturelibrary.model.DeclineReason
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.provider.view.ProviderJobDetailsBottomButton
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.ActivityDeclineReasonBinding

class DeclineReasonActivity : BaseActivity(), ProviderJobDetailsBottomButton.ButtonsListener {
    private lateinit var binding: ActivityDeclineReasonBinding
    private var declined = false
    private var declineList: ArrayList<DeclineReason> = arrayListOf()
    private var required = false
    var adapter: DeclineReasonAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeclineReasonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = "Decline reasons"
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
        this.setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener({ onBackPressed() })

        if (intent != null) {
            val extras: Bundle? = intent.extras
            if (extras != null) {
                if (extras.containsKey("decline_list")) {
                    declineList = extras.getParcelableArrayList<DeclineReason>("decline_list") ?: arrayListOf()
                    if (declineList.size > 1) {
                        declineList.sortBy { it.reason }
                    }
                }

                if (extras.containsKey("required")) {
                    required = extras.getBoolean("required")
                }
            }
        }

        declined = false
        adapter = DeclineReasonAdapter()

        binding.listDeclineReason.apply {
            layoutManager = LinearLayoutManager(this@DeclineReasonActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@DeclineReasonActivity.adapter
        }

        adapter?.setList(declineList)

        binding.providerJobDetailsBottomButton.setDeclineCancelButtons(
            this,
            LanguageManager.getInstance().getString(R.string.cancel_decline_reason_button),
            LanguageManager.getInstance().getString(R.string.decline_reason_button)
        )
    }

    override fun onDeclineCanceled() {
        onBackPressed()
    }

    override fun onDecline() {
        if (required) {
            if (adapter?.selectedItem != null) {
                declined = true
                onBackPressed()
            } else {
                Toast.makeText(this, "You have to pick one", Toast.LENGTH_LONG).show()
            }
        } else {
            declined = true
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (declined) {
            val declineReason = adapter?.selectedItem?.first

            val returnIntent = Intent()
            returnIntent.putExtra("declined", true)
            returnIntent.putExtra("choice_id", declineReason?.id)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        } else {
            val returnIntent = Intent()
            returnIntent.putExtra("declined", false)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()

            super.onBackPressed()
        }
    }

    override fun onJobAcceptClicked() {
        TODO("not implemented")
    }

    override fun onJobDeclinedClicked() {
        TODO("not implemented")
    }

    override fun onCheckInClick() {
        TODO("not implemented")
    }

    override fun onEndJobClick() {
        TODO("not implemented")
    }

    override fun onApplyClick() {
        TODO("not implemented")
    }

    override fun onInterestDeclineClicked() {
        TODO("not implemented")
    }

    override fun onInterestRemoveClicked() {
        TODO("not implemented")
    }

    override fun onExternalJobDeclineClicked() {
        TODO("not implemented")
    }

    override fun showLoadingBar() {}

    override fun hideLoadingBar() {}

    override fun startJobDetailsActivity(request: Request) {
        TODO("not implemented")
    }
}
