package com.velvotia.serveturelibrary.requester.view;

import android.content.Context;

import com.velvotia.serveturelibrary.requester.controller.AttributeCollectionController;

import java.util.ArrayList;

/**
 * The new-request page (its tabs of request forms), driven by MainRequestPresenter. A Java
 * interface, so Kotlin reads getActivityContext() as "activityContext".
 */
public interface IMainRequestScreen {

    Context getActivityContext();

    /** Tab titles in the order of the presenter's form fragments. */
    void setTabLayoutTexts(ArrayList<String> texts);

    /** The form data arrived and the controller holds it. */
    void onAttributeCollectionReady(AttributeCollectionController attributeCollectionController);

    AttributeCollectionController getAttributeCollectionController();

    void showLoadingBar();

    void hideLoadingBar();
}
