package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.model.UserProfile;

/**
 * The worker's own profile page.
 */
public interface IProviderProfileScreen {

    void updateProfileInfo(UserProfile userProfile);

    void startProviderEditProfile();
}
