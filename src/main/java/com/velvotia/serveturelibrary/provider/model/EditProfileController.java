package com.velvotia.serveturelibrary.provider.model;

import com.velvotia.serveturelibrary.model.response.ProfileInfo;
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff;

import java.util.List;

/**
 * The profile as it was loaded before an edit. The screen that opens the profile editor leaves it
 * with the Application (EditProfileHolder); the editor builds its change set against it.
 */
public class EditProfileController {

    private final List<ProfileInfo> profileInfo;

    public EditProfileController(List<ProfileInfo> profileInfo) {
        this.profileInfo = profileInfo;
    }

    public List<ProfileInfo> getProfileInfo() {
        return profileInfo;
    }

    /**
     * A new, empty change set against the loaded profile.
     */
    public UserProfileDiff createUserProfileDiff() {
        return new UserProfileDiff(profileInfo);
    }
}
