package com.velvotia.serveturelibrary.dynamic.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvotia.serveturelibrary.dynamic.activity.SignaturePadActivity;
import com.velvotia.serveturelibrary.dynamic.model.ActivityResultExpecting;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.FileUploadDynamicField;
import com.velvotia.serveturelibrary.dynamic.view.DynamicImageWidget;
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicFileUploadWidget;

/**
 * Shows the widgets of a DynamicFieldManager one under the other. It picks the files and pictures
 * the widgets ask for (the results come back to onActivityResult, which hosts also call with the
 * results they receive) and reports them to its listener; every result also goes to the widgets
 * that wait for one.
 */
public class DynamicFieldFragment extends Fragment implements DynamicFieldManager.WidgetActions {

    public static final int IMAGE_REQUEST_CODE = 1231;
    public static final int FILE_REQUEST_CODE = 1232;
    public static final int SIGNATURE_REQUEST_CODE = 1234;

    private LinearLayout container;
    private DynamicFieldManager dynamicFieldManager;
    private DynamicFragmentListener listener;
    private int horizontalMarginDp;
    private int verticalMarginDp;
    /** The widget whose pick is under way. */
    private int pendingFileWidgetId;
    private DynamicImageWidget pendingImageWidget;

    /**
     * What the host does with the fragment's files and messages. Files are named by the attribute
     * id (as text) and identified by the asking widget's id.
     */
    public interface DynamicFragmentListener {
        void setUriItem(Uri uri, String attributeId, int widgetId);

        void getS3AbsoluteUrl(String relativeUrl);

        void showMessage(String message);

        void removeFile(int widgetId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        applyMargins();
        showWidgets();
        return container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (container != null) container.removeAllViews();
        container = null;
    }

    public DynamicFieldManager getDynamicFieldManager() {
        return dynamicFieldManager;
    }

    public void setDynamicFieldManager(DynamicFieldManager dynamicFieldManager) {
        this.dynamicFieldManager = dynamicFieldManager;
        dynamicFieldManager.setWidgetActions(this);
        showWidgets();
    }

    public void setListener(DynamicFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Space around the widgets, in dp.
     */
    public void setMargins(int horizontal, int vertical) {
        horizontalMarginDp = horizontal;
        verticalMarginDp = vertical;
        applyMargins();
    }

    private void applyMargins() {
        if (container == null) return;
        int h = dp(horizontalMarginDp);
        int v = dp(verticalMarginDp);
        container.setPadding(h, v, h, v);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                container.getResources().getDisplayMetrics()));
    }

    private void showWidgets() {
        if (container == null || dynamicFieldManager == null) return;
        container.removeAllViews();
        for (DynamicWidgetView<?> widget : dynamicFieldManager.getDynamicWidgets()) {
            if (widget.getParent() instanceof ViewGroup) {
                ((ViewGroup) widget.getParent()).removeView(widget);
            }
            widget.setHostFragment(this);
            container.addView(widget);
        }
    }

    private DynamicWidgetView<?> widgetWithId(int widgetId) {
        if (dynamicFieldManager == null) return null;
        for (DynamicWidgetView<?> widget : dynamicFieldManager.getDynamicWidgets()) {
            if (widget.hashCode() == widgetId) return widget;
        }
        return null;
    }

    //region Results

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dynamicFieldManager == null) return;

        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            if (requestCode == FILE_REQUEST_CODE) {
                DynamicWidgetView<?> widget = widgetWithId(pendingFileWidgetId);
                if (widget instanceof DynamicFileUploadWidget) {
                    FileUploadDynamicField field = ((DynamicFileUploadWidget) widget).getDynamicField();
                    field.setUri(uri);
                    ((DynamicFileUploadWidget) widget).selectFile();
                    if (listener != null) {
                        listener.setUriItem(uri, String.valueOf(field.getAttributeId()), pendingFileWidgetId);
                    }
                }
            } else if (requestCode == IMAGE_REQUEST_CODE && pendingImageWidget != null) {
                pendingImageWidget.getDynamicField().setUri(uri);
                pendingImageWidget.updateImage();
                if (listener != null) {
                    listener.setUriItem(uri, String.valueOf(pendingImageWidget.getDynamicField().getAttributeId()),
                            pendingImageWidget.getCustomId());
                }
                pendingImageWidget = null;
            }
        }

        // Widgets take their own results; an empty intent stands for none.
        Intent result = data != null ? data : new Intent();
        for (DynamicWidgetView<?> widget : dynamicFieldManager.getDynamicWidgets()) {
            if (widget instanceof ActivityResultExpecting) {
                ((ActivityResultExpecting) widget).onActivityResult(requestCode, resultCode, result, dynamicFieldManager);
            }
        }
    }

    //endregion

    //region Widget actions

    @Override
    public void addFile(int widgetId, int attributeId) {
        pendingFileWidgetId = widgetId;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, FILE_REQUEST_CODE);
    }

    @Override
    public void showFile(@NonNull String s3Key) {
        if (listener != null) listener.getS3AbsoluteUrl(s3Key);
    }

    @Override
    public void removeFile(int widgetId) {
        DynamicWidgetView<?> widget = widgetWithId(widgetId);
        if (widget instanceof DynamicFileUploadWidget) {
            FileUploadDynamicField field = ((DynamicFileUploadWidget) widget).getDynamicField();
            field.setUri(null);
            field.setS3key(null);
            ((DynamicFileUploadWidget) widget).deleteFile();
        }
        if (listener != null) listener.removeFile(widgetId);
    }

    /**
     * Opens the picture: the server's copy by its address, else the one on the device.
     */
    @Override
    public void onImageClick(String url, DynamicImageWidget widget) {
        Uri uri = url != null ? Uri.parse(url) : widget.getDynamicField().getUri();
        if (uri == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.showMessage(e.getMessage());
        }
    }

    @Override
    public void onAddClicked(DynamicImageWidget widget) {
        pendingImageWidget = widget;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, IMAGE_REQUEST_CODE);
    }

    @Override
    public void onDeleteClicked(DynamicImageWidget widget) {
        if (listener != null) listener.removeFile(widget.getCustomId());
    }

    @Override
    public void onSignatureClick() {
        start(new Intent(requireContext(), SignaturePadActivity.class), SIGNATURE_REQUEST_CODE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.showMessage(e.getMessage());
        }
    }

    //endregion
}
