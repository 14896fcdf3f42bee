package com.velvotia.serveturelibrary.model;

/**
 * Result of switching to another linked marketplace account.
 */
public interface ToggleMarketPlaceCallback {

    void finished();

    void error(String errorMessage);
}
