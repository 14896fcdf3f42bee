package com.velvotia.serveturelibrary.provider;

import android.content.Context;

import com.velvotia.serveturelibrary.model.ListChoice;
import com.velvotia.serveturelibrary.model.SubmissionTrackerStep;
import com.velvotia.serveturelibrary.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in worker's session: profile, chosen skill filter and hiring-tracker steps. Cleared
 * on sign-out.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private Context context;
    private UserProfile currentUser;
    private final List<ListChoice> selectedSkills = new ArrayList<>();
    private final List<SubmissionTrackerStep> submissionTrackerSteps = new ArrayList<>();

    public static SessionManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Null until a profile is loaded in this session.
     */
    public UserProfile getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserProfile currentUser) {
        this.currentUser = currentUser;
    }

    public List<ListChoice> getSelectedSkills() {
        return selectedSkills;
    }

    public List<SubmissionTrackerStep> getSubmissionTrackerSteps() {
        return submissionTrackerSteps;
    }

    public void onLoggedOut() {
        currentUser = null;
        selectedSkills.clear();
        submissionTrackerSteps.clear();
    }
}
