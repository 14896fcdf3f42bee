package com.velvotia.serveturelibrary.updates

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.ViewUtil
import com.velvotia.serveturelibrary.util.debugPrint

/**
 * Offers each flexible Play update once and prompts for a restart when the download finishes. The
 * listener is registered at construction and removed only after INSTALLED.
 */
class UpdateCheckerImpl(private val manager: AppUpdateManager) :
    UpdateChecker, InstallStateUpdatedListener {
    private var task: Task<AppUpdateInfo>? = null
    private var owner: Activity? = null

    init {
        manager.registerListener(this)
    }

    private fun getLastSuggestionVersionCode(): Int {
        return DataManager.integerValueWithKey(
            "app_update_suggestion_for_version_code"
        )
    }

    override fun checkForFlexibleUpdate(activity: Activity, requestCode: Int) {
        owner = activity
        task = manager.appUpdateInfo
        // This runs asynchronously once the update info arrives, using the activity passed to this
        // call.
        task?.addOnSuccessListener {
            debugPrint("appUpdateInfo >> availableVersionCode: " + it.availableVersionCode(), "IN-APP-UPDATE")

            debugPrint("lastSuggestionVersionCode: " + getLastSuggestionVersionCode(), "IN-APP-UPDATE")

            // Suggest each available version only once
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                && it.availableVersionCode() != getLastSuggestionVersionCode()
            ) {
                manager.startUpdateFlowForResult(it, AppUpdateType.FLEXIBLE, activity, requestCode)

                // The fake manager needs these steps to simulate acceptance and a finished
                // download, so DOWNLOADED reaches onStateUpdate.
                if (manager is FakeAppUpdateManager) {
                    if (manager.isConfirmationDialogVisible) {
                        manager.userAcceptsUpdate()
                        manager.downloadStarts()
                        manager.downloadCompletes()
                    }
                }
                // This is saved after the flow starts, whether or not the user accepts. A declined
                // version is not offered again, but a newer version code differs and will be
                // offered.
                DataManager.putIntegerValueWithKey("app_update_suggestion_for_version_code", it.availableVersionCode())

            }
        }
    }

    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADING -> {
                debugPrint("App update is downloading...", "IN-APP-UPDATE")
            }
            InstallStatus.DOWNLOADED -> {
                debugPrint("App update downloaded", "IN-APP-UPDATE")
                // A flexible update is only applied after completeUpdate, which this dialog
                // triggers.
                launchRestartDialog()
            }
            InstallStatus.INSTALLING -> {
                debugPrint("App update installing", "IN-APP-UPDATE")
            }
            InstallStatus.INSTALLED -> {
                manager.unregisterListener(this)
                debugPrint("App update installed. Listener removed.", "IN-APP-UPDATE")
            }
            else -> {
            }
        }
    }

    private fun launchRestartDialog(){
        ViewUtil.showMessageDialog(
            owner as Context?,
            R.string.in_app_update_confirm_message_title,
            R.string.in_app_update_confirm_message
        ) {
            manager.completeUpdate()
            if (manager is FakeAppUpdateManager) {
                manager.installCompletes()
            }
        }
    }
}
