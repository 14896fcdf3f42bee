package com.velvotia.serveturelibrary.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Lets the user pick a profile photo from the device's images and returns RESULT_OK with the
 * image Uri as the result data; backing out returns RESULT_CANCELED.
 */
class ChooseProfilePhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            @Suppress("DEPRECATION")
            startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_REQUEST)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data?.data != null) {
                setResult(Activity.RESULT_OK, Intent().setData(data.data))
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    private companion object {
        const val PICK_IMAGE_REQUEST = 1
    }
}
