package com.velvotia.serveturelibrary.provider;

import com.velvotia.serveturelibrary.provider.model.EditProfileController;

/**
 * Implemented by the Application: keeps the profile being edited while the edit screens are open.
 */
public interface EditProfileHolder {

    void setEditProfileController(EditProfileController editProfileController);

    EditProfileController getEditProfileController();
}
