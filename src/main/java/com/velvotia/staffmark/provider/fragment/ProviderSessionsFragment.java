/*
 * Shows the provider's sessions to a SessionsAdapter and a child SessionsCalendarFragment. Session
 * lists come from two sources, and both go through onSessionsRequestsUpdated. One is the app
 * EventBus's session-updated stream; the other is the list held by ProviderJobsPushService, read
 * when the bound service connects. The bus subscriptions and the service binding are made in
 * onResume and released in onPause, so updates arrive only while the fragment is resumed. Opening
 * a session starts either the job details or the receipt activity.
 */
package com.velvotia.staffmark.provider.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.provider.presenter.IProviderSessionsScreen;
import com.velvotia.serveturelibrary.provider.view.calendar.SessionsCalendarFragment;
import com.velvotia.serveturelibrary.service.ProviderJobsBinder;
import com.velvotia.serveturelibrary.service.ProviderJobsPushService;
import com.velvotia.serveturelibrary.util.FirebaseEventLogger;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.adapter.SessionsAdapter;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.provider.activity.ProviderReceiptActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class ProviderSessionsFragment extends Fragment implements SessionsAdapter.OnSessionClickedListener, IProviderSessionsScreen {
    private SessionsCalendarFragment sessionsCalendarFragment;
    private SessionsAdapter sessionsAdapter;
    private ProviderJobsBinder binder;
    private ServiceConnection serviceConnection;
    /**
     * Holds both bus subscriptions; clear() disposes them but leaves the container usable, so
     * onResume can add new ones after each pause.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.provider_sessions, null);
    }

    /**
     * Results are delivered on the main thread because the handler updates the adapter and
     * calendar. The disposable is kept in subscriptions, which is cleared in onPause and close().
     */
    private void subscribeOnSessionRefreshEvent() {
        // Each event carries the full request list, which replaces what the adapter and calendar
        // show.
        Disposable disposable = EventBus.Companion.getInstance().getSessionUpdatedEvent().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessionsUpdatedEvent -> {
                            onSessionsRequestsUpdated(sessionsUpdatedEvent.getRequests());
                        }, Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeOnCalendarToggleEvent();
        subscribeOnSessionRefreshEvent();

        // BIND_AUTO_CREATE starts the service if it is not running; a new connection object is
        // made on every resume.
        Intent intent = new Intent(getActivity(), ProviderJobsPushService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The service's binder exposes its current session list directly.
                binder = (ProviderJobsBinder) service;
                final List<Request> sessions = binder.getSessions();
                // A null list is skipped, leaving the views as they were until a bus event
                // arrives.
                if (sessions != null) {
                    onSessionsRequestsUpdated(sessions);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        if (getActivity() != null) {
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clear();
        if (getActivity() != null) {
            // Unbinds the same connection object bound in the preceding onResume; the two calls
            // must stay paired.
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The calendar is a child fragment declared in this layout, and is looked up only after
        // the activity exists.
        sessionsCalendarFragment = (SessionsCalendarFragment) getChildFragmentManager().findFragmentById(R.id.sessions_calendar_fragment);

        if (sessionsCalendarFragment != null) {
            // Registers this fragment as the calendar's callback, so the calendar can call the
            // screen methods implemented below.
            sessionsCalendarFragment.setCallback(this);
        }
    }

    /**
     * Needs sessionsCalendarFragment from onActivityCreated. The adapter is built from the first
     * list received, and later lists are passed to updateSessions; the calendar gets every list
     * either way.
     */
    public void onSessionsRequestsUpdated(List<Request> list) {
        if (sessionsAdapter == null) {
            sessionsAdapter = new SessionsAdapter(list, ProviderSessionsFragment.this, getContext());
            sessionsCalendarFragment.setRequests(list);
        } else {
            sessionsAdapter.updateSessions(list);
            sessionsCalendarFragment.setRequests(list);
        }
    }

    @Override
    public void onSessionClicked(Request request) {
        Intent intent = new Intent(getActivity(), ProviderJobDetailsActivity.class);
        // The whole Request travels as the "request" extra; the analytics event is logged after
        // the activity starts.
        intent.putExtra("request", request);
        startActivity(intent);
        FirebaseEventLogger.logEvent(getContext(), "prov_request_view_press", null);
    }


    private void subscribeOnCalendarToggleEvent() {
        Disposable disposable = EventBus.Companion.getInstance().getToggleEvent().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toggleEvent -> {
                            // isCalendarMode switches the child between its calendar and list
                            // presentation.
                            sessionsCalendarFragment.showCalendar(toggleEvent.isCalendarMode);
                        }, Throwable::printStackTrace);
        subscriptions.add(disposable);
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            // Does nothing once detached; otherwise it stops bus delivery before finishing the
            // host activity.
            subscriptions.clear();
            getActivity().finish();
        }
    }

    @Override
    public Application getApplication() {
        // Valid only while attached, because getActivity() is dereferenced.
        return getActivity().getApplication();
    }

    @Override
    public void startLoginActivity() {
        // These screen operations are not supported here and throw if called.
        throw new UnsupportedOperationException();
    }

    @Override
    public void hideLoadingBar() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showLoadingBar() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startJobDetailsActivity(Request request) {

    }

    @Override
    public void startProviderJobDetails(int id) {
        Intent intent = new Intent(getActivity(), ProviderJobDetailsActivity.class);
        // Passes only an id under "id_from_notification", so the details screen must look the
        // request up itself.
        intent.putExtra("id_from_notification", id);
        startActivity(intent);
        // Tells the calendar that a detail screen was opened from it.
        sessionsCalendarFragment.setOpenedDetailActivity(true);
    }

    @Override
    public void startProviderJobDetails(Request request) {
        // A finished shift opens as its receipt.
        boolean finished = request.getStatusType() == 5 && request.isServiceComplete();
        // For example, status 5 with service complete opens ProviderReceiptActivity, and status 5
        // without it opens ProviderJobDetailsActivity.
        Intent intent = new Intent(getActivity(), finished ? ProviderReceiptActivity.class : ProviderJobDetailsActivity.class);
        intent.putExtra("request", request);
        startActivity(intent);
        sessionsCalendarFragment.setOpenedDetailActivity(true);
    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showAlertDialog(String title, String message, String positiveMessage, String negativeMessage, Runnable positiveCallback, Runnable negativeCallback) {

    }

    @Override
    public List<Request> getMyRequests() {
        // This screen keeps no request list of its own and returns null.
        return null;
    }

    @Override
    public void showFlyoverWebView(String link, String title, boolean courses, boolean normalFlyover, HashMap<String, String> additionalParams) {

    }

    @Override
    public void showLoadingBar(String s) {

    }
}
