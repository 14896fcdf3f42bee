/*
 * Renders a file slot for a FileUploadDynamicField and sends user actions to
 * FileUploadClickListener, using the widget's hashCode as its id. createView looks up the child
 * views and keeps three in lateinit fields. It sets their first visibility from whether the field
 * holds a uri or an s3key. selectFile and deleteFile later switch those same three views, so they
 * may only be called after createView.
 */
package com.velvotia.serveturelibrary.dynamic.view.editable

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.dynamic.model.ActivityResultExpecting
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.FileUploadDynamicField
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView

/**
 * Shows a file slot for one field; file picking, viewing and removal go through
 * fileUploadClickListener.
 */
class DynamicFileUploadWidget(
    context: Context?,
    dynamicField: FileUploadDynamicField?,
    isEditable: Boolean,
    layoutResourceId: Int,
    private val fileUploadClickListener: FileUploadClickListener
) : DynamicWidgetView<FileUploadDynamicField>(context, dynamicField, isEditable, layoutResourceId),
    ActivityResultExpecting {

    /**
     * Assigned only in createView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ivFileUpload: ImageView
    private lateinit var tvFileUpload: TextView
    private lateinit var ivRemove: ImageView

    override fun createView(layoutResourceId: Int): View {
        // Always inflates R.layout.dynamic_file_upload; the layoutResourceId argument is not used
        // here.
        val layoutView = inflate(context, R.layout.dynamic_file_upload, null)
        tvFileUpload = layoutView.findViewById(R.id.tvFileUpload)
        val tvFieldName = layoutView.findViewById<TextView>(R.id.dynamic_field_name)
        ivFileUpload = layoutView.findViewById(R.id.ivFileUpload)
        ivRemove = layoutView.findViewById(R.id.ivFileRemove)
        val fileUploadContainer = layoutView.findViewById<RelativeLayout>(R.id.fileUploadContainer)
        errorText = layoutView.findViewById(R.id.tv_error)

        tvFieldName.text = dynamicField?.displayName
        // Only an exactly empty name hides the label. A null name fails this check and stays
        // visible with empty text, and a blank name like " " also stays visible.
        if (dynamicField?.displayName.equals("", true)){
            tvFieldName.visibility = GONE
        }

        // In editable mode a click asks the listener to add a file for this widget and the field's
        // attributeId. Otherwise it shows the stored s3key, doing nothing when the key is null.
        fileUploadContainer.setOnClickListener {
            if (isEditable){
                dynamicField?.run {
                    fileUploadClickListener.addFile(this@DynamicFileUploadWidget.hashCode(), attributeId)
                }
            } else {
                dynamicField?.run {
                    s3key?.run { fileUploadClickListener.showFile(this) }
                }
            }
        }
        ivRemove.setOnClickListener {
            // Inside this lambda, this is the widget, so removeFile gets the same id that addFile
            // received.
            fileUploadClickListener.removeFile(this.hashCode())
        }

        // A uri or s3key counts as a file only when it is non-null and its text is not exactly two
        // characters long. For example, an s3key of "ab" gives hasS3File false.
        val hasLocalFile = if (dynamicField?.uri != null && dynamicField?.uri.toString().length != 2) true else false
        val hasS3File = if (dynamicField?.s3key != null && dynamicField?.s3key?.length != 2) true else false

        // The remove icon appears only when the slot is editable and holds a file.
        if (isEditable){
            ivRemove.visibility = if (hasLocalFile || hasS3File) VISIBLE else GONE
        } else {
            ivRemove.visibility = GONE
        }

        if (hasLocalFile || hasS3File){
            tvFileUpload.visibility = GONE
            ivFileUpload.visibility = VISIBLE
        } else {
            tvFileUpload.visibility = VISIBLE
            ivFileUpload.visibility = GONE
            // With no file, the placeholder text is shown, except when s3key has length 2; then
            // text and image are both hidden and the slot stays empty.
            if (dynamicField?.s3key?.length == 2){
                tvFileUpload.visibility = GONE
            }
        }

        return layoutView
    }

    /**
     * These only switch the three views between the filled and empty states; neither one changes
     * dynamicField.
     */
    fun selectFile(){
        tvFileUpload.visibility = GONE
        ivFileUpload.visibility = VISIBLE
        ivRemove.visibility = VISIBLE
    }
    fun deleteFile(){
        tvFileUpload.visibility = VISIBLE
        ivFileUpload.visibility = GONE
        ivRemove.visibility = GONE
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: DynamicField.ShowChildrenCallback?
    ) {
    }

    /**
     * widgetId is the calling widget's hashCode, the same value for addFile and removeFile from
     * one widget.
     */
    interface FileUploadClickListener {
        fun addFile(widgetId: Int, attributeId: Int)
        fun showFile(s3Key: String)
        fun removeFile(widgetId: Int)
    }
}
