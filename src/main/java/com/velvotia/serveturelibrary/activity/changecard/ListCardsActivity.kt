/*
 * Lists the user's payment cards and lets them push-provision a chosen card into Google Pay or
 * Samsung Pay. In onCreate a ListCardsPresenter is built with this activity and the auth token
 * from the intent. That presenter does the fetching and tokenizing and reports back through the
 * ListCardsScreen callbacks below. The fragment holder shows MyCardsFragment or NoCardsFragment,
 * and the alertDialog field keeps more than one dialog from being shown at a time and holds back
 * toasts while a dialog is up. Wallet provisioning results come back through onActivityResult.
 */
package com.velvotia.serveturelibrary.activity.changecard

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.changecard.ChangeCardDto
import com.velvotia.serveturelibrary.changecard.DefaultPaymentMethod
import com.velvotia.serveturelibrary.changecard.ListCardsScreen
import com.velvotia.serveturelibrary.changecard.ProvisioningCardDto
import com.velvotia.serveturelibrary.changecard.PushProvisioningService
import com.velvotia.serveturelibrary.databinding.ActivityListCardBinding
import com.velvotia.serveturelibrary.provider.presenter.ListCardsPresenter
import com.velvotia.serveturelibrary.util.Constants
import com.velvotia.serveturelibrary.util.debugPrint
import com.velvotia.serveturelibrary.util.LanguageManager

import org.koin.java.KoinJavaComponent

class ListCardsActivity : BaseActivity(), ListCardsScreen {

    private lateinit var binding: ActivityListCardBinding
    private lateinit var presenter: ListCardsPresenter
    /**
     * Resolved lazily from Koin, so the service is only looked up when startTokenizing first uses
     * it.
     */
    private val ppService: PushProvisioningService by KoinJavaComponent.inject(PushProvisioningService::class.java)
    /**
     * The dialog currently on screen, or null. The two dialog methods check it before showing
     * another, and warnUserWith skips toasts while it is showing. Button handlers and onDestroy
     * set it back to null.
     */
    private var alertDialog: AlertDialog? = null

    companion object {
        const val PARAM_AUTH_TOKEN = "PARAM_AUTH_TOKEN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The token is null when the intent has no PARAM_AUTH_TOKEN extra, and it is passed on as
        // is.
        presenter = ListCardsPresenter(this@ListCardsActivity, this@ListCardsActivity, intent.getStringExtra(PARAM_AUTH_TOKEN))
        with(binding.toolbar) {
            title = LanguageManager.getInstance().getString("change_card_selector_title")
            setNavigationIcon(R.drawable.ic_navigate_before_white_24dp)
            setNavigationOnClickListener {
                presenter.navigateBack()
            }
        }

        binding.buttonPaymentMethod.setOnClickListener { showDefaultPaymentChooserDialog() }
        binding.buttonTokenList.setOnClickListener { presenter.getTokenList(this@ListCardsActivity) }
        // Acts only when the first attached fragment is a MyCardsFragment with a selected card;
        // otherwise the click does nothing.
        binding.buttonCheckIfTokenized.setOnClickListener {
            val fragment = supportFragmentManager.fragments.firstOrNull()
            if (fragment is MyCardsFragment && fragment.selectedCard != null)
                presenter.checkIfCardTokenized(fragment.selectedCard!!)
        }
        // The result arrives later through displayCards, or through displayEmptyView when there
        // are no cards.
        presenter.fetchCards(this@ListCardsActivity)
    }

