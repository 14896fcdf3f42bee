package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.ProfileInfoManager;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.response.ProfileInfo;

import java.util.List;

/**
 * The worker's settings: reminders, notification silence, contact preference and sign-out. The
 * presenter reads the contact choice and the edited phone and e-mail through it.
 */
public interface ISettingsScreen extends ApplicationScreen {

    void updateUI(ProfileInfoManager profileInfo);

    void setEditProfileController(List<ProfileInfo> userProfileFields);

    void startProviderEditProfileActivity(UserProfile userProfile);

    boolean contactNoneIsChecked();

    boolean contactTextIsChecked();

    boolean contactEmailIsChecked();

    boolean editContainerVisible();

    String getEmailAddress();

    String getPhoneNumber();

    void closeAndDestroy();
}
