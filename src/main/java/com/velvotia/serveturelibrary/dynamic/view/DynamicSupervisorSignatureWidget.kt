/*
 * Form widget for a supervisor signature held in an `ImageDynamicField`. Tapping the image only
 * calls `SignatureClickListener`, and the host later forwards the outcome through
 * `onActivityResult` with request code 1234. On success the preview shows "latest_signature_no_bg"
 * from the app files directory, while the field's `uri` points at "latest_signature". Otherwise
 * both files are deleted and the field is cleared. Both files are also deleted on creation, on
 * Clear and on detach, and every load or clear reports the field to `changeListener`.
 */
package com.velvotia.serveturelibrary.dynamic.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.DynamicSupervisorSignOffSignatureBinding
import com.velvotia.serveturelibrary.dynamic.model.ActivityResultExpecting
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.ImageDynamicField
import com.velvotia.serveturelibrary.util.LanguageManager

import java.io.File

class DynamicSupervisorSignatureWidget(
    context: Context,
    dynamicField: ImageDynamicField,
    private val listener: SignatureClickListener
) :
    DynamicWidgetView<ImageDynamicField>(context, dynamicField, false, R.layout.dynamic_supervisor_sign_off_signature),
    ActivityResultExpecting {
    /**
     * Assigned in `createView`; reading `binding` before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var _binding: DynamicSupervisorSignOffSignatureBinding
    private val binding: DynamicSupervisorSignOffSignatureBinding
        get() = _binding

    /**
     * The widget launches nothing itself; the implementer must start the capture.
     */
    interface SignatureClickListener {
        fun onSignatureClick()
    }

    override fun createView(layoutId: Int): ConstraintLayout {
        _binding = DynamicSupervisorSignOffSignatureBinding.inflate(LayoutInflater.from(context), this, false)
        binding.signatureLabelText.text = dynamicField.displayName
        // The label is hidden when the display name is null or blank.
        binding.signatureLabelText.isVisible = dynamicField.displayName?.isNotBlank() == true

        binding.clearButton.text = LanguageManager.getInstance().getString(R.string.clear_button)
        binding.clearButton.paintFlags = binding.clearButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.clearButton.setOnClickListener { deleteSignatureImage() }

        binding.signatureImage.setOnClickListener { listener.onSignatureClick() }

        binding.signaturePlaceholderText.text = LanguageManager.getInstance()
            .getString(R.string.supervisor_signature_pad_placeholder)

        errorText = binding.signatureErrorText

        // Starts empty, so leftover signature files are removed and the field's `uri` is cleared
        // before first display.
        deleteSignatureImage()

        return binding.root
    }

    override fun onDetachedFromWindow() {
        // Leaving the window discards the signature files and clears the field.
        deleteSignatureImage()
        super.onDetachedFromWindow()
    }

    private fun loadSignatureImage() {
        val image = binding.signatureImage
        val file = File(context.filesDir, "latest_signature")
        val file2 = File(context.filesDir, "latest_signature_no_bg")
        // Both files must exist as regular files. The decoded bitmap is set on the image even when
        // it is null, and a null decode falls into the empty branch.
        if (!(file.isExistingFile && file2.isExistingFile) || BitmapFactory.decodeFile(file2.absolutePath)
                .also { image.setImageBitmap(it) } == null
        ) {
            image.setImageDrawable(null)
            binding.signaturePlaceholderText.visibility = View.VISIBLE
            dynamicField.uri = null
        } else {
            binding.signaturePlaceholderText.visibility = View.GONE
            // The field references the file with background, not the displayed one.
            dynamicField.uri = Uri.fromFile(file)
        }
        // Runs in both branches, so listeners see a cleared field as well as a loaded one.
        changeListener?.let { it.dynamicFieldChanged(dynamicField) }
    }

    private fun deleteSignatureImage() {
        try {
            val file = File(context.filesDir, "latest_signature")
            if (file.exists()) {
                // The delete result is ignored; a file that fails to delete stays on disk.
                file.delete()
            }
            val file2 = File(context.filesDir, "latest_signature_no_bg")
            if (file2.exists()) {
                file2.delete()
            }
            binding.signatureImage.setImageDrawable(null)
            binding.signaturePlaceholderText.visibility = View.VISIBLE
            dynamicField.uri = null
            changeListener?.let { it.dynamicFieldChanged(dynamicField) }
        } catch (exception: SecurityException) {
            Log.e("Signature image", "Failed to delete image, because of $exception")
        }
    }

    private val File.isExistingFile: Boolean
        get() = exists() && isFile

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: DynamicField.ShowChildrenCallback) {
        // Only request code 1234 is handled; results with any other code are ignored.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                loadSignatureImage()
            } else {
                deleteSignatureImage()
            }
        }
    }
}
