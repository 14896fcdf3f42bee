package com.velvotia.serveturelibrary.model;

import java.util.List;

/**
 * A status change of a request, with the workers seen around it.
 */
public class RequestUpdatePayload {

    private int status;

    private List<Interpreter> interpreters;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInterpreters(List<Interpreter> interpreters) {
        this.interpreters = interpreters;
    }
}
