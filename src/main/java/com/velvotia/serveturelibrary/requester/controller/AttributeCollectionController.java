package com.velvotia.serveturelibrary.requester.controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.SingleChoiceItem;
import com.velvotia.serveturelibrary.model.StratusLocation;
import com.velvotia.serveturelibrary.model.requester.job.JobTemplate;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.CountResolvedAttribute;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.TextResolvedAttribute;
import com.velvotia.serveturelibrary.model.targetLocation.AddressTargetLocation;
import com.velvotia.serveturelibrary.requester.activity.MultiListActivity;
import com.velvotia.serveturelibrary.requester.activity.RequesterPickListActivity;
import com.velvotia.serveturelibrary.requester.activity.SingleListWithExtraOptionActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds the request form: the attributes (the server's and the presenter's synthetic ones), the
 * values the user resolved for them, the job templates and the chosen "when" (1 scheduled, 2 now,
 * 3 jobs). It starts the pickers for a value, takes their results back, and builds the
 * submission. A Java class: Kotlin callers use both property and getter/setter forms.
 */
public class AttributeCollectionController {

    public static final int SINGLE_LIST_REQUEST_CODE = 1201;
    public static final int MULTI_LIST_REQUEST_CODE = 1202;

    /** Ids of the synthetic attributes MainRequestPresenter adds. */
    private static final int WHEN_ID = -1;
    private static final int END_DATE_ID = -2;
    private static final int DAYS_ID = -3;
    private static final int START_TIME_ID = -4;
    private static final int NUMBER_OF_WORKERS_ID = -5;
    private static final int START_DATE_ID = -6;
    private static final int SELECT_WORKERS_ID = -7;

    private final Context context;
    private boolean jobTemplateRequired;
    private List<StratusLocation> locations = new ArrayList<>();
    private final List<Attribute> attributes = new ArrayList<>();
    private final Map<Integer, ResolvedAttribute> resolvedAttributes = new HashMap<>();
    private List<JobTemplate> jobTemplates;
    private JobTemplate selectedJobTemplate;
    private int whenAttribute;
    private ResultActivityCreator resultActivityCreator;
    private final List<AttributesChangedListener> listeners = new ArrayList<>();
    /** The multi-list attribute whose picker is open; its result carries no id. */
    private int pendingAttributeId;

    public AttributeCollectionController(Context context) {
        this.context = context;
    }

    //region Form data

    public boolean isJobTemplateRequired() {
        return jobTemplateRequired;
    }

    public void setJobTemplateRequired(boolean jobTemplateRequired) {
        this.jobTemplateRequired = jobTemplateRequired;
    }

    /**
     * The enterprise's predefined locations, offered for "location" attributes.
     */
    public void initLocationData(List<StratusLocation> locations) {
        this.locations = locations != null ? new ArrayList<>(locations) : new ArrayList<>();
    }

    /**
     * Replaces the attributes (null gives none), ordered by their order field. Counts start at
     * their default, lists with preselected choices at those choices, and the "when" attribute
     * decides the starting whenAttribute.
     */
    public void buildAttributeData(List<Attribute> attributeList) {
        attributes.clear();
        resolvedAttributes.clear();
        if (attributeList != null) attributes.addAll(attributeList);
        Collections.sort(attributes, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));