    override fun onDestroy() {
        alertDialog?.dismiss()
        alertDialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so a fresh start
        // requests both the cards and the token list.
        presenter.getTokenList(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        debugPrint("::onActivityResult, $resultCode, $data", "ListCardsActivity", 7777)

        when (requestCode) {
            // push-tokenize request code
            456789 -> {
                debugPrint("!!! RC_PUSH_TOKENIZE !!!", "ListCardsActivity", 7777)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Nothing happens, not even a toast, when data is null or lacks the issuer
                        // token id extra; otherwise the user is told and the id goes to the
                        // presenter.
                        data?.getStringExtra("extra_issuer_token_id")?.let {
                            val msg = LanguageManager.getInstance().getString("add_to_wallet_added_successfully_tokenizing")
                            warnUserWith(msg)
                            presenter.provisioningToken(it)
                        }
                    }
                    // Result codes other than OK and CANCELED are ignored.
                    Activity.RESULT_CANCELED -> {
                        warnUserWith("Card provisioning canceled.")
                    }
                }
            }
        }
    }

    override fun displayCards(cards: List<ChangeCardDto>) {
        debugPrint("::displayCards", "ListCardsActivity", 7777)
        // The tag check stops a second cards fragment from being added when cards are delivered
        // again; later changes reach the existing fragment through updateButtons.
        if (supportFragmentManager.findFragmentByTag("MY_CARDS_FRAGMENT") == null) {
            val fragment = MyCardsFragment.newInstance(cards)
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.fragmentHolder,
                    fragment as Fragment,
                    "MY_CARDS_FRAGMENT"
                )
                commit()
            }
        }
    }

    override fun displayEmptyView() {
        debugPrint("::displayEmptyView", "ListCardsActivity", 7777)
        // Added under its own tag into the same holder that displayCards uses.
        val fragment = NoCardsFragment()
        supportFragmentManager.beginTransaction().apply {
            add(
                R.id.fragmentHolder,
                fragment as Fragment,
                "NO_CARDS_FRAGMENT"
            )
            commit()
        }
    }

    override fun addCardToWallet(card: ChangeCardDto) {
        debugPrint("::addCardToWallet, $card", "ListCardsActivity", 7777)
        // The progress bar stays visible until hideLoading is called.
        showLoading()
        presenter.addCardToWallet(card)
    }

    override fun close() {
        finish()
    }

    override fun startTokenizing(dto: ProvisioningCardDto, card: ChangeCardDto, defaultPaymentMethod: DefaultPaymentMethod) {
        debugPrint("::startTokenizing, $card", "ListCardsActivity", 7777)
        // For any other payment method value, no tokenization is started and no message is shown.
        when (defaultPaymentMethod) {
            DefaultPaymentMethod.GOOGLE_PAY -> ppService.tokenizeCard(dto, card, this@ListCardsActivity)
            DefaultPaymentMethod.SAMSUNG_PAY -> ppService.tokenizeSamsungCard(dto, this@ListCardsActivity)
            else -> {}
        }
    }

    /**
     * Also hides the info text that displayInfo made visible.
     */
    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.tvUserInfo.visibility = View.GONE
    }

    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun displayInfo(msg: String) {
        binding.tvUserInfo.text = msg
        binding.tvUserInfo.visibility = View.VISIBLE
    }

    override fun tokenizingDidSuccess(tokenKey: String) {
        val msg = LanguageManager.getInstance().getString(R.string.change_card_added_successfully)
        warnUserWith(msg)
    }

    override fun tokenizingDidFail() {
        val msg = LanguageManager.getInstance().getString(R.string.change_card_error_tokenization_failed)
        warnUserWith(msg)
    }

    override fun navigateToPortalOverlay() {
        debugPrint("::navigateToPortalOverlay", "ListCardsActivity", 7777)
        // Gives the caller a distinct result code for the no-cards case before the activity
        // closes.
        setResult(Constants.RESULT_NO_CARDS)
        finish()
    }

    override fun updateButtons(cards: List<ChangeCardDto>, defaultPaymentMethod: DefaultPaymentMethod, hardwareId: String, walletId: String) {
        // Only the first fragment is checked; when that is NoCardsFragment or absent, the update
        // is dropped.
        supportFragmentManager.fragments.firstOrNull()?.let {
            if (it is MyCardsFragment) {
                it.updateCards(cards, defaultPaymentMethod)
            }
        }
    }

    override fun warnUserWith(message: String) {
        // A message that comes in while a dialog is showing is dropped, not queued.
        if (alertDialog?.isShowing != true) {
            Toast.makeText(this@ListCardsActivity, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun errorNoWalletAvailablePopup(message: String) {
        val builder = AlertDialog.Builder(this)
        // Not cancelable, so the user must pick a button, and both buttons close the activity.
        builder.setCancelable(false)
        builder.setTitle(LanguageManager.getInstance().getString("alert_popup_warning_title"))
        builder.setMessage(message)
        builder.setPositiveButton(LanguageManager.getInstance().getString("change_popup_play_store"))
        { _, _ ->
            try {
                // Tries the Play Store app link first and falls back to the web URL when no
                // activity handles the market scheme.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.apps.walletnfcrel")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.walletnfcrel")
                    )
                )
            }
            // The field is cleared before close() so onDestroy has nothing left to dismiss.
            alertDialog = null
            close()
        }

        builder.setNegativeButton(LanguageManager.getInstance().getString("alert_popup_cancel"))
        { _, _ ->
            alertDialog = null
            close()
        }
        // If another dialog is already showing, this builder is discarded and the message is not
        // shown.
        if (alertDialog?.isShowing != true) {
            alertDialog = builder.show()
        }
    }

    override fun showDefaultPaymentChooserDialog() {
        // The chooser is offered only when the presenter reports Samsung Pay is available;
        // otherwise the button does nothing.
        if (!presenter.isSamsungPayAvailable())
            return
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(LanguageManager.getInstance().getString("change_payment_method_chooser_title"))
        builder.setMessage(LanguageManager.getInstance().getString("change_payment_method_chooser_message"))
        builder.setPositiveButton(LanguageManager.getInstance().getString("change_payment_method_chooser_samsung_button"))
        { _, _ ->
            binding.progressBar.visibility = View.VISIBLE
            // The progress bar is made visible directly here, not through showLoading. Passing
            // builder.context hands the presenter the dialog builder's context.
            presenter.updateDefaultPaymentMethod(DefaultPaymentMethod.SAMSUNG_PAY, builder.context)
            alertDialog = null
        }

        builder.setNegativeButton(LanguageManager.getInstance().getString("change_payment_method_chooser_google_button"))
        { _, _ ->
            binding.progressBar.visibility = View.VISIBLE
            presenter.updateDefaultPaymentMethod(DefaultPaymentMethod.GOOGLE_PAY, builder.context)
            alertDialog = null
        }
        if (alertDialog?.isShowing != true) {
            alertDialog = builder.show()
        }
    }

}
