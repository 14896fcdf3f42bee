package com.velvotia.serveturelibrary.common.registration;

import android.app.Application;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;

/**
 * The direct-deposit step of sign-up.
 */
public interface IRegisterPaymentScreen extends ApplicationScreen {

    Application getApplication();

    /**
     * Stores the entered account details in the registration answers; false when they are not
     * valid.
     */
    boolean validateData();

    void showRegistrationProcessEndingDialog(boolean success, String username, String password);

    void setErrorViewVisible(boolean visible);

    void changeAccountTypeColor();
}
