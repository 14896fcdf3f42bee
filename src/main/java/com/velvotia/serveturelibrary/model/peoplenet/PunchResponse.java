package com.velvotia.serveturelibrary.model.peoplenet;

/**
 * PeopleNet's answer to a punch: whether it was processed, or failed with a message.
 */
public class PunchResponse {

    private boolean isProcessed;

    private boolean isError;

    private String messageContent;

    public boolean getIsProcessed() {
        return isProcessed;
    }

    public boolean getIsError() {
        return isError;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
