package com.velvotia.serveturelibrary.model;

/**
 * Names one realm (group) of attributes to fetch, e.g. 12 for the cancel attributes.
 */
public class RealmAttribute {

    private final int realmId;

    public RealmAttribute(int realmId) {
        this.realmId = realmId;
    }
}
