package com.velvotia.serveturelibrary.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Small helpers that build request bodies and convert model values.
 */
public class ModelUtil {

    /**
     * The body {"request_id": id} of a request-details call.
     */
    public static Map<String, Integer> getMapBody(int requestId) {
        Map<String, Integer> body = new HashMap<>();
        body.put("request_id", requestId);
        return body;
    }

    /**
     * Whole minutes in the given milliseconds: 150000 gives 2.
     */
    public static int millisLeftToMinutes(long millisLeft) {
        return (int) TimeUnit.MILLISECONDS.toMinutes(millisLeft);
    }

    /**
     * Joins a base URL and a path with exactly one "/" between them.
     */
    public static String concatenateAuth0ReturnURL(String baseUrl, String path) {
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }
}
