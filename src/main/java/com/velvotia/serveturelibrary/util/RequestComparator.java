package com.velvotia.serveturelibrary.util;

import com.velvotia.serveturelibrary.model.Request;

import org.joda.time.DateTime;

import java.util.Comparator;

/**
 * Orders requests by start time, earliest first. A request without a time sorts after every
 * timed request.
 */
public class RequestComparator implements Comparator<Request> {

    @Override
    public int compare(Request first, Request second) {
        DateTime firstTime = first.getLocalRequestDateTime();
        DateTime secondTime = second.getLocalRequestDateTime();
        if (firstTime == null || secondTime == null) {
            return firstTime == null ? (secondTime == null ? 0 : 1) : -1;
        }
        return firstTime.compareTo(secondTime);
    }
}
