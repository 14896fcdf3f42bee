package com.velvotia.serveturelibrary.common.registration;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;
import com.velvotia.serveturelibrary.model.response.GeneralData;

/**
 * The marketplace chooser shown before sign-up.
 */
public interface ISelectMarketPlaceScreen extends ApplicationScreen {

    void startRegisterActivity();

    /**
     * Ends the chooser with what the marketplace asks for instead of the sign-up form: screener
     * questions, an apply address (opened in the browser when isExternalBrowser) or the branded
     * app's own flow.
     */
    void finishWithSelectedMarketplaceData(GeneralData screeners, String applyUrl,
                                           boolean isExternalBrowser, boolean isBoldBrandedApp);
}
