/*
 * Checks both ends of push messages. First, that posting a form sends one message to the Firebase
 * Cloud Messaging send endpoint. Second, that the messaging service turns incoming messages into
 * notifications and saved ids. Outgoing https requests are caught inside the JVM by a URL stream
 * handler and recorded in SENT, and every read of a response fails. Incoming messages are built
 * with RemoteMessage.Builder and handed straight to MyFirebaseMessagingService, and the
 * notification it posts is read from the shadow NotificationManager.
 */
package com.torrivel.ompuiturzawnna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The https requests caught where they leave the JVM; no push server answers them, as offline. */
    private static final List<Caught> SENT = new CopyOnWriteArrayList<>();

    static {
        // A URL stream handler factory can be set only once per JVM, which is why this is done in
        // a static initializer. Returning null for every protocol except https keeps the default
        // handlers, so plain http, such as the local image server below, still works.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                Caught request = new Caught(url);
                SENT.add(request);
                return request;
            }
        });
    }

    /**
     * Records the request. The base class keeps the method and the request properties, and writes
     * go into body. Because connect does nothing, the connection is never marked connected, so its
     * request properties stay readable afterwards.
     */
    private static class Caught extends HttpURLConnection {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();

        Caught(URL url) {
            super(url);
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public int getResponseCode() throws IOException {
            throw new IOException("offline");
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }

    private static RemoteMessage push(String type, String notiid, String image) {
        // The gcm.n. keys carry the notification part that RemoteMessage reads. The other keys are
        // the app's data, and image and imagesmall share one URL.
        return new RemoteMessage.Builder("awmpuitur").addData("gcm.n.e", "1").addData("gcm.n.title", "Awmpuitur Duh")
                .addData("gcm.n.body", "Location : Kht").addData("gcm.n.click_action", "awmpuiturmain").addData("type", type)
                .addData("notiid", notiid).addData("postid", "19130101000000").addData("title2", "Awmpuitur Duh")
                .addData("body2", "Location : Kht").addData("image", image).addData("imagesmall", image).build();
    }

    private static Notification shown(String type, String notiid, String image) {
        // Delivers the message to a freshly set-up service and returns the notification it posted
        // under id 123.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push(type, notiid, image));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
    }

    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userdetail", Context.MODE_PRIVATE);
    }

    @Test
    public void aNewPostIsPushedToTheTopic() throws Exception {
        MainActivity activity = Host.launch();
        // Drops the requests made during launch, so only the post's own push is counted.
        SENT.clear();
        Host.submit(activity, "Mamaw", "9876543210", "Kht", "400", "Nu enkawl.");
        Host.waitFor(() -> !SENT.isEmpty());

        Caught request = SENT.get(0);
        assertEquals("https://fcm.googleapis.com/fcm/send", request.getURL().toString());
        assertEquals("POST", request.getRequestMethod());
        // The Authorization header is exactly the notikey string resource. The JSON body goes to
        // the topic, and its data body starts with the address as typed, not upper-cased, followed
        // by the amount.
        assertEquals(activity.getString(R.string.notikey), request.getRequestProperty("Authorization"));
        JSONObject push = new JSONObject(request.body.toString("UTF-8"));
        assertEquals("/topics/awmpuitur", push.getString("to"));
        assertEquals("awmpuiturmain", push.getJSONObject("notification").getString("click_action"));
        assertTrue(push.getJSONObject("data").getString("body").startsWith("Location : Kht\nHlawh : Rs 400\n"));
        assertEquals(1, SENT.size());
    }

    @Test
    public void pushesShowNotificationsThatOpenTheApp() throws Exception {
        // A note with no image shows as big text, and its tap intent resolves to MainActivity.
        // notiid 1 saves the post id.
        Notification text = shown("note", "1", "");
        assertEquals("Awmpuitur Duh", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Location : Kht", text.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
        Intent tap = shadowOf(text.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        assertEquals("19130101000000", saved().getString("postid", ""));
        assertTrue(shadowOf(text.contentIntent).isImmutable());

        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        AtomicInteger fetched = new AtomicInteger();
        // A local server on a free port returns the launcher icon, so the picture notification
        // gets a real image. fetched counts its requests, and 2 matches the two image fields.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            Notification picture = shown("pic", "0", "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png");
            assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
            assertEquals("awmpuiturmain", shadowOf(picture.contentIntent).getSavedIntent().getAction());
            assertTrue(shadowOf(picture.contentIntent).isImmutable());
            assertEquals(2, fetched.get());
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void aPushWithoutDataShowsItsText() {
        // A message with only notification keys and no app data still shows its body text.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("ads")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Hriattirna").addData("gcm.n.body", "Thlalak thar").build());
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
        assertEquals("Thlalak thar", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void notiidTwoSavesTheRatingIdAndOthersNothing() {
        // notiid 2 saves the post id under rateid and not under postid. After the preferences are
        // cleared, another notiid saves nothing at all.
        shown("note", "2", "");
        assertEquals("19130101000000", saved().getString("rateid", ""));
        assertNull(saved().getString("postid", null));
        saved().edit().clear().commit();
        shown("note", "0423", "");
        assertTrue(saved().getAll().isEmpty());
    }
}
