package com.velvotia.serveturelibrary.model;

/**
 * One privilege granted to a requester, e.g. 76.
 */
public class PermissionInfo {

    private int privilegeId;

    public int getPrivilegeId() {
        return privilegeId;
    }
}
