package com.velvotia.serveturelibrary.requester.controller;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Body of a new request or scheduled job, built by AttributeCollectionController from the request
 * form. Dates and times are in UTC: requestDate/endDate "yyyy-MM-dd", requestTime "HH:mm",
 * requestDatetime "yyyy-MM-dd HH:mm". Sent through the snake_case Gson (when_type,
 * request_datetime, worker_count, provider_ids, attrib_list ...); the controller fills the fields.
 */
public class ServiceRequestSubmission {

    /** 1 scheduled, 2 now, 3 jobs. */
    int whenType;
    String requestDatetime;
    String requestDate;
    String requestTime;
    String endDate;
    /** Weekdays of a job, 0 Sunday to 6 Saturday. */
    List<Integer> days;
    int workerCount;
    /** The chosen job template, null for a custom request. */
    String jobName;
    String locationName;
    Double latitude;
    Double longitude;
    /** Workers picked for the request; null when none were picked. */
    List<Integer> providerIds;
    /** The server's attributes: {attrib_id, name, value_*}. */
    List<JsonObject> attribList;
}
