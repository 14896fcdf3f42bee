package com.velvotia.serveturelibrary.dynamic.model;

import android.content.Context;
import android.view.View;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.CheckBoxDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.CountDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.FileUploadDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.ImageDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.MultiListDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.SingleListDynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.TextDynamicField;
import com.velvotia.serveturelibrary.dynamic.view.DynamicImageWidget;
import com.velvotia.serveturelibrary.dynamic.view.DynamicSupervisorSignatureWidget;
import com.velvotia.serveturelibrary.dynamic.view.DynamicValueWidget;
import com.velvotia.serveturelibrary.dynamic.view.DynamicWidgetView;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicCheckBoxWidget;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicCountEditWidget;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicEditTextWidget;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicEditableSupervisorSignOffTextWidget;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicFileUploadWidget;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicListWidget;
import com.velvotia.serveturelibrary.dynamic.view.editable.DynamicLocationListWidget;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's dynamic fields and the widgets that show them, one widget per field, each
 * child field's widget right after its parent's and shown only while the parent is filled. The
 * widgets are made on first use, so settings made right after construction still apply. The
 * field list may also be given as the server's attributes, which are turned into fields first.
 * Actions a widget cannot do alone (picking a file or picture, signing) go to the WidgetActions
 * of the fragment showing the widgets.
 */
public class DynamicFieldManager implements DynamicField.ShowChildrenCallback {

    /**
     * What the showing fragment does for the widgets.
     */
    public interface WidgetActions extends DynamicImageWidget.ImageClickCallback,
            DynamicFileUploadWidget.FileUploadClickListener,
            DynamicSupervisorSignatureWidget.SignatureClickListener {
    }

    private final Context context;
    private final List<DynamicField> dynamicFields;
    private final boolean editable;
    private boolean radiusDisplayAsCount;
    private List<DynamicWidgetView<?>> dynamicWidgets;
    private WidgetActions widgetActions;

    /**
     * Editable widgets for the fields (or for the attributes, made into fields).
     */
    public DynamicFieldManager(Context context, List<?> fields) {
        this(context, fields, true);
    }

    public DynamicFieldManager(Context context, List<?> fields, boolean editable) {
        this.context = context;
        this.dynamicFields = toFields(fields);
        this.editable = editable;
    }

    /**
     * Read-only widgets, for showing a profile.
     */
    public DynamicFieldManager(List<? extends DynamicField> fields, Context context) {
        this(context, fields, false);
    }

    @SuppressWarnings("unchecked")
    private static List<DynamicField> toFields(List<?> fields) {
        if (fields == null) return new ArrayList<>();
        List<Attribute> attributes = new ArrayList<>();
        for (Object item : fields) {
            if (item instanceof Attribute) attributes.add((Attribute) item);
        }
        if (!attributes.isEmpty()) {
            return DynamicFieldsFactory.createFromActionAttributesForServiceRequest(attributes);
        }
        return (List<DynamicField>) fields;
    }

    //region Fields

    public List<DynamicField> getDynamicFields() {
        return dynamicFields;
    }

    public void setRadiusDisplayAsCount(boolean radiusDisplayAsCount) {
        this.radiusDisplayAsCount = radiusDisplayAsCount;
    }

    /**
     * True when a shown required field is not filled; each such widget shows why, and every
     * other widget's error is cleared.
     */
    public boolean hasDynamicFieldError() {
        boolean error = false;
        for (DynamicWidgetView<?> widget : getDynamicWidgets()) {
            DynamicField field = widget.getDynamicField();
            if (widget.getVisibility() == View.VISIBLE && widget.isEditable()
                    && field.isRequired() && !field.isFilled()) {
                widget.showError(LanguageManager.getInstance().getString("dynamic_field_required"));
                error = true;
            } else {
                widget.showError(null);
            }
        }
        return error;
    }

    //endregion

    //region Widgets

    public void setWidgetActions(WidgetActions widgetActions) {
        this.widgetActions = widgetActions;
    }

    public List<DynamicWidgetView<?>> getDynamicWidgets() {
        if (dynamicWidgets == null) {
            dynamicWidgets = new ArrayList<>();
            addWidgets(dynamicFields, true);
        }
        return dynamicWidgets;
    }

