package com.velvotia.serveturelibrary.model;

import com.google.gson.Gson;

/**
 * A request as the backend sends it; its keys are those of {@link Request}'s fields in snake_case
 * (request_id, status.type, request_date, ...). {@link #createRequest()} gives the Request the
 * screens work with.
 */
public class ServerModelRequest extends Request {

    /**
     * A new Request on a copy of this data, so later changes to one do not reach the other. It
     * also becomes the request {@link Request#getRequestById(int)} returns for its id.
     */
    public Request createRequest() {
        Gson gson = new Gson();
        Request request = gson.fromJson(gson.toJson(this), Request.class);
        Request.remember(request);
        return request;
    }
}
