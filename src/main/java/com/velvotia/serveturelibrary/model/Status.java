package com.velvotia.serveturelibrary.model;

/**
 * Status of a request. type: 1 active, 2 committed, 3 pending, 4 open, 5 completed, 6 denied,
 * 7 cancelled, 8 available interest, 9 applied interest.
 */
public class Status {

    public int type;

    public Status(int type) {
        this.type = type;
    }
}
