/*
 * Drives the main screen through Host.launch and checks what the user sees: which views are shown
 * or hidden, which dialogs appear, and which intents the screen starts. Each test clicks views or
 * menu items, then reads the result back from the activity, its Robolectric shadow or the saved
 * preferences. Where the screen posts work for later, the test idles the main looper first.
 */
package com.torrivel.ompuiturzawnna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Reads an EditText's current text as a String, so form fields can be compared.
     */
    private String field(MainActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startSavesTheDeviceAndThePostButtonOpensTheFormFilledFromLastTime() {
        // Seeds the saved details before launch, using commit so they are already written when the
        // activity reads them. The form should open filled with these three values.
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetail", Context.MODE_PRIVATE).edit()
                .putString("username", "Lalremruata").putString("userphone", "9876543210").putString("useraddress", "Kulikawn").commit();
        MainActivity activity = Host.launch();
        // On start, the activity stores the device id that Host set as userid.
        assertEquals(Host.DEVICE_ID, activity.getSharedPreferences("userdetail", Context.MODE_PRIVATE).getString("userid", ""));
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.searchView);
        assertEquals(View.GONE, activity.findViewById(R.id.postln).getVisibility());

        // Opening the form shows formln and hides the button row btnln.
        activity.findViewById(R.id.postbtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.formln).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnln).getVisibility());
        assertEquals("Lalremruata", field(activity, R.id.edt_name));
        assertEquals("9876543210", field(activity, R.id.edt_phone));
        assertEquals("Kulikawn", field(activity, R.id.edt_add));
    }

    @Test
    public void menuItemsOpenTheirLinks() {
        MainActivity activity = Host.launch();
        // Menu item ids and the links they open, paired by index. startsWith lets a link carry
        // more text after the part that is checked.
        int[] items = {R.id.help, R.id.rate, R.id.share, R.id.privacy, R.id.wa};
        String[] links = {"https://wa.me/910000000000?text=Chibai Awmpuitur Zawnna App Developer", activity.getString(R.string.applink),
                "https://wa.me/?text=" + activity.getString(R.string.shareapp), activity.getString(R.string.privacylink), "https://chat.whatsapp.com/"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            // getNextStartedActivity also removes the intent it returns, so each round sees only
            // the activity its own click started.
            String url = shadowOf(activity).getNextStartedActivity().getDataString();
            assertTrue(url, url.startsWith(links[i]));
        }
    }

    @Test
    public void aMinuteAfterTheDaysFirstStartItAsksToShare() {
        // A first launch whose activity has already finished shows no prompt, even after a full
        // minute passes on the main looper.
        Host.launch().finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second launch that is still running shows nothing at once, and shows the prompt only
        // after 60 seconds. Its positive button opens a wa.me share link.
        MainActivity activity = Host.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://wa.me/?text="));

        // After a further launch the latest dialog is still the same object, so no new prompt
        // appeared.
        Host.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backClosesTheFormThenTheSearchThenTheApp() {
        // Back undoes one layer at a time: first the open form, then an expanded search. Only
        // after that does it finish the activity.
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.postbtn).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.postln).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnln).getVisibility());

        // Expanding the search hides the button row, and collapsing it with back shows the row
        // again.
        activity.searchView.setIconified(false);
        assertEquals(View.GONE, activity.findViewById(R.id.btnln).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.searchView.isIconified());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnln).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
