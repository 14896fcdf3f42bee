/*
 * Turns push payloads into tap targets and system notifications. createIntent reads a key/value
 * payload and picks the screen to open: splash, main, or login when signed out. It copies payload
 * fields into that intent's extras. createNotificationFromFCM builds a high-priority notification
 * around that intent, and createNotification builds a similar one for a single job id that opens
 * the job details screen. Both builders wrap their intent in a PendingIntent with the same request
 * code 89, so whether a new notification reuses an earlier one's PendingIntent depends on the
 * intent's action and target class.
 */
package com.velvotia.staffmark.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.velvotia.serveturelibrary.activity.LoginActivity;
import com.velvotia.serveturelibrary.activity.SplashActivity;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.provider.activity.ProviderJobDetailsActivity;
import com.velvotia.staffmark.requester.activity.MainActivity;

import java.util.Map;

public class NotificationFactory {
    /**
     * Values are compared with equals against string literals, so the payload must carry the exact
     * text "true" and exact action names such as "REMOVEINTEREST" or "PARTNERALERT" for those
     * cases to match.
     */
    public static Intent createIntent(Map data, Context ctx){
        Intent intent = null;

        // A payload with no request_id that is not a remove-interest push (interest_flag "true"
        // with action REMOVEINTEREST) takes this first branch. One carrying a request_id, or a
        // remove-interest push, takes the second.
        if(!data.containsKey("request_id") && !(data.containsKey("interest_flag") && data.get("interest_flag").equals("true")
                && data.containsKey("action") && data.get("action").equals("REMOVEINTEREST"))){

            // Within this branch request_id is already absent, so only the action decides:
            // PARTNERALERT opens the splash screen carrying the action and, when present,
            // action_url.
            if(!data.containsKey("request_id") && data.containsKey("action") &&
                    data.get("action").equals("PARTNERALERT")){
                intent = new Intent(ctx,SplashActivity.class);
                intent.putExtra("action", data.get("action").toString());
                intent.putExtra("is_from_push",true);
                if(data.containsKey("action_url")){
                    intent.putExtra("action_url", data.get("action_url").toString());
                }
            }else {
                // Providers start at the splash screen, everyone else at the main screen.
                if (UserAuth.isProvider(ctx)) {
                    intent = new Intent(ctx, SplashActivity.class);
                } else {
                    intent = new Intent(ctx, MainActivity.class);
                }

                if (data.containsKey("action")) {
                    intent.putExtra("action", data.get("action").toString());
                }

                intent.putExtra("is_from_push", true);
                // A fixed action string makes every intent from this path match the others with
                // the same target class. With the shared request code 89, a later notification of
                // this kind therefore updates or cancels the earlier one's PendingIntent, as the
                // flags in createNotificationFromFCM decide.
                intent.setAction("no action");

                //Clears the activities above the target from the activity stack
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }else {

            if (UserAuth.isProvider(ctx)) {
                intent = new Intent(ctx, SplashActivity.class);
            } else {
                intent = new Intent(ctx, MainActivity.class);
            }

            // User types 1, 2 and 3 override the provider choice and open the main screen; a
            // provider whose type is 2 lands on MainActivity, not SplashActivity.
            if(UserAuth.getUserType(ctx) == 3 || UserAuth.getUserType(ctx) == 1|| UserAuth.getUserType(ctx) == 2){
                intent = new Intent(ctx, MainActivity.class);
            }

            // job_id and job_instance are stored as ints; a value that is not a decimal integer
            // makes Integer.parseInt throw NumberFormatException out of this method.
            if (data.containsKey("job_id")) {
                intent.putExtra("job_id", Integer.parseInt(data.get("job_id").toString()));
            }

            if (data.containsKey("job_instance")) {
                intent.putExtra("job_instance", Integer.parseInt(data.get("job_instance").toString()));
            }

            if (data.containsKey("interest_flag")) {
                intent.putExtra("interest_flag", Boolean.parseBoolean(data.get("interest_flag").toString()));
            }

            if (data.containsKey("action")) {
                intent.putExtra("action", data.get("action").toString());
            }

            if (data.containsKey("request_id")) {
                // The cast expects request_id as a String. The same int goes under two extra keys
                // and its decimal text becomes the action, so request 57 gets action "57" and a
                // PendingIntent separate from that of request 58.
                int jobId  = Integer.valueOf((String)data.get("request_id"));
                intent.putExtra("id_from_notification", jobId);
                intent.putExtra("request_id",jobId);
                intent.setAction(String.valueOf(jobId));
            }

            intent.putExtra("is_from_push", true);
        }
        // setClass keeps every extra and the action already set, and only redirects the target to
        // the login screen.
        if (!UserAuth.isLoggedIn(ctx)) {
            //User is Logged Out, change Activity to Login
            intent.setClass(ctx, LoginActivity.class);
        }

        // This block dereferences job_id, job_instance and request_id, so the payload needs all
        // three alongside changed_attributes. They overwrite the int extras put above with string
        // copies: a job_id stored earlier as 12 now reads back as the string "12".
        if(data.containsKey("changed_attributes")){
            intent.putExtra("changed_attributes", data.get("changed_attributes").toString());
            intent.putExtra("job_id", data.get("job_id").toString());
            intent.putExtra("job_instance", data.get("job_instance").toString());
            intent.putExtra("request_id", data.get("request_id").toString());
        }

        if(data.containsKey("changed_values")){
            intent.putExtra("changed_values",data.get("changed_values").toString());
        }

        // The remaining fields are copied as strings only when present; an absent key leaves no
        // extra.
        if(data.containsKey("title")){
            intent.putExtra("title", data.get("title").toString());
        }

        if(data.containsKey("message")){
            intent.putExtra("message", data.get("message").toString());
        }
        if(data.containsKey("mkt_id")) {
            intent.putExtra("mkt_id", data.get("mkt_id").toString());
        }
        if(data.containsKey("mobile_partner_id")) {
            intent.putExtra("mobile_partner_id", data.get("mobile_partner_id").toString());
        }
        return intent;
    }

    /**
     * title and message are cast directly, so they must be Strings or absent. The tap intent comes
     * from createIntent, whose routing rules decide which screen opens.
     */
    public static Notification createNotificationFromFCM(Map data, Context ctx) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx,ctx.getString(R.string.channel_id));
        builder.setSmallIcon(R.drawable.ic_notification);
        // The accent colour is resolved through DataManager's context rather than ctx.
        builder.setColor(ContextCompat.getColor(DataManager.getContext(), R.color.primary));
        builder.setAutoCancel(true); //Hides Notification after selected
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setLights(Color.RED, 1000, 1000);
        builder.setContentTitle((String) data.get("title")); //Sets Notification Title
        builder.setContentText((String) data.get("message")); //Sets Notification Text
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(ctx.getString(R.string.channel_id));
        }

        // A stored test-mode setting is pushed to Server before the tap intent is built; nothing
        // here switches test mode off.
        if(UserAuth.isTestMode(ctx)) {
            Server.setTestMode(true);
        }

        // From Android S the mutability flag is mandatory, and FLAG_UPDATE_CURRENT hands the
        // matching PendingIntent this payload's extras. Below S, FLAG_CANCEL_CURRENT cancels
        // the earlier PendingIntent that matches this one, so its notification stops responding to
        // taps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setContentIntent(PendingIntent.getActivity(ctx, 89, createIntent(data,ctx), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)); //Sets the Intent launched when the Notification is selected
        }else{
            builder.setContentIntent(PendingIntent.getActivity(ctx, 89, createIntent(data, ctx), PendingIntent.FLAG_CANCEL_CURRENT)); //Sets the Intent launched when the Notification is selected
        }

        Notification notification = builder.build();
        // FLAG_SHOW_LIGHTS is set on the built object so the red LED pattern from setLights
        // applies.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        return notification;
    }

    /**
     * Builds a local notification for one job id, opening job details or, when signed out, the
     * login screen. Unlike the push version it adds no default sound and uses maximum priority.
     */
    public static Notification createNotification(int jobId, String title, String body, Context ctx) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx,ctx.getString(R.string.channel_id));

        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(ContextCompat.getColor(DataManager.getContext(), R.color.primary));
        builder.setAutoCancel(true); //Hides Notification after selected
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(ctx.getString(R.string.channel_id));
        }
        builder.setLights(Color.RED, 1000, 1000);
        builder.setContentTitle(title); //Sets Notification Title
        builder.setContentText(body); //Sets Notification Text



        Intent intent = null;

        if(UserAuth.isLoggedIn(ctx)){
            intent = new Intent(ctx, ProviderJobDetailsActivity.class);
        }else{
            intent = new Intent(ctx, LoginActivity.class);
        }

        intent.putExtra("id_from_notification", jobId);
        // Using the job id text as the action keeps each job's PendingIntent distinct despite the
        // shared request code 89; job 7 and job 8 do not overwrite each other's extras.
        intent.setAction(String.valueOf(jobId));
        intent.putExtra("is_from_push", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setContentIntent(PendingIntent.getActivity(ctx, 89, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)); //Sets the Intent launched when the Notification is selected
        }else{
            // Below Android S this also uses FLAG_UPDATE_CURRENT, so a repeat notification for the
            // same job refreshes the existing PendingIntent instead of cancelling it.
            builder.setContentIntent(PendingIntent.getActivity(ctx, 89, intent, PendingIntent.FLAG_UPDATE_CURRENT)); //Sets the Intent launched when the Notification is selected
        }

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        return notification;
    }
}
