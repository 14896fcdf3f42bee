package com.velvotia.staffmark

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.velvotia.serveturelibrary.activity.SplashActivity
import com.velvotia.serveturelibrary.updates.UpdateChecker
import com.velvotia.serveturelibrary.updates.UpdateCheckerImpl
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.staffmark.activity.LoginSelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * In-app update from the sign-in screen, with the Play app-update package's FakeAppUpdateManager
 * standing in for the store (bound in Koin in place of the real manager).
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    companion object {
        private val SERVER = AppHarness.startServer()
    }

    private val store = FakeAppUpdateManager(ApplicationProvider.getApplicationContext())

    @Before
    fun bindTheStore() {
        loadKoinModules(module { single<UpdateChecker> { UpdateCheckerImpl(store) } })
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    @Test
    fun anAvailableVersionIsOfferedAndInstalledFromTheRestartPrompt() {
        store.setUpdateAvailable(42)
        openSignIn()
        assertEquals(AppUpdateType.FLEXIBLE, store.typeForUpdateInProgress)
        assertEquals(42, DataManager.integerValueWithKey("app_update_suggestion_for_version_code"))
        // The download has completed: the restart prompt; OK installs the update
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("A new version has been downloaded. Restart the app to finish the update.",
            prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, store.appUpdateInfo.result.updateAvailability())
    }

    @Test
    fun aVersionOfferedBeforeIsNotOfferedAgain() {
        DataManager.putIntegerValueWithKey("app_update_suggestion_for_version_code", 42)
        store.setUpdateAvailable(42)
        openSignIn()
        assertNull(store.typeForUpdateInProgress)
    }

    /** The app's start: the splash screen routes a signed-out user to the sign-in screen. */
    private fun openSignIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppHarness.followStart(splash) is LoginSelectActivity)
    }
}
