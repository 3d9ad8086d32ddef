/*
 * Handles each incoming Firebase Cloud Messaging message and turns it into a system notification.
 * It reads the post fields from the data payload, and records the post id in the "userdetail"
 * preferences when notiid is "1" or "2". Tapping the notification opens the activity named by the
 * notification's click action, with those fields as extras. A "type" of "pic" gives a big-picture
 * notification whose two images getBitmapFromURL downloads synchronously; any other type,
 * including a message with no data, gives a big-text notification. Both paths share the "Default"
 * channel and notification id 123.
 */
package com.torrivel.ompuiturzawnna;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // The data branch fills these locals, and the else branch gives them fallback values;
        // notiid is read only inside the data branch, so the else branch never sets it.
        String postid,word,cat,phone,name,meaning,notiid,notitype;
        if (remoteMessage.getData().size() > 0) {

            postid= remoteMessage.getData().get("postid");
            word = remoteMessage.getData().get("word");
            meaning = remoteMessage.getData().get("meaning");
            name = remoteMessage.getData().get("name");
            phone = remoteMessage.getData().get("phone");
            cat = remoteMessage.getData().get("cat");
            notitype = remoteMessage.getData().get("notitype");
            notiid = remoteMessage.getData().get("notiid");

            // A notiid of "1" stores postid under the "postid" key, and "2" stores the same postid
            // under "rateid"; apply() updates the in-memory preferences at once and writes to disk
            // in the background.
            if("1".equals(notiid))
            {
                SharedPreferences sharedPreferences = getSharedPreferences("userdetail", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("postid", postid);
                editor.apply();
            }

            if("2".equals(notiid))
            {
                SharedPreferences sharedPreferences = getSharedPreferences("userdetail", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("rateid", postid);
                editor.apply();
            }
        }

        else
        {
            // With an empty data map the extras still need values, so postid becomes "0" and the
            // rest become the literal text "null", the same text that ""+null gives for a missing
            // key in the other branch.
            postid= "0";
            word = "null";
            meaning = "null";
            name = "null";
            phone = "null";
            cat = "null";
            notitype= "null";
        }


        // This read sits outside the if, so an empty data map gives null here and sends the
        // message down the big-text branch.
        String type=remoteMessage.getData().get("type");

        if ("pic".equals(type))
        {
            String picture = remoteMessage.getData().get("image");

            String piclink = remoteMessage.getData().get("imagesmall");

            String CHANNEL_ID = "Default";
            // Both branches need a notification payload, because requireNonNull throws
            // NullPointerException on a data-only message; the click action string becomes the
            // intent action that picks the target activity.
            String clickAction = Objects.requireNonNull(remoteMessage.getNotification()).getClickAction();

            Intent intent = new Intent(clickAction);
            // Prefixing "" turns a missing value into the string "null", so the receiving activity
            // always gets a non-null String extra.
            intent.putExtra("postid", ""+postid);
            intent.putExtra("notitype", ""+notitype);


            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 is shared with the other branch; FLAG_ONE_SHOT lets this
            // PendingIntent fire once, and FLAG_IMMUTABLE keeps its extras fixed after creation.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // Both downloads block this callback until they finish; a failed download yields null,
            // which is passed to the style as it is.
            Bitmap bitmap = getBitmapFromURL(picture);
            Bitmap bitmaplink = getBitmapFromURL(piclink);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)

                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(remoteMessage.getData().get("body2"))
                            .bigLargeIcon(bitmaplink)
                            .setBigContentTitle(remoteMessage.getData().get("title2")))
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setColor(1)
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            // Will display the notification in the notification bar
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the notification channel
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists only updates its name, so doing this
            // before every notify is harmless.
            notificationManager.createNotificationChannel(channel);
            // The fixed id 123 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(123, builder.build());
        }

        else {

            String CHANNEL_ID = "Default";
            String clickAction = Objects.requireNonNull(remoteMessage.getNotification()).getClickAction();
            Intent intent = new Intent(clickAction);

            intent.putExtra("postid", ""+postid);
            intent.putExtra("word", ""+word);
            intent.putExtra("meaning", ""+meaning);
            intent.putExtra("name", ""+name);
            intent.putExtra("phone", ""+phone);
            intent.putExtra("cat", ""+cat);
            intent.putExtra("notitype", ""+notitype);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_UPDATE_CURRENT keeps any matching existing PendingIntent but swaps in these new
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setSummaryText("Hriattirna")
                            .setBigContentTitle(remoteMessage.getData().get("title2"))
                            .bigText(remoteMessage.getData().get("body2")))
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setColor(1)
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            // Will display the notification in the notification bar
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the notification channel
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

            Integer.parseInt(remoteMessage.getData().getOrDefault("notiid", "0"));
            notificationManager.notify(123, builder.build());
        }
        super.onMessageReceived(remoteMessage);

    }
    /**
     * Downloads src on the calling thread and decodes it with BitmapFactory, which returns null
     * when the bytes cannot be decoded. Any IOException, including MalformedURLException from a
     * null or bad src, is printed and turned into null.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }
    }
}
