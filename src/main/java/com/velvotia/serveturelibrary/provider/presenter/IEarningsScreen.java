/*
 * Screen contract that EarningsPresenter calls updateUI on after it stores a successful earnings
 * response.
 */
package com.velvotia.serveturelibrary.provider.presenter;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;

public interface IEarningsScreen extends ApplicationScreen {
    void updateUI();
}
