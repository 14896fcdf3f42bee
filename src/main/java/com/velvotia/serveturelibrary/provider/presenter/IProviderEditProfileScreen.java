/*
 * Contract for a provider profile-editing screen. On top of the base screen methods, it covers
 * switching test mode and restarting the app, loading registration info, and setting an address
 * from a place lookup. It also covers profile photo handling and turning selected option views
 * into a UserProfileDiff that is handed back to the caller with a key.
 */
package com.velvotia.serveturelibrary.provider.presenter;

import android.location.Address;

import com.google.android.libraries.places.api.model.Place;
import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.RegistrationInfo;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff;

import java.util.List;

public interface IProviderEditProfileScreen extends ApplicationScreen {
    void showTestModeChangerDialog(boolean isTestModeOn);

    void restartApp();

    void onRegInfoLoaded(List<RegistrationInfo> registrationInfo);

    void setSelectedAddress(Place place, Address address);

    UserProfileDiff createResolvedItemFromViewId(UserProfileDiff userProfileDiff, UserProfile userProfile, Integer valueFromOption);

    /**
     * Each is...Selected check takes a view id and answers whether it matches the choice named in
     * the method.
     */
    boolean isEmailSelected(int selectedButtonId);

    boolean isTextSelected(int selectedButtonId);

    boolean isAccountSelected(int selectedButtonId);

    boolean isGenderSelected(int selectedButtonId);

    boolean isBothSelected(int selectedButtonId);

    void setResultAndClose(String key, UserProfileDiff data);

    void showGender();

    void updateUi(UserProfile resolvedProfile);

    void updateProfilePhoto(String imgPath);

    void startImageHandling();

    void setTestMode(boolean isTestModeOn);
}
