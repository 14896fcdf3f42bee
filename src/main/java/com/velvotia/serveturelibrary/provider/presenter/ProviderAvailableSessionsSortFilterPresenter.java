package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.provider.SessionManager;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.RequestListParser;
import com.velvotia.serveturelibrary.util.UserAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Offers the job positions of the shifts currently open to the worker as skills to filter by, and
 * keeps the choice: the skills in SessionManager (read by the available list) and the sort option
 * on the device.
 */
public class ProviderAvailableSessionsSortFilterPresenter extends Presenter<IProviderAvailableSessionsSortFilterScreen, Void> {

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public ProviderAvailableSessionsSortFilterPresenter(IProviderAvailableSessionsSortFilterScreen screen) {
        super(screen, null);
    }

    /**
     * Loads the open shifts and shows their positions, sorted by name, with the current choice.
     * Skills chosen earlier stay on offer even when no open shift has them now.
     */
    public void onScreenCreated() {
        final List<ListChoice> selected = new ArrayList<>(SessionManager.getInstance().getSelectedSkills());
        final IProviderAvailableSessionsSortFilterScreen.SortOption option = IProviderAvailableSessionsSortFilterScreen.SortOption.getSaved();
        subscriptions.add(Server.getInstance().getAvailableRequestsRx(UserAuth.getAuthToken(screen.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (screen == null) {
                        return;
                    }
                    List<Request> requests = response.isSuccess()
                            ? new RequestListParser().createRequestList(response.getRequestList())
                            : Collections.emptyList();
                    screen.showSkillsWithSortOptions(createSkills(requests, selected), selected, option);
                }, error -> {
                    error.printStackTrace();
                    if (screen != null) {
                        screen.showSkillsWithSortOptions(createSkills(Collections.emptyList(), selected), selected, option);
                    }
                }));
    }

    /**
     * Keeps the choice and closes the page with OK, so the available list is filtered again.
     */
    public void onDoneButtonClicked() {
        screen.getSelectedSortOption().save();
        List<ListChoice> skills = SessionManager.getInstance().getSelectedSkills();
        skills.clear();
        skills.addAll(screen.getSelectedSkills());
        screen.closeWithOkResult();
    }

    @Override
    public void detachScreen() {
        subscriptions.clear();
        super.detachScreen();
    }

    private static List<ListChoice> createSkills(List<Request> requests, List<ListChoice> selected) {
        Set<String> names = new LinkedHashSet<>();
        for (Request request : requests) {
            if (request.getJobPosition() != null && !request.getJobPosition().isEmpty()) {
                names.add(request.getJobPosition());
            }
        }
        for (ListChoice choice : selected) {
            names.add(choice.getName());
        }
        List<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        List<ListChoice> skills = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            skills.add(new ListChoice(i + 1, sorted.get(i)));
        }
        return skills;
    }
}
