package com.velvotia.serveturelibrary.model;

import java.util.List;

/**
 * The requester's view of one request: its status and the workers around it. The request may be
 * null when the screen was opened without one.
 */
public class RequestManager {

    private final Request request;

    public RequestManager(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * The request's status type, or -1 without a request.
     */
    public int getStatus() {
        return request == null ? -1 : request.getStatusType();
    }

    /**
     * Workers who may take the request; null when none are known.
     */
    public List<Interpreter> getInterpreters() {
        return request == null ? null : request.getInterpreters();
    }

    /**
     * How many workers may take the request, e.g. "3 available".
     */
    public String getAvailableInterpretersText() {
        List<Interpreter> interpreters = getInterpreters();
        return (interpreters == null ? 0 : interpreters.size()) + " available";
    }

    public Interpreter getAcceptedInterpreter() {
        return request == null ? null : request.getAcceptedInterpreter();
    }

    /**
     * The hired worker's name, or an empty text when nobody is hired.
     */
    public String getAcceptedInterpreterName() {
        Interpreter interpreter = getAcceptedInterpreter();
        return interpreter == null || interpreter.getName() == null ? "" : interpreter.getName();
    }
}
