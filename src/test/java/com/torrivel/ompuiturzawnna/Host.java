package com.torrivel.ompuiturzawnna;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part under Robolectric (the device's id, the manifest's providers, the launcher's intent), and the user's. */
class Host {
    static final String DEVICE_ID = "a1b2c3d4e5f60718";

    static MainActivity launch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.torrivel.ompuiturzawnna.firebaseinitprovider");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the form, fills name, phone, address, amount and post, and submits it. */
    static void submit(MainActivity activity, String... fields) {
        activity.findViewById(R.id.postbtn).performClick();
        int[] ids = {R.id.edt_name, R.id.edt_phone, R.id.edt_add, R.id.edt_amount, R.id.edt_post};
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(fields[i]);
        activity.findViewById(R.id.submitbtn).performClick();
    }

    /** Lets the main looper run, time passing, until the condition holds: some work runs on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
