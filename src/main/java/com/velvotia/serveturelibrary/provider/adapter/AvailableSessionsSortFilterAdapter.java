package com.velvotia.serveturelibrary.provider.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.databinding.ListItemSortFilterBinding;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.provider.presenter.IProviderAvailableSessionsSortFilterScreen.SortOption;
import com.velvotia.serveturelibrary.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort and filter list: a "Sort by" section with one checked option, then a "Skills" section
 * where any number of skills can be checked. Skills are matched to the earlier choice by name.
 */
public class AvailableSessionsSortFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SORT = 1;
    private static final int TYPE_SKILL = 2;

    private final Context context;
    private final List<ListChoice> skills;
    private final List<Boolean> checkedSkills = new ArrayList<>();
    private SortOption sortOption;

    public AvailableSessionsSortFilterAdapter(Context context, List<ListChoice> skills, List<ListChoice> selectedSkills, SortOption sortOption) {
        this.context = context;
        this.skills = skills;
        this.sortOption = sortOption != null ? sortOption : SortOption.DATE;
        for (ListChoice skill : skills) {
            checkedSkills.add(containsName(selectedSkills, skill.getName()));
        }
    }

    public SortOption getSortOption() {
        return sortOption;
    }

    /**
     * The checked skills, marked selected.
     */
    public List<ListChoice> getSelectedSkills() {
        List<ListChoice> selected = new ArrayList<>();
        for (int i = 0; i < skills.size(); i++) {
            if (checkedSkills.get(i)) {
                selected.add(new ListChoice(skills.get(i).getId(), skills.get(i).getName(), true));
            }
        }
        return selected;
    }

    //region Rows: header, the sort options, header, the skills

    private int sortCount() {
        return SortOption.values().length;
    }

    private int skillsHeaderPosition() {
        return 1 + sortCount();
    }

    @Override
    public int getItemCount() {
        return 2 + sortCount() + skills.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == skillsHeaderPosition()) {
            return TYPE_HEADER;
        }
        return position < skillsHeaderPosition() ? TYPE_SORT : TYPE_SKILL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView header = new TextView(context);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            header.setPadding(padding, padding, padding, padding / 2);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            return new RecyclerView.ViewHolder(header) {
            };
        }
        ListItemSortFilterBinding binding = ListItemSortFilterBinding.inflate(LayoutInflater.from(context), parent, false);
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                ((TextView) holder.itemView).setText(position == 0
                        ? LanguageManager.getInstance().getString(R.string.requester_job_orders_sort_by_button)
                        : "Skills");
                break;
            case TYPE_SORT: {
                SortOption option = SortOption.values()[position - 1];
                ListItemSortFilterBinding binding = ListItemSortFilterBinding.bind(holder.itemView);
                binding.text1.setText(option == SortOption.DATE ? "Date" : "Distance");
                binding.text1.setChecked(option == sortOption);
                binding.text1.setOnClickListener(v -> {
                    sortOption = option;
                    notifyItemRangeChanged(1, sortCount());
                });
                break;
            }
            default: {
                int index = position - skillsHeaderPosition() - 1;
                ListItemSortFilterBinding binding = ListItemSortFilterBinding.bind(holder.itemView);
                binding.text1.setText(skills.get(index).getName());
                binding.text1.setChecked(checkedSkills.get(index));
                binding.text1.setOnClickListener(v -> {
                    checkedSkills.set(index, !checkedSkills.get(index));
                    binding.text1.setChecked(checkedSkills.get(index));
                });
                break;
            }
        }
    }

    //endregion

    private static boolean containsName(List<ListChoice> choices, String name) {
        if (choices == null || name == null) {
            return false;
        }
        for (ListChoice choice : choices) {
            if (name.equals(choice.getName())) {
                return true;
            }
        }
        return false;
    }
}
