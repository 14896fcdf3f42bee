package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.Presenter;

/**
 * The worker's profile page: the edit button opens the profile editor.
 */
public class ProviderProfilePresenter extends Presenter<IProviderProfileScreen, Void> {

    public ProviderProfilePresenter(IProviderProfileScreen screen) {
        super(screen, null);
    }

    public void editProfileClick() {
        screen.startProviderEditProfile();
    }
}