    private void addWidgets(List<DynamicField> fields, boolean shown) {
        for (DynamicField field : fields) {
            DynamicWidgetView<?> widget = createWidget(field);
            widget.setDynamicFieldChangeListener(changed ->
                    showChildren(changed.getAttributeId(), changed.isFilled()));
            widget.setVisibility(shown ? View.VISIBLE : View.GONE);
            dynamicWidgets.add(widget);
            if (field.hasChildAttribs()) {
                addWidgets(field.getChildAttribs(), shown && field.isFilled());
            }
        }
    }

    private DynamicWidgetView<?> createWidget(DynamicField field) {
        boolean edit = editable && !field.isReadOnly();
        if (field instanceof ImageDynamicField) {
            if ("signature".equals(field.getType())) {
                return new DynamicSupervisorSignatureWidget(context, (ImageDynamicField) field, forwarder);
            }
            return new DynamicImageWidget(context, (ImageDynamicField) field, edit, forwarder, R.layout.dynamic_image);
        }
        if (field instanceof FileUploadDynamicField) {
            return new DynamicFileUploadWidget(context, (FileUploadDynamicField) field, edit,
                    R.layout.dynamic_file_upload, forwarder);
        }
        if (!edit) {
            return new DynamicValueWidget(context, field);
        }
        if (field instanceof CheckBoxDynamicField) {
            return new DynamicCheckBoxWidget(context, (CheckBoxDynamicField) field);
        }
        if (field instanceof CountDynamicField) {
            if ("radius".equals(field.getType()) && !radiusDisplayAsCount) {
                return new DynamicValueWidget(context, field);
            }
            return new DynamicCountEditWidget(context, (CountDynamicField) field, true, R.layout.dynamic_edit_count);
        }
        if (field instanceof SingleListDynamicField || field instanceof MultiListDynamicField) {
            return new DynamicListWidget(context, field);
        }
        TextDynamicField text = (TextDynamicField) field;
        if ("location_list".equals(field.getType())) {
            return new DynamicLocationListWidget(context, text, true, R.layout.dynamic_field);
        }
        if (field.isSignOff()) {
            return new DynamicEditableSupervisorSignOffTextWidget(context, text);
        }
        return new DynamicEditTextWidget(context, text);
    }

    /**
     * Shows the child fields' widgets of the field while it is filled and hides them otherwise.
     */
    @Override
    public void showChildren(int attributeId, boolean filled) {
        for (DynamicWidgetView<?> widget : getDynamicWidgets()) {
            DynamicField field = widget.getDynamicField();
            if (field.getAttributeId() != attributeId || !field.hasChildAttribs()) continue;
            for (DynamicWidgetView<?> child : dynamicWidgets) {
                if (field.getChildAttribs().contains(child.getDynamicField())) {
                    child.setVisibility(filled ? View.VISIBLE : View.GONE);
                    showChildren(child.getDynamicField().getAttributeId(),
                            filled && child.getDynamicField().isFilled());
                }
            }
        }
    }

    //endregion

    /**
     * Hands widget actions to the fragment attached at the time of the action.
     */
    private final WidgetActions forwarder = new WidgetActions() {
        @Override
        public void onImageClick(String url, DynamicImageWidget widget) {
            if (widgetActions != null) widgetActions.onImageClick(url, widget);
        }

        @Override
        public void onAddClicked(DynamicImageWidget widget) {
            if (widgetActions != null) widgetActions.onAddClicked(widget);
        }

        @Override
        public void onDeleteClicked(DynamicImageWidget widget) {
            if (widgetActions != null) widgetActions.onDeleteClicked(widget);
        }

        @Override
        public void addFile(int widgetId, int attributeId) {
            if (widgetActions != null) widgetActions.addFile(widgetId, attributeId);
        }

        @Override
        public void showFile(String s3Key) {
            if (widgetActions != null) widgetActions.showFile(s3Key);
        }

        @Override
        public void removeFile(int widgetId) {
            if (widgetActions != null) widgetActions.removeFile(widgetId);
        }

        @Override
        public void onSignatureClick() {
            if (widgetActions != null) widgetActions.onSignatureClick();
        }
    };
}
