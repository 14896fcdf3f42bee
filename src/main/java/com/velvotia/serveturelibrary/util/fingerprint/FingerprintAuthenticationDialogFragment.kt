package com.velvotia.serveturelibrary.util.fingerprint

import android.app.Dialog
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.CancellationSignal
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * Asks for the user's fingerprint while shown (when fingerprint sign-in is ENABLED) and reports
 * the outcome to the callback; Cancel reports canceled().
 */
@Suppress("DEPRECATION")
class FingerprintAuthenticationDialogFragment : DialogFragment() {

    /** Whether the user turned fingerprint sign-in on; UNDEFINED until first chosen. */
    enum class Stage { UNDEFINED, ENABLED, DISABLED }

    interface FingerprintAuthenticationCallback {
        fun fingerprintAuthSuccess()
        fun fingerprintAuthError()
        fun canceled()
    }

    private var callback: FingerprintAuthenticationCallback? = null
    private var cryptoObject: FingerprintManager.CryptoObject? = null
    private var stage = Stage.UNDEFINED
    private var cancellationSignal: CancellationSignal? = null

    fun setFingerprintCallback(callback: FingerprintAuthenticationCallback) {
        this.callback = callback
    }

    fun setCryptoObject(cryptoObject: FingerprintManager.CryptoObject?) {
        this.cryptoObject = cryptoObject
    }

    fun setStage(stage: Stage) {
        this.stage = stage
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(LanguageManager.getInstance().getString(R.string.general_wait))
            .setNegativeButton(LanguageManager.getInstance().getString(R.string.alert_popup_cancel)) { _, _ ->
                callback?.canceled()
            }
            .create()

    override fun onResume() {
        super.onResume()
        if (stage != Stage.ENABLED) return
        val manager = requireContext().getSystemService(FingerprintManager::class.java) ?: return
        cancellationSignal = CancellationSignal()
        manager.authenticate(cryptoObject, cancellationSignal, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                dismissAllowingStateLoss()
                callback?.fingerprintAuthSuccess()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    dismissAllowingStateLoss()
                    callback?.fingerprintAuthError()
                }
            }
        }, null)
    }

    override fun onPause() {
        super.onPause()
        cancellationSignal?.cancel()
        cancellationSignal = null
    }
}
