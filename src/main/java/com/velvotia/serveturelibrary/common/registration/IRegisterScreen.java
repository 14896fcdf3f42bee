package com.velvotia.serveturelibrary.common.registration;

import android.net.Uri;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.RegistrationInfo;
import com.velvotia.serveturelibrary.model.registration.RegistrationManager;
import com.velvotia.serveturelibrary.model.serverRequest.RegistrationForm;

import java.util.List;

/**
 * The sign-up screen as RegisterPresenter and the registration steps see it: which step to show,
 * the RegistrationManager that collects the answers, and the files of the professional step.
 */
public interface IRegisterScreen extends ApplicationScreen {

    RegistrationManager getRegistrationManager();

    boolean isApplyQuestionsWereAnswered();

    void useRegInfo(List<RegistrationInfo> regInfoList);

    //region Steps

    void showPersonalFragment(boolean asRoot);

    void showApplyQuestions();

    void showTermsAndConditionsFragment();

    void addDynamicFieldsToManager();

    void onNextButton();

    void sendRegistration();

    void setNextButton(boolean busy, String text);

    void signInUser(RegistrationForm registrationForm);

    //endregion

    //region Personal step

    void navigateToAppSettings();

    void startImageHandling();

    void loadLinkedInInfo(String firstName, String lastName, String email, String imageUrl);

    boolean isAccountSelected(int selectedId);

    boolean isEmailSelected(int selectedId);

    boolean isGenderSelected(int selectedId);

    boolean isTextSelected(int selectedId);

    //endregion

    //region Files

    void resolveUriAttribute(Uri uri, String attribName, int fieldId);

    void resumeUploaded(String fileLocation, String fileName);

    void removeFile(int fieldId);

    //endregion
}
