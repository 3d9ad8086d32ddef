/*
 * Runs the post flows end to end against the database under awmpuitur/post. These flows are
 * writing a post from the form, listing cards in key order, refreshing, deleting one's own post,
 * contacting a poster and searching by locality. Each test starts from an empty awmpuitur node,
 * seeds other devices' posts with otherPost, launches the activity, then polls with Host.waitFor
 * because the lists fill from database callbacks. Shown cards are read from the RecyclerView's
 * laid-out children or from the adapter's current list. Stored posts are read back from the
 * database directly.
 */
package com.torrivel.ompuiturzawnna;

import static com.torrivel.ompuiturzawnna.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tall screen lets every card of a short list be laid out; this matters because getChildCount
 * counts only the children the RecyclerView has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PostsTest {
    private final DatabaseReference posts = FirebaseDatabase.getInstance().getReference("awmpuitur").child("post");
    private MainActivity activity;

    @Before
    public void emptyDatabase() {
        // Removes all of the app's data, settings included, so each test sees only what it adds
        // itself.
        FirebaseDatabase.getInstance().getReference("awmpuitur").removeValue();
    }

    /** Another device's post, older than any posted now (keys fall as time goes on). */
    private void otherPost(String id, String address) {
        // Writes the fields a card reads. ServerValue.TIMESTAMP is filled in with the time of the
        // write, as it is for a post made in the app.
        Map<String, Object> post = new HashMap<>();
        post.put("idpost", id);
        post.put("userid", "another-device");
        post.put("timeTS", ServerValue.TIMESTAMP);
        post.put("amount", "5000");
        post.put("post", "Pitar enkawl tur");
        post.put("name", "Zothanpuii");
        post.put("phone", "9000000001");
        post.put("address", address);
        posts.child(id).updateChildren(post);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private List<String> shownKeys() {
        List<String> keys = new ArrayList<>();
        // Guards against a list that has not been set yet. Keys come out in the order the adapter
        // shows them.
        if (activity.mAdapter.getCurrentList() != null) {
            for (DataSnapshot post : activity.mAdapter.getCurrentList()) keys.add(post.getKey());
        }
        return keys;
    }

    private static String mizoTime(long ms) {
        // Builds the date line a card should show. The day-name table is indexed by DAY_OF_WEEK
        // minus one, so Calendar's day value 1 takes entry 0. The date and 12-hour time follow on
        // a second line, in the default locale and zone.
        String[] days = {"Pathianni", "Thawhṭan", "Thawhleh", "Nilai", "Nilaithawhṭan", "Zirtawp", "Inrinni"};
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(ms);
        return days[time.get(Calendar.DAY_OF_WEEK) - 1] + new SimpleDateFormat(", dd MMM,yyyy\nhh:mm a").format(time.getTime());
    }

    @Test
    public void postingWritesThePostAndListsItsCard() throws Exception {
        activity = Host.launch();
        Host.submit(activity, "Mamaw", "9876543210", "Kht", "400", "Nu enkawl.");
        // The sent panel shows at once, before the write completes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sentln).getVisibility());
        waitFor(() -> list(R.id.recviewmain).getChildCount() == 1);

        // Reads back the single stored post: the typed address Kht is stored upper-cased, and the
        // post is tagged with this device's id.
        DataSnapshot post = posts.get().getResult().getChildren().iterator().next();
        assertEquals("KHT", post.child("address").getValue());
        assertEquals(Host.DEVICE_ID, post.child("userid").getValue());
        assertEquals("Submit ani e...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.postln).getVisibility());
        assertEquals("Mamaw", activity.getSharedPreferences("userdetail", Context.MODE_PRIVATE).getString("username", ""));
        View card = list(R.id.recviewmain).getChildAt(0);
        // The card shows the amount with its prefix and the upper-cased address. Its detail text
        // is the post in brackets, then the name, then the date built from the stored server
        // timestamp.
        assertEquals("Hlawh : Rs 400", text(card, R.id.amounttxt));
        assertEquals("KHT", text(card, R.id.addresstxt));
        assertEquals("( Nu enkawl. )\n\nMamaw\n" + mizoTime((Long) post.child("timeTS").getValue()), text(card, R.id.detailtxt));
    }

    @Test
    public void theFormNamesTheFirstFieldThatIsTooShort() {
        activity = Host.launch();
        // Each short value is one character shorter than its valid pair, for example a 9-character
        // post against the 10-character one.
        String[] valid = {"Mamaw", "9876543210", "Kht", "400", "Nu enkawl."};
        String[] tooShort = {"Mami", "987654321", "Kh", "40", "Nu enkawl"};
        String[] toasts = {"I hming ziak phawt rawh...", "I WhatsApp No. ziak phawt rawh...", "Khawihmun ah nge ziak phawt rawh...",
                "Hlawh zah tur ziak phawt rawh...", "Eng ang mi nge i zawn kim chang deuh takin ziak phawt rawh..."};
        int[] fields = {R.id.edt_name, R.id.edt_phone, R.id.edt_add, R.id.edt_amount, R.id.edt_post};
        for (int i = 0; i < fields.length; i++) {
            // Round i keeps the fields before i valid and makes field i and every later field
            // short, so the toast and the focus must name the first failing field. For i = 2 the
            // form is a valid name and phone, then Kh, 40 and the 9-character post, so the address
            // is the one reported.
            String[] form = valid.clone();
            for (int later = i; later < fields.length; later++) form[later] = tooShort[later];
            Host.submit(activity, form);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(fields[i]).isFocused());
        }
        // No round may write a post.
        assertFalse(posts.get().getResult().exists());
    }

    @Test
    public void postsListNewestFirstPageByPageAndRefreshReloads() throws Exception {
        // Seven other posts with keys ending 0 to 6, all starting 1914. The app's own post is
        // expected to get a key starting 1913, so it lists first and the others follow in
        // ascending key order.
        for (int i = 0; i < 7; i++) otherPost("1914010100000" + i, "LUNGLEI");
        activity = Host.launch();
        Host.submit(activity, "Mamaw", "9876543210", "Kht", "400", "Nu enkawl.");
        waitFor(() -> shownKeys().size() == 8);
        List<String> keys = shownKeys();
        assertTrue(keys.get(0).startsWith("1913"));
        assertEquals("19140101000000", keys.get(1));
        assertEquals("19140101000006", keys.get(7));

        // A key starting 1912 is smaller than every key already listed, so after the refresh this
        // post must be at the top.
        otherPost("19120101000000", "LUNGLEI");
        // SwipeRefreshLayout keeps its listener in a private field and offers no public call that
        // runs it. Reflection fires onRefresh the way a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor(() -> shownKeys().get(0).equals("19120101000000"));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void onlyOwnPostsCanBeDeletedAndEveryPosterContacted() throws Exception {
        otherPost("19140101000000", "LUNGLEI");
        activity = Host.launch();
        Host.submit(activity, "Mamaw", "9876543210", "Kht", "400", "Nu enkawl.");
        waitFor(() -> list(R.id.recviewmain).getChildCount() == 2);
        // The own post's smaller key puts its card first and the other device's card second.
        View own = list(R.id.recviewmain).getChildAt(0), other = list(R.id.recviewmain).getChildAt(1);
        assertEquals(View.GONE, other.findViewById(R.id.deletebtn).getVisibility());

        // The info button opens a wa.me chat to the poster's phone with 91 in front, and the
        // message gives the amount and the address.
        other.findViewById(R.id.infobtn).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith("https://wa.me/919000000001?text=Chibai"));
        assertTrue(url, Uri.parse(url).getQueryParameter("text").contains("Hlawh : Rs 5000\nAddress : LUNGLEI"));

        // Deleting one's own post shows a toast. Then both the list and the database drop to the
        // other post alone.
        own.findViewById(R.id.deletebtn).performClick();
        assertEquals("Delete ani e...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> shownKeys().size() == 1);
        assertEquals("19140101000000", posts.get().getResult().getChildren().iterator().next().getKey());
    }

    @Test
    public void searchListsPostsWhoseLocalityStartsWithTheText() throws Exception {
        // AIZAWL matches the prefix aiz and BAIZAWL does not. The own post's aizawl is stored
        // upper-cased, so it matches as well.
        otherPost("19140101000000", "AIZAWL");
        otherPost("19140101000001", "BAIZAWL");
        activity = Host.launch();
        Host.submit(activity, "Mamaw", "9876543210", "aizawl", "400", "Nu enkawl.");
        activity.searchView.setIconified(false);
        activity.searchView.setQuery("aiz", false);
        waitFor(() -> list(R.id.searchrecy).getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
        View own = null;
        for (int i = 0; i < 2; i++) {
            View card = list(R.id.searchrecy).getChildAt(i);
            assertEquals("AIZAWL", text(card, R.id.addresstxt));
            // The own card is the one whose delete button is visible.
            if (card.findViewById(R.id.deletebtn).getVisibility() == View.VISIBLE) own = card;
        }
        own.findViewById(R.id.infobtn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://wa.me/919876543210?text="));
        // Delete hides the card at once. In the database, the count of addresses from A onward
        // falls from three to two.
        own.findViewById(R.id.deletebtn).performClick();
        assertEquals(View.GONE, own.getVisibility());
        assertEquals("Delete ani e...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, posts.orderByChild("address").startAt("A").get().getResult().getChildren().spliterator().getExactSizeIfKnown());
        waitFor(() -> list(R.id.searchrecy).getChildCount() == 1);
        // A matching post added during the search appears without a new query. Every card must
        // then be visible, including any view the delete had hidden.
        otherPost("19140101000002", "AIZAWL");
        waitFor(() -> list(R.id.searchrecy).getChildCount() == 2);
        for (int i = 0; i < 2; i++) assertEquals(View.VISIBLE, list(R.id.searchrecy).getChildAt(i).getVisibility());
    }

    @Test
    public void anUnknownLocalityShowsNoneFoundAndAnEmptySearchTheMainList() throws Exception {
        otherPost("19140101000000", "AIZAWL");
        activity = Host.launch();
        activity.searchView.setIconified(false);
        activity.searchView.setQuery("aiz", false);
        waitFor(() -> list(R.id.searchrecy).getChildCount() == 1);
        activity.searchView.setQuery("serchhip", false);
        // An unknown locality shows the none-found panel, with the query upper-cased in its text.
        waitFor(() -> activity.findViewById(R.id.nofoundln).getVisibility() == View.VISIBLE);
        assertEquals("SERCHHIP - veng/khua ah awmpui tur duh an awm rih lo.....", text(activity.findViewById(android.R.id.content), R.id.nofoundtxt));
        // The new AIZAWL post does not match serchhip, so the panel stays up and the search list
        // stays hidden.
        otherPost("19140101000001", "AIZAWL");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nofoundln).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchrecy).getVisibility());

        // Clearing the query goes back to the main list, where both AIZAWL posts load.
        activity.searchView.setQuery("", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchrecy).getVisibility());
        waitFor(() -> list(R.id.recviewmain).getChildCount() == 2);
    }
}
