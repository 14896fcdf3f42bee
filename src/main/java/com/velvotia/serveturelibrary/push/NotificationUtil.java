/*
 * Static helpers that check a push message's data map to decide whether to show it and to cancel
 * an already posted notification by id.
 */
package com.velvotia.serveturelibrary.push;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;

public class NotificationUtil {
    /**
     * Returns false only when the action is REMOVE or REMOVEJOBORDER in any letter case, so
     * "removeJobOrder" yields false; a missing action or any other value means show.
     */
    public static boolean showNotification(Map data){
        String action = (String) data.get("action");
        if(action != null){
            if(action.equalsIgnoreCase("REMOVE")){
                return false;
            } else if(action.equalsIgnoreCase("REMOVEJOBORDER")) {
                return false;
            }
        }
        return true;
    }

    public static void cancelNotification(Map data, Context context) {
        if(data.containsKey("request_id")){
            // request_id must be a decimal string or parseInt throws; the number is the
            // notification id, so it cancels only a notification posted under that id.
            int requestId = Integer.parseInt((String)data.get("request_id"));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(requestId);
        }
    }
}
