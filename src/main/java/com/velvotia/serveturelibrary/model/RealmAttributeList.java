package com.velvotia.serveturelibrary.model;

import java.util.List;

/**
 * Request body naming the attribute realms to fetch.
 */
public class RealmAttributeList {

    private final List<RealmAttribute> realmList;

    public RealmAttributeList(List<RealmAttribute> realmList) {
        this.realmList = realmList;
    }
}
