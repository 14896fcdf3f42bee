package com.velvotia.serveturelibrary.requester.overview.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.SingleChoiceItem;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One attribute row of the request form: the attribute's name and the value resolved for it
 * (views overview_title and overview_value, when the row's layout has them). Subclasses for
 * special rows add their own views on top.
 */
public class OverviewViewHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private final TextView value;

    public OverviewViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.overview_title);
        value = itemView.findViewById(R.id.overview_value);
    }

    /**
     * resolvedAttribute is null while the attribute has no value; required names end in "*".
     */
    public void bindView(Attribute attribute, ResolvedAttribute resolvedAttribute) {
        if (title != null) {
            title.setText(attribute.isRequired() ? attribute.getDisplayName() + " *" : attribute.getDisplayName());
        }
        if (value != null) {
            value.setText(resolvedAttribute != null ? displayValue(attribute, resolvedAttribute.getResolvedData()) : "");
        }
    }

    /**
     * The value as shown: choices by name, dates and times in the device's zone.
     */
    public static String displayValue(Attribute attribute, Object data) {
        if (data == null) return "";
        if (data instanceof ListChoice) return ((ListChoice) data).getName();
        if (data instanceof SingleChoiceItem) return ((SingleChoiceItem) data).getName();
        if (data instanceof List) {
            List<String> names = new ArrayList<>();
            for (Object o : (List<?>) data) {
                if (o instanceof ListChoice) names.add(((ListChoice) o).getName());
            }
            return android.text.TextUtils.join(", ", names);
        }
        if (data instanceof Calendar) {
            String pattern;
            if ("time".equals(attribute.getType())) pattern = "h:mm a";
            else if ("date_range".equals(attribute.getType())) pattern = "MMM d, yyyy";
            else pattern = "MMM d, yyyy h:mm a";
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(((Calendar) data).getTime());
        }
        return data.toString();
    }
}
