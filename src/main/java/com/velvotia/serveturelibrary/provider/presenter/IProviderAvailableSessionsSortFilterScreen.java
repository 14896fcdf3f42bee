package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.ListChoice;

import java.util.List;

/**
 * The sort and filter page of the worker's available shifts: one sort option and any number of
 * skills (job positions) to keep.
 */
public interface IProviderAvailableSessionsSortFilterScreen extends ApplicationScreen {

    /**
     * How the available list is ordered: soonest start first, or nearest to the worker first.
     */
    enum SortOption {
        DATE, DISTANCE;

        private static final String KEY = "available_sessions_sort_option";

        /**
         * The option chosen last; DATE before any choice.
         */
        public static SortOption getSaved() {
            String saved = com.velvotia.serveturelibrary.util.DataManager.stringValueWithKey(KEY);
            for (SortOption option : values()) {
                if (option.name().equals(saved)) {
                    return option;
                }
            }
            return DATE;
        }

        public void save() {
            com.velvotia.serveturelibrary.util.DataManager.putStringValueWithKey(KEY, name());
        }
    }

    void showSkillsWithSortOptions(List<ListChoice> skills, List<ListChoice> selectedSkills, SortOption selectedOption);

    SortOption getSelectedSortOption();

    List<ListChoice> getSelectedSkills();

    void closeWithOkResult();
}
