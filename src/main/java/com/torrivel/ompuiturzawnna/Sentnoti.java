/*
 * Sends a message to every device subscribed to the topic named by appdbname, by posting JSON
 * through Volley to the FCM send endpoint. Every argument is turned into a string and goes into
 * one object that serves as both the data payload and the notification payload. That object is
 * where MyFirebaseMessagingService reads postid, type, image, title2 and the other fields.
 */
package com.torrivel.ompuiturzawnna;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class Sentnoti {

    public static boolean sentnotification(String cat,String pword,String pmeaning,String notitype,String contact,Context context,String appdbname,String clickAct,String title,String body,String picture,String title2,String body2,String piclink,String postid,String notiid,String type) {
        try {

            // key1 holds the current epoch milliseconds, negated and formatted as yyyyMMddHHmmss
            // in Asia/Kolkata time.
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

            String set;
            set= df.format(new Date().getTime() *-1);
            String TOPIC = "/topics/"+appdbname; //topic must match with what the receiver subscribed to
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String NOTIFICATION_URL = "https://fcm.googleapis.com/fcm/send";
            JSONObject notification = new JSONObject();
            JSONObject notifcationBody = new JSONObject();

            // Each value is prefixed with "" so that a null argument is sent as the text "null"
            // rather than being dropped by JSONObject.put.
            notifcationBody.put("key1","" + set);
            notifcationBody.put("click_action","" + clickAct);
            notifcationBody.put("cat", ""+cat);
            notifcationBody.put("word", ""+pword);
            notifcationBody.put("meaning", ""+pmeaning);
            notifcationBody.put("notitype", ""+notitype);
            notifcationBody.put("phone", ""+contact);
            notifcationBody.put("title", "" +title);
            notifcationBody.put("title2", "" +title2);
            notifcationBody.put("body", "" +body);
            notifcationBody.put("body2", "" +body2);
            notifcationBody.put("image", "" +picture);
            notifcationBody.put("imagesmall", "" +piclink);
            notifcationBody.put("notiid", "" +notiid);
            notifcationBody.put("postid", "" +postid);
            notifcationBody.put("type", "" +type);

            notification.put("data", notifcationBody);
            notification.put("notification", notifcationBody);
            notification.put("to", TOPIC);

            // The response and error callbacks are empty, so the caller never learns whether
            // delivery succeeded.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(NOTIFICATION_URL, notification,
                    response -> {

                    },
                    error -> {

                    }) {

                @NonNull
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    // The Authorization header value is taken verbatim from the notikey string
                    // resource.
                    params.put("Authorization",context.getString(R.string.notikey));

                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case, including after a caught exception, and before the queued
        // request has run.
        return true;
    }
}
