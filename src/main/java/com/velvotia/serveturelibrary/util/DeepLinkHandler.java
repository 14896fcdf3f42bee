package com.velvotia.serveturelibrary.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Keeps the screen a deep link leads to. The launch screen turns the link into an Intent through
 * the app's converter; the home screen opens it and clears it once handled.
 */
public class DeepLinkHandler {

    public interface DeepLinkIntentConverter {
        Intent createIntentFromDeepLink(Uri deepLinkUri);
    }

    private static final DeepLinkHandler instance = new DeepLinkHandler();

    private DeepLinkIntentConverter converter;
    private Intent target;

    public static DeepLinkHandler getInstance() {
        return instance;
    }

    public void init(DeepLinkIntentConverter converter) {
        this.converter = converter;
    }

    /**
     * Converts the link and keeps the result as the target.
     */
    public Intent handleDeepLink(Uri deepLinkUri) {
        target = converter.createIntentFromDeepLink(deepLinkUri);
        return target;
    }

    public Intent getTarget() {
        return target;
    }

    public void clearTarget() {
        target = null;
    }
}