        for (Attribute attribute : attributes) {
            String type = attribute.getType();
            if ("count".equals(type)) {
                resolvedAttributes.put(attribute.getAttributeId(),
                        new CountResolvedAttribute(attribute, attribute.getDefaultCount()));
            } else if ("multi_list".equals(type) || "when".equals(type)) {
                ArrayList<ListChoice> selected = selectedChoices(attribute.getChoiceList());
                if (!selected.isEmpty()) {
                    resolvedAttributes.put(attribute.getAttributeId(), new ResolvedAttribute(attribute,
                            "when".equals(type) ? selected.get(0) : selected));
                    if ("when".equals(type)) whenAttribute = selected.get(0).getId();
                }
            }
        }
        notifyAttributesChanged();
    }

    /**
     * Starts the date range on the next full hour of today and ends it a week later, for the range
     * dates the user has not set yet.
     */
    public void setDefaultDateRangeDates() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.HOUR_OF_DAY, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 7);

        Attribute startDate = getAttributeById(START_DATE_ID);
        if (startDate != null && !resolvedAttributes.containsKey(START_DATE_ID)) {
            resolvedAttributes.put(START_DATE_ID, new ResolvedAttribute(startDate, start));
        }
        Attribute endDate = getAttributeById(END_DATE_ID);
        if (endDate != null && !resolvedAttributes.containsKey(END_DATE_ID)) {
            resolvedAttributes.put(END_DATE_ID, new ResolvedAttribute(endDate, end));
        }
        notifyAttributesChanged();
    }

    public void setJobTemplates(List<JobTemplate> jobTemplates) {
        this.jobTemplates = jobTemplates;
        notifyAttributesChanged();
    }

    /**
     * The templates with the "custom" entry at index 0; null until the form data arrived.
     */
    public List<JobTemplate> getJobTemplates() {
        return jobTemplates;
    }

    public JobTemplate getSelectedJobTemplate() {
        return selectedJobTemplate;
    }

    public void setSelectedJobTemplate(JobTemplate selectedJobTemplate) {
        this.selectedJobTemplate = selectedJobTemplate;
    }

    public int getWhenAttribute() {
        return whenAttribute;
    }

    /**
     * Switches the form to another "when" (a tab), and resolves the "when" attribute to it.
     */
    public void setWhenAttribute(int whenAttribute) {
        this.whenAttribute = whenAttribute;
        Attribute when = getAttributeById(WHEN_ID);
        if (when != null && when.getChoiceList() != null) {
            for (ListChoice choice : when.getChoiceList()) {
                if (choice.getId() == whenAttribute) {
                    resolvedAttributes.put(WHEN_ID, new ResolvedAttribute(when, choice));
                }
            }
        }
        notifyAttributesChanged();
    }

    public List<Attribute> getRequiredAttributes() {
        List<Attribute> required = new ArrayList<>();
        for (Attribute attribute : attributes) {
            if (attribute.isRequired()) required.add(attribute);
        }
        return required;
    }

    /**
     * The rows of the form for the current "when": displayed attributes shown for it, without the
     * "when" attribute itself (the tabs choose it).
     */
    public List<Attribute> getShownAttributes() {
        List<Attribute> shown = new ArrayList<>();
        for (Attribute attribute : attributes) {
            if (attribute.isDisplay() && attribute.isShown(whenAttribute)
                    && !"when".equals(attribute.getType())) {
                shown.add(attribute);
            }
        }
        return shown;
    }

    /**
     * Resolved values by attribute id.
     */
    public Map<Integer, ResolvedAttribute> getResolvedAttributes() {
        return resolvedAttributes;
    }

    public void putResolvedAttribute(int attributeId, ResolvedAttribute resolvedAttribute) {
        resolvedAttributes.put(attributeId, resolvedAttribute);
        notifyAttributesChanged();
    }

    private Attribute getAttributeById(int attributeId) {
        for (Attribute attribute : attributes) {
            if (attribute.getAttributeId() == attributeId) return attribute;
        }
        return null;
    }

    //endregion

    //region Collecting a value

    public void setResultActivityCreator(ResultActivityCreator resultActivityCreator) {
        this.resultActivityCreator = resultActivityCreator;
    }

    /**
     * Asks the user for the value of one attribute, by its type: locations in the single list
     * (with "choose from map"), multi lists in the multi list, single lists, dates, times, counts
     * and text in dialogs over the given context.
     */
    public void collectValue(Attribute attribute, Context dialogContext) {
        String type = attribute.getType() != null ? attribute.getType() : "";
        switch (type) {
            case "location":
                startSingleList(attribute);
                break;
            case "multi_list":
                if (attribute.getAttributeId() == SELECT_WORKERS_ID) {
                    startPickList(attribute);
                } else {
                    startMultiList(attribute);
                }
                break;
            case "single_list":
                showSingleChoiceDialog(attribute, dialogContext);
                break;
            case "date_time":
                showDateDialog(attribute, dialogContext, true);
                break;
            case "date_range":
                showDateDialog(attribute, dialogContext, false);
                break;
            case "time":
                showTimeDialog(attribute, dialogContext, currentCalendar(attribute.getAttributeId()));
                break;
            case "count":
                showCountDialog(attribute, dialogContext);
                break;
            default:
                showTextDialog(attribute, dialogContext);
                break;
        }
    }

    private void startSingleList(Attribute attribute) {
        if (resultActivityCreator == null) return;
        Intent intent = new Intent(context, SingleListWithExtraOptionActivity.class);
        intent.putExtra("attribute", attribute);
        intent.putParcelableArrayListExtra("items", new ArrayList<SingleChoiceItem>(locations));
        resultActivityCreator.startActivityForResult(intent, SINGLE_LIST_REQUEST_CODE);
    }

    /**
     * The picker starts from the choices already resolved, or else from the attribute's own
     * selection flags.
     */
    private void startMultiList(Attribute attribute) {
        if (resultActivityCreator == null) return;
        List<Integer> selectedIds = new ArrayList<>();
        ResolvedAttribute resolved = resolvedAttributes.get(attribute.getAttributeId());
        if (resolved != null && resolved.getResolvedData() instanceof List) {
            for (Object o : (List<?>) resolved.getResolvedData()) {
                if (o instanceof ListChoice) selectedIds.add(((ListChoice) o).getId());
            }
        }
        ArrayList<ListChoice> items = new ArrayList<>();
        if (attribute.getChoiceList() != null) {
            for (ListChoice choice : attribute.getChoiceList()) {
                boolean selected = resolved != null ? selectedIds.contains(choice.getId()) : choice.isSelected();
                items.add(new ListChoice(choice.getId(), choice.getName(), selected));
            }
        }
        pendingAttributeId = attribute.getAttributeId();
        Intent intent = new Intent(context, MultiListActivity.class);
        intent.putParcelableArrayListExtra("items", items);
        intent.putExtra("title", attribute.getDisplayName());
        resultActivityCreator.startActivityForResult(intent, MULTI_LIST_REQUEST_CODE);
    }

    /**
     * The workers qualified for the form's current values, to pick from; the result comes back as
     * a multi-list selection.
     */
    private void startPickList(Attribute attribute) {
        if (resultActivityCreator == null) return;
        ArrayList<String> attribList = new ArrayList<>();
        for (JsonObject value : createServiceRequestSubmission().attribList) attribList.add(value.toString());
        ArrayList<Integer> selectedIds = new ArrayList<>();
        ResolvedAttribute resolved = resolvedAttributes.get(attribute.getAttributeId());
        if (resolved != null) selectedIds.addAll(choiceIds(resolved.getResolvedData()));
        pendingAttributeId = attribute.getAttributeId();
        Intent intent = new Intent(context, RequesterPickListActivity.class);
        intent.putStringArrayListExtra("attrib_list", attribList);
        intent.putIntegerArrayListExtra("selected_ids", selectedIds);
        intent.putExtra("title", attribute.getDisplayName());
        resultActivityCreator.startActivityForResult(intent, MULTI_LIST_REQUEST_CODE);
    }

    private void showSingleChoiceDialog(Attribute attribute, Context dialogContext) {
        List<ListChoice> choices = attribute.getChoiceList() != null ? attribute.getChoiceList() : new ArrayList<>();
        String[] names = new String[choices.size()];
        int checked = -1;
        ResolvedAttribute resolved = resolvedAttributes.get(attribute.getAttributeId());
        for (int i = 0; i < choices.size(); i++) {
            names[i] = choices.get(i).getName();
            if (resolved != null && resolved.getResolvedData() instanceof ListChoice
                    && ((ListChoice) resolved.getResolvedData()).getId() == choices.get(i).getId()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(dialogContext)
                .setTitle(attribute.getDisplayName())
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    ListChoice choice = choices.get(which);
                    putResolvedAttribute(attribute.getAttributeId(), new ResolvedAttribute(attribute,
                            new ListChoice(choice.getId(), choice.getName(), true)));
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * A date, then for date_time also the time of day; the value is a Calendar.
     */
    private void showDateDialog(Attribute attribute, Context dialogContext, boolean withTime) {
        Calendar current = currentCalendar(attribute.getAttributeId());
        new DatePickerDialog(dialogContext, (view, year, month, dayOfMonth) -> {
            Calendar picked = (Calendar) current.clone();
            picked.set(year, month, dayOfMonth);
            if (withTime) {
                showTimeDialog(attribute, dialogContext, picked);
            } else {
                putResolvedAttribute(attribute.getAttributeId(), new ResolvedAttribute(attribute, picked));
            }
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimeDialog(Attribute attribute, Context dialogContext, Calendar base) {
        new TimePickerDialog(dialogContext, (view, hourOfDay, minute) -> {
            Calendar picked = (Calendar) base.clone();
            picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
            picked.set(Calendar.MINUTE, minute);
            picked.set(Calendar.SECOND, 0);
            picked.set(Calendar.MILLISECOND, 0);
            putResolvedAttribute(attribute.getAttributeId(), new ResolvedAttribute(attribute, picked));
        }, base.get(Calendar.HOUR_OF_DAY), base.get(Calendar.MINUTE), false).show();
    }

    /**
     * The resolved Calendar of an attribute (a copy), or now.
     */
    private Calendar currentCalendar(int attributeId) {
        ResolvedAttribute resolved = resolvedAttributes.get(attributeId);
        if (resolved != null && resolved.getResolvedData() instanceof Calendar) {
            return (Calendar) ((Calendar) resolved.getResolvedData()).clone();
        }
        return Calendar.getInstance();
    }

    /**
     * A picker from minAmount to maxAmount in steps of incAmount (1 when unset).
     */
    private void showCountDialog(Attribute attribute, Context dialogContext) {
        int step = Math.max(1, attribute.getIncAmount());
        int min = attribute.getMinAmount();
        int max = Math.max(min, attribute.getMaxAmount());
        List<String> values = new ArrayList<>();
        for (int v = min; v <= max; v += step) values.add(String.valueOf(v));

        NumberPicker picker = new NumberPicker(dialogContext);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);
        ResolvedAttribute resolved = resolvedAttributes.get(attribute.getAttributeId());
        if (resolved != null && resolved.getResolvedData() instanceof Integer) {
            int index = ((Integer) resolved.getResolvedData() - min) / step;
            picker.setValue(Math.max(0, Math.min(values.size() - 1, index)));
        }
        new AlertDialog.Builder(dialogContext)
                .setTitle(attribute.getDisplayName())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        putResolvedAttribute(attribute.getAttributeId(),
                                new CountResolvedAttribute(attribute, min + picker.getValue() * step)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Free text; an empty answer clears the value.
     */
    private void showTextDialog(Attribute attribute, Context dialogContext) {
        EditText input = new EditText(dialogContext);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        ResolvedAttribute resolved = resolvedAttributes.get(attribute.getAttributeId());
        if (resolved != null && resolved.getResolvedData() instanceof String) {
            input.setText((String) resolved.getResolvedData());
        }
        new AlertDialog.Builder(dialogContext)
                .setTitle(attribute.getDisplayName())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (text.isEmpty()) {
                        resolvedAttributes.remove(attribute.getAttributeId());
                        notifyAttributesChanged();
                    } else {
                        putResolvedAttribute(attribute.getAttributeId(), new TextResolvedAttribute(attribute, text));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Takes the result of a picker the controller started: a single choice comes with its
     * attribute id, a multi-list selection belongs to the attribute whose picker was opened.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == SINGLE_LIST_REQUEST_CODE) {
            SingleChoiceItem choice = data.getParcelableExtra("list_choice");
            Object attributeId = data.getSerializableExtra("attribute_id");
            Attribute attribute = attributeId instanceof Integer ? getAttributeById((Integer) attributeId) : null;
            if (choice != null && attribute != null) {
                putResolvedAttribute(attribute.getAttributeId(), new ResolvedAttribute(attribute, choice));
            }
        } else if (requestCode == MULTI_LIST_REQUEST_CODE) {
            ArrayList<ListChoice> selection = data.getParcelableArrayListExtra("list_choice");
            Attribute attribute = getAttributeById(pendingAttributeId);
            if (selection != null && attribute != null) {
                putResolvedAttribute(attribute.getAttributeId(), new ResolvedAttribute(attribute, selection));
            }
        }
    }

    //endregion

    //region Submission

    /**
     * The request as the server takes it. The start is now for "now" requests, otherwise the
     * start date (with the start time of day, when given); dates go out in UTC.
     */
    public ServiceRequestSubmission createServiceRequestSubmission() {
        ServiceRequestSubmission submission = new ServiceRequestSubmission();
        submission.whenType = whenAttribute;

        Calendar start = Calendar.getInstance();
        if (whenAttribute != 2) {
            Calendar startDate = resolvedCalendar(START_DATE_ID);
            if (startDate == null) startDate = firstResolvedCalendarOfType("date_time");
            if (startDate != null) start = startDate;
            Calendar startTime = resolvedCalendar(START_TIME_ID);
            if (startTime != null) {
                start.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
                start.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
            }
        }
        submission.requestDatetime = utc("yyyy-MM-dd HH:mm", start);
        submission.requestDate = utc("yyyy-MM-dd", start);
        submission.requestTime = utc("HH:mm", start);

        List<Attribute> shown = getShownAttributes();
        List<JsonObject> attribList = new ArrayList<>();
        for (Attribute attribute : shown) {
            ResolvedAttribute resolved = resolvedAttributes.get(attribute.getAttributeId());
            if (resolved == null || resolved.getResolvedData() == null) continue;
            Object data = resolved.getResolvedData();
            switch (attribute.getAttributeId()) {
                case END_DATE_ID:
                    if (data instanceof Calendar) submission.endDate = utc("yyyy-MM-dd", (Calendar) data);
                    break;
                case DAYS_ID:
                    submission.days = choiceIds(data);
                    break;
                case NUMBER_OF_WORKERS_ID:
                    if (data instanceof Integer) submission.workerCount = (Integer) data;
                    break;
                case SELECT_WORKERS_ID:
                    List<Integer> ids = choiceIds(data);
                    if (!ids.isEmpty()) submission.providerIds = ids;
                    break;
                case START_DATE_ID:
                case START_TIME_ID:
                    break;
                default:
                    if (data instanceof SingleChoiceItem) {
                        submission.locationName = ((SingleChoiceItem) data).getName();
                        if (data instanceof StratusLocation) {
                            submission.latitude = ((StratusLocation) data).getLatitude();
                            submission.longitude = ((StratusLocation) data).getLongitude();
                        } else if (data instanceof AddressTargetLocation) {
                            submission.latitude = ((AddressTargetLocation) data).getAddress().getLatitude();
                            submission.longitude = ((AddressTargetLocation) data).getAddress().getLongitude();
                        }
                    }
                    if (attribute.getAttributeId() > 0) attribList.add(attributeValue(attribute, data));
                    break;
            }
        }
        submission.attribList = attribList;

        // Index 0 is the "custom" entry, which names no template.
        if (selectedJobTemplate != null && jobTemplates != null && !jobTemplates.isEmpty()
                && jobTemplates.get(0) != selectedJobTemplate) {
            submission.jobName = selectedJobTemplate.getName();
        }
        return submission;
    }

    /**
     * One server attribute as {attrib_id, name, value_*}: value_id for a choice, value_list for
     * several, value_count for a count, value_datetime (UTC) for a date, value_text otherwise.
     */
    private JsonObject attributeValue(Attribute attribute, Object data) {
        JsonObject value = new JsonObject();
        value.addProperty("attrib_id", attribute.getAttributeId());
        value.addProperty("name", attribute.getName());
        if (data instanceof ListChoice) {
            value.addProperty("value_id", ((ListChoice) data).getId());
        } else if (data instanceof List) {
            JsonArray list = new JsonArray();
            for (Integer id : choiceIds(data)) list.add(id);
            value.add("value_list", list);
        } else if (data instanceof Integer) {
            value.addProperty("value_count", (Integer) data);
        } else if (data instanceof Calendar) {
            value.addProperty("value_datetime", utc("yyyy-MM-dd HH:mm", (Calendar) data));
        } else if (data instanceof SingleChoiceItem) {
            value.addProperty("value_text", ((SingleChoiceItem) data).getName());
        } else {
            value.addProperty("value_text", data.toString());
        }
        return value;
    }

    private Calendar resolvedCalendar(int attributeId) {
        ResolvedAttribute resolved = resolvedAttributes.get(attributeId);
        return resolved != null && resolved.getResolvedData() instanceof Calendar
                ? (Calendar) ((Calendar) resolved.getResolvedData()).clone() : null;
    }

    private Calendar firstResolvedCalendarOfType(String type) {
        for (Attribute attribute : getShownAttributes()) {
            if (type.equals(attribute.getType())) {
                Calendar calendar = resolvedCalendar(attribute.getAttributeId());
                if (calendar != null) return calendar;
            }
        }
        return null;
    }

    private static List<Integer> choiceIds(Object data) {
        List<Integer> ids = new ArrayList<>();
        if (data instanceof List) {
            for (Object o : (List<?>) data) {
                if (o instanceof ListChoice && ((ListChoice) o).isSelected()) ids.add(((ListChoice) o).getId());
            }
        }
        return ids;
    }

    private static ArrayList<ListChoice> selectedChoices(List<ListChoice> choices) {
        ArrayList<ListChoice> selected = new ArrayList<>();
        if (choices != null) {
            for (ListChoice choice : choices) {
                if (choice.isSelected()) selected.add(choice);
            }
        }
        return selected;
    }

    private static String utc(String pattern, Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    //endregion

    //region Listeners

    public void addAttributesChangedListener(AttributesChangedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAttributesChangedListener(AttributesChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyAttributesChanged() {
        for (AttributesChangedListener listener : new ArrayList<>(listeners)) {
            // A form page the pager has taken off screen stays attached but has no view to
            // redraw; it builds its rows from the controller when its view comes back.
            if (listener instanceof Fragment && ((Fragment) listener).getView() == null) continue;
            listener.onAttributesChanged();
        }
    }

    /**
     * Told whenever attributes, values, templates or the "when" change.
     */
    public interface AttributesChangedListener {
        void onAttributesChanged();
    }

    /**
     * Starts a picker for a result that comes back to onActivityResult (the host fragment starts
     * it, so the result reaches that fragment).
     */
    public interface ResultActivityCreator {
        void startActivityForResult(Intent intent, int requestCode);
    }

    //endregion
}
