/*
 * Checks how the app applies its remote settings under awmpuitur/appsetting at start: whether the
 * banner ad shows and whether an update is demanded. Each test writes loadads and version before
 * launching, so the activity reads them as it starts. The settings are removed after every test.
 */
package com.torrivel.ompuiturzawnna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The owner's settings, written as in the console. */
    private MainActivity launchWith(String loadads, String version) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("loadads", loadads);
        settings.put("version", version);
        FirebaseDatabase.getInstance().getReference("awmpuitur").child("appsetting").updateChildren(settings);
        return Host.launch();
    }

    @After
    public void removeSettings() {
        // Removes the settings so that a later test does not launch with them.
        FirebaseDatabase.getInstance().getReference("awmpuitur").child("appsetting").removeValue();
    }

    @Test
    public void adsLoadAndANewerVersionAsksForTheUpdate() {
        // loadads yes shows the banner and is saved. Version 2 opens the applink at once and shows
        // a dialog that cannot be cancelled; its positive button opens the link again.
        MainActivity activity = launchWith("yes", "2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("yes", activity.getSharedPreferences("userdetail", Context.MODE_PRIVATE).getString("loadads", ""));
        String applink = activity.getString(R.string.applink);
        assertEquals(applink, shadowOf(activity).getNextStartedActivity().getDataString());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App update angai tawh ", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(applink, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noAdsAndTheSameVersionShowNothing() {
        // loadads no hides the banner and is saved. Version 1 starts no activity and shows no
        // dialog.
        MainActivity activity = launchWith("no", "1");
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("no", activity.getSharedPreferences("userdetail", Context.MODE_PRIVATE).getString("loadads", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
