package com.velvotia.serveturelibrary.fragment.teb

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.jobsearch.screen.LoginManagerScreen
import com.velvotia.serveturelibrary.model.StratusLocation
import com.velvotia.serveturelibrary.provider.presenter.ITebSuccessScreen
import com.velvotia.serveturelibrary.provider.presenter.TebSuccessPresenter
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * Last page of the modal: signs the validated user in with the code (LoginManager) and tells the
 * host activity which home screen to open, through the fragment results
 * "START_PROVIDER_MAIN_ACTIVITY_REQUEST" and "START_REQUESTER_MAIN_ACTIVITY_REQUEST".
 */
class TebSuccessFragment : Fragment(R.layout.fragment_teb_success), ITebSuccessScreen, LoginManagerScreen, TebModalScreen {

    private val presenter = TebSuccessPresenter()
    private lateinit var loading: ProgressBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.addView(this)
        presenter.setupLoginManager(this)

        view.findViewById<TextView>(R.id.tv_teb_title).text =
            LanguageManager.getInstance().getString(R.string.teb_success_title)
        loading = view.findViewById(R.id.pb_teb_loading)

        val arguments = requireArguments()
        presenter.autoLogin(
            requireContext(),
            arguments.getInt(ARG_USER_ID),
            arguments.getInt(ARG_VALIDATION_CODE)
        ) {
            showErrorScreen(findNavController(), R.string.phone_lookup_error_409_back_button)
        }
    }

    override fun onDestroyView() {
        presenter.removeView()
        super.onDestroyView()
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun startProviderMainActivity(status: Int, isStaffWorker: Boolean, isFirstLogin: Boolean) {
        presenter.createUpdateUser(requireContext())
        requireActivity().supportFragmentManager.setFragmentResult(
            "START_PROVIDER_MAIN_ACTIVITY_REQUEST",
            Bundle().apply {
                putInt("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_STATUS", status)
                putBoolean("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_IS_STAFF_WORKER", isStaffWorker)
                putBoolean("PHONE_NUMBER_LOOKUP_PROVIDER_MAIN_ACTIVITY_IS_FIRST_LOGIN", isFirstLogin)
                putBoolean("PHONE_NUMBER_LOOKUP_EXISTING_TALENT", requireArguments().getBoolean(ARG_IS_REGISTERED))
            }
        )
    }

    override fun startRequesterMainActivity(parameter: String, list: List<StratusLocation>) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "START_REQUESTER_MAIN_ACTIVITY_REQUEST",
            Bundle().apply {
                putString("PHONE_NUMBER_LOOKUP_REQUESTER_MAIN_ACTIVITY_PARAMETER", parameter)
                putParcelableArrayList("PHONE_NUMBER_LOOKUP_REQUESTER_MAIN_ACTIVITY_LIST", ArrayList(list))
            }
        )
    }

    companion object {
        const val ARG_USER_ID = "user_id"
        const val ARG_VALIDATION_CODE = "validation_code"
        /** True when the account was just created from an existing talent. */
        const val ARG_IS_REGISTERED = "is_registered"
    }
}
