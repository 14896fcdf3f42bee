package com.velvotia.serveturelibrary.requester.screen;

import com.velvotia.serveturelibrary.accessories.ApplicationScreen;

/**
 * The requester's communication settings (notification silence); the presenter closes it when
 * the user goes back or saves.
 */
public interface IRequesterCommunicationsScreen extends ApplicationScreen {
}
