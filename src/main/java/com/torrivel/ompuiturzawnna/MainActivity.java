/*
 * Hosts the app's single screen: a paged feed of posts read from a Firebase Realtime Database node
 * named by the appdbname string, a form that writes new posts there, and an address search over
 * the same posts. onCreate stores the device id, schedules a daily share prompt, listens to remote
 * settings that can turn on ads or demand an update, wires the form and calls load() to build the
 * feed. Typing in the action-bar search swaps the feed for a second list via check(), and
 * stopSearch() detaches that list's listeners before each new search and on destroy. The shared
 * databaseReference must be set before load(), search() or upload() run.
 */
package com.torrivel.ompuiturzawnna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.firebase.ui.database.paging.DatabasePagingOptions;
import com.firebase.ui.database.paging.FirebaseRecyclerPagingAdapter;
import com.firebase.ui.database.paging.LoadingState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView, searchRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Adapter for the search results list; it is null until the first non-empty query, and
     * stopSearch() uses that to know whether anything needs detaching.
     */
    searchadapter adapter;
    /**
     * Preferences file "userdetail" holds the form's last name, phone and address, the device id,
     * the last day the share prompt was shown and the remote ads flag.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private DatabaseReference mDatabase;
    /**
     * Paged adapter for the main feed; load() replaces it with a new instance each time the feed
     * is rebuilt.
     */
    FirebaseRecyclerPagingAdapter<modeldb,Holder> mAdapter;
    String username, userid,userwano,useraddress;
    SearchView searchView;
    ActionBar actionBar;
    DatabaseReference databaseReference;
    /**
     * Query and listener kept together so stopSearch() can remove exactly the listener that
     * search() attached.
     */
    Query searchquery;
    ValueEventListener searchlistener, settinglistener;
    /**
     * Panels toggled by the form, search and back handling: btnln holds the post button, postln
     * wraps the form panels, formln is the input form, sentln the after-submit view and nofoundln
     * the empty-search message.
     */
    LinearLayout btnln, postln, formln, sentln, nofoundln;
    String walink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        actionBar=getSupportActionBar();
        sp = getSharedPreferences("userdetail", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Subscribe to the notification topics
        FirebaseMessaging.getInstance().subscribeToTopic("ads");
        FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.appdbname)+"");
        username = sp.getString("username", "");
        userid = sp.getString("userid", "");
        userwano = sp.getString("userphone", "");
        useraddress = sp.getString("useraddress", "");

        // The device's ANDROID_ID replaces any id read from preferences; it is written to each
        // post and compared against a post's userid to decide who may delete it.
        userid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        editor.putString("userid", userid);
        editor.apply();
// shared message, asked at most once a day
        SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
        dff.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String today = dff.format(new Date().getTime());
        // The stored day defaults to "x", which never matches a yyyyMMdd string, so a first launch
        // always qualifies; afterwards the prompt is scheduled at most once per calendar day in
        // that zone.
        if (!today.equals("" + sp.getString("share", "x"))) {
            // Runs one minute (60000 ms) after launch; the day is saved only when the dialog is
            // actually built, so if the activity is gone by then the prompt is tried again on the
            // next launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) return;
                    editor.putString("share", "" + today);
                    editor.apply();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Khawngaihin kan App hi i awm na WhatsApp Group ah min lo share sak thei angem ? Min lo share sak theih chuan kan lawm ngawt ang." );
                    builder.setTitle("Ṭanpui Dil Na");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Awle, Ka lo Share Ange",
                            (dialog, which) -> {
                                // The share text is appended to a wa.me link without URL encoding,
                                // so Uri.parse receives it as written.
                                String url = "https://wa.me/?text=" + getString(R.string.shareapp) + "" + "\n\n..";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            });

                    builder.setNegativeButton(
                            "Tun Ah Lo",
                            (dialog, which) -> {
                                dialog.cancel();

                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }, 60000);


        }
        //update check
        walink="https://chat.whatsapp.com/EXAMPLEGROUPINVITE";
        databaseReference = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.appdbname)+"");
        // addValueEventListener fires once with the current value and again on every change to
        // "appsetting", so the ads switch and the version check are re-evaluated while the screen
        // is open; onDestroy removes this listener.
        settinglistener = databaseReference.child("appsetting").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if(snapshot.child("loadads").exists())
                {
                    // Only the exact string "yes" starts ads; any other value saves "no".
                    if(Objects.requireNonNull(snapshot.child("loadads").getValue()).toString().equals("yes")) {
                        loadads();
                        editor.putString("loadads", "yes");
                        editor.apply();
                    }
                    else
                    {
                        editor.putString("loadads", "no");
                        editor.apply();
                    }
                }

                if(snapshot.child("version").exists())
                {
                    // Both the remote and local versions are parsed as integers, so for example
                    // remote 12 against local 11 triggers the update flow, while equal values do
                    // nothing.
                    if(Integer.parseInt(Objects.requireNonNull(snapshot.child("version").getValue()).toString())>Integer.parseInt(getString(R.string.version)))
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getString(R.string.applink)));
                        // The store link is opened at once and again from the non-cancelable
                        // dialog, so returning to the app leaves the user facing only the update
                        // button.
                        startActivity(i);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("App update angai tawh ");
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "Update Na",
                                (dialog, which) -> {
                                    startActivity(i);
                                });


                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        btnln = findViewById(R.id.btnln);
        Button postbtn = findViewById(R.id.postbtn);
        postln = findViewById(R.id.postln);
        formln = findViewById(R.id.formln);
        sentln = findViewById(R.id.sentln);

        // Returning false lets the touch continue to child views such as the form fields.
        postln.setOnTouchListener((v, event) -> {
            postln.setVisibility(View.VISIBLE);

            return false;
        });
        postln.setOnClickListener(view -> {
            postln.setVisibility(View.VISIBLE);
        });
        // getCurrentFocus() is null when nothing has focus; requireNonNull then throws and the
        // catch simply skips hiding the keyboard.
        try {
            InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {

        }

        postbtn.setOnClickListener(view -> {
            btnln.setVisibility(View.GONE);
            postln.setVisibility(View.VISIBLE);
            formln.setVisibility(View.VISIBLE);
            sentln.setVisibility(View.GONE);
        });

        searchRecyclerView = findViewById(R.id.searchrecy);
        nofoundln = findViewById(R.id.nofoundln);

        // Needs databaseReference, which was assigned above.
        load();

        //image glide
        ImageView sentimg = findViewById(R.id.sentimg);
        // Glide plays the loading drawable (it can animate GIF content) in the after-submit panel.
        Glide
                .with(getApplicationContext()).load(getDrawable(R.drawable.loading))
                .into(sentimg);

        //form
        EditText amountE, postE, nameE, addE, phoneE;
        Button submitbtn;
        amountE = findViewById(R.id.edt_amount);
        postE = findViewById(R.id.edt_post);
        nameE = findViewById(R.id.edt_name);
        phoneE = findViewById(R.id.edt_phone);
        addE = findViewById(R.id.edt_add);
        submitbtn = findViewById(R.id.submitbtn);

        // Pre-fills the contact fields from the last successful submit so returning users only
        // type the amount and post text.
        nameE.setText(username);
        phoneE.setText(userwano);
        addE.setText(useraddress);


        submitbtn.setOnClickListener(view -> {

            try {
                InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            } catch (Exception e) {

            }
            String amount = amountE.getText().toString();
            String post = postE.getText().toString();
            String namee = nameE.getText().toString();
            String phonee = phoneE.getText().toString();
            String add = addE.getText().toString();

            // Checks run in order name, phone, address, amount, post; the first field that is too
            // short gets focus and a centered toast, and the handler returns without uploading.
            // For example a 4-character name stops here even if every other field is empty.
            if (namee.length() < 5) {
                nameE.requestFocus();
                Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='" + getColor(R.color.purple_200) + "' ><b>I hming ziak phawt rawh...</b></font>"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            } else if (phonee.length() < 10) {
                phoneE.requestFocus();
                Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='" + getColor(R.color.purple_200) + "' ><b>I WhatsApp No. ziak phawt rawh...</b></font>"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            } else if (add.length() < 3) {
                addE.requestFocus();
                Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='" + getColor(R.color.purple_200) + "' ><b>Khawihmun ah nge ziak phawt rawh...</b></font>"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            } else if (amount.length() < 3) {
                amountE.requestFocus();
                Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='" + getColor(R.color.purple_200) + "' ><b>Hlawh zah tur ziak phawt rawh...</b></font>"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                return;
            } else if (post.length() < 10) {
                postE.requestFocus();
                Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='" + getColor(R.color.purple_200) + "' ><b>Eng ang mi nge i zawn kim chang deuh takin ziak phawt rawh...</b></font>"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            } else {
                // Switches to the sending view before the write is confirmed; upload()'s success
                // callback then hides the whole post panel.
                formln.setVisibility(View.GONE);
                sentln.setVisibility(View.VISIBLE);

                // Contact details are saved before the upload succeeds, so they are kept for the
                // next form even if the write fails; the amount and post fields are cleared
                // instead.
                editor.putString("username", namee);
                editor.putString("userphone", phonee);
                editor.putString("useraddress", add);
                editor.apply();
                upload(namee, phonee, add, amount, post);
                amountE.setText("");
                postE.setText("");
            }

        });
    }


    /**
     * Builds a fresh paged adapter over the "post" child and attaches it to the main list; it is
     * called on start, after a delete, after an upload and when the search text is cleared, each
     * time discarding the previous adapter.
     */
    public void load() {
        //find Recyclerview
        mRecyclerView = findViewById(R.id.recviewmain);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        //set format
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //firebase code
        mDatabase = databaseReference.child("post");

        // Configuration for recyclerview

        PagedList.Config config = new PagedList.Config.Builder()


                .setEnablePlaceholders(true)
                .setPrefetchDistance(5)
                .setPageSize(2)
                .build();

// Options for recyclerview

        DatabasePagingOptions<modeldb> options = new DatabasePagingOptions.Builder<modeldb>()
                .setLifecycleOwner(this)
                .setQuery(mDatabase, config, modeldb.class)
                .build();


// Instance of the recyclerview pagination


        mAdapter = new FirebaseRecyclerPagingAdapter<modeldb, Holder>(options) {
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                return new Holder(inflater.inflate(R.layout.postlist, viewGroup, false));
            }


            @Override
            protected void onBindViewHolder(@NonNull Holder viewHolder, int position, @NonNull modeldb model) {

                // Each bind restarts a one-second slide-in, so rows animate again when recycled
                // into view.
                Animation animation = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(),android.R.anim.slide_in_left);
                animation.setDuration(1000);
                viewHolder.itemView.startAnimation(animation);


                viewHolder.amount.setText("Hlawh : Rs "+model.amount);
                viewHolder.address.setText(""+model.address);
                // getTimeTS parses the stored millisecond value, so timeTS must have been resolved
                // by the server to a number.
                viewHolder.detail.setText("( "+model.post+" )"+"\n\n"+model.name+"\n" +getTimeTS(String.valueOf(model.timeTS))) ;
                // The delete button appears only on posts whose stored userid equals this device's
                // ANDROID_ID.
                if(userid.equals(""+model.userid)){
                    viewHolder.deletebtn.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.deletebtn.setVisibility(View.GONE);
                }

                viewHolder.deletebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the post by its idpost key, which upload() sets equal to the
                        // node key, then rebuilds the whole feed.
                        databaseReference.child("post").child(""+model.idpost).removeValue();

                        Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='" + getColor(R.color.purple_200) + "' ><b>Delete ani e...</b></font>"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        load();
                    }
                });
                viewHolder.infobtn.setOnClickListener(view -> {
                    // Prefixes the stored phone with 91 to form an international wa.me number and
                    // URL-encodes a message quoting the post, pay, address, time and app link.
                    String url = "https://wa.me/91" + model.phone + "" + "?text=" + Uri.encode("Chibai , \nAwmpuitur in mamawh niin ka lo hria a, khawngaihin min hrilh chiang deuh thei angem ?\n\n*Post :* "+model.post+"" +"\nHlawh : Rs "+model.amount+"\nAddress : "+model.address+"\nTime : "+getTimeTS(""+model.timeTS)+"\n\n "+getString(R.string.applink));
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                });

                // Touching a card hides the keyboard; returning false keeps the touch available to
                // the card's buttons.
                viewHolder.maincard.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            InputMethodManager inm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        } catch (Exception e) {

                        }

                        return false;
                    }
                });

            }


            // This code below is used to handle the states when data is loading, loaded, finish, error.

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState state) {
                // The swipe spinner doubles as the loading indicator: it shows during the first
                // load and each further page, and every other state turns it off.
                switch (state) {

                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        mSwipeRefreshLayout.setRefreshing(true);
                        break;

                    case LOADED:
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;

                    case FINISHED:
                        mSwipeRefreshLayout.setRefreshing(false);
                        //Reached end of Data set
                        break;

                    case ERROR:
                        mSwipeRefreshLayout.setRefreshing(false);

                        break;
                }


            }

            @Override
            protected void onError(@NonNull DatabaseError databaseError) {
                super.onError(databaseError);
                mSwipeRefreshLayout.setRefreshing(false);
                databaseError.toException().printStackTrace();
            }
        };


        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh reloads the current adapter's data instead of rebuilding it as load()
        // does.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {

            // Refreshing data by calling refresh() method of FirebaseRecyclerPagingAdapter
            mAdapter.refresh();

        });
        // The adapter also gets this activity as lifecycle owner; the explicit start makes it
        // listen immediately.
        mAdapter.startListening();

    }

    public void upload(String name, String phone, String add, String amount, String post) {

        SimpleDateFormat dff = new SimpleDateFormat("yyyyMMddHHmmss");
        dff.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        // Formats the negated current time, which lands before 1970 and moves further back as time
        // advances, so a later post gets a smaller yyyyMMddHHmmss string and sorts ahead of older
        // posts in key order.
        String postid = dff.format(new Date().getTime() * -1);
        //parent id
        Map<String, Object> map = new HashMap<>();
        map.put("id", "" + postid);
        map.put("idpost", "" + postid);
        map.put("userid", "" + userid);
        // A server-side placeholder that the database replaces with its own clock in milliseconds,
        // so post times do not depend on the device clock.
        map.put("timeTS", ServerValue.TIMESTAMP);
        map.put("amount", "" + amount);
        map.put("post", "" + post);
        map.put("name", "" + name);
        map.put("phone", "" + phone);
        // Addresses are stored in upper case because search() upper-cases the query and matches it
        // as a prefix of this field.
        map.put("address", "" + add.toUpperCase());

        // updateChildren writes all fields under the new key in one update; the success callback
        // runs only after the server accepts it.
        databaseReference.child("post").child("" + postid).updateChildren(map).addOnSuccessListener(aVoid -> {
            Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='" + getColor(R.color.purple_200) + "' ><b>Submit ani e...</b></font>"), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            postln.setVisibility(View.GONE);
            btnln.setVisibility(View.VISIBLE);
            //notification send
            SimpleDateFormat df = new SimpleDateFormat("mmss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            String notiid = df.format(new Date().getTime());
            String topic = "" + getResources().getString(R.string.appdbname);
            String report = "Location : "+add+"\nHlawh : Rs "+amount+"\nI hriatchian duh chuan click rawh...";
            // Sends to the topic named by appdbname, the same topic every device subscribes to in
            // onCreate, carrying the post key and the short id.
            Sentnoti.sentnotification("", "", "", "", "", getApplicationContext(), topic, "awmpuiturmain", "Awmpuitur Duh", report+"....", "", "Awmpuitur Duh", report+"....", "", "" + postid, "" + notiid, "note");
            load();
        });
    }

    /**
     * Renders a millisecond timestamp in the device's default time zone as an English date whose
     * weekday is then swapped for its local name, followed by a 12-hour time on a second line; for
     * example a Monday gives "Thawhṭan, dd MMM,yyyy" then "hh:mm AM".
     */
    public String getTimeTS(String timestamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Throws NumberFormatException if the text is not a whole number.
        cal.setTimeInMillis(Long.parseLong("" + timestamp));
        String date = new SimpleDateFormat("EEEE, dd MMM,yyyy", Locale.ENGLISH).format(cal.getTime());

        // Each replace targets one English weekday name; the pattern uses Locale.ENGLISH so these
        // names are what appear.
        date = date.replace("Monday", "Thawhṭan");
        date = date.replace("Tuesday", "Thawhleh");
        date = date.replace("Wednesday", "Nilai");
        date = date.replace("Thursday", "Nilaithawhṭan");
        date = date.replace("Friday", "Zirtawp");
        date = date.replace("Saturday", "Inrinni");
        date = date.replace("Sunday", "Pathianni");
        // Uses the default locale, so the AM/PM marker follows the device language.
        String AmPm = new SimpleDateFormat("hh:mm a").format(cal.getTime());
        return date + "\n" + AmPm;
    }


    //search code
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The search widget is kept in a field so onBackPressed can clear and collapse it.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQuery("", true);
        searchView.setQueryHint("Veng hming ziak rawh...");
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                btnln.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // Opening search hides the form and post button so the results have the screen.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postln.setVisibility(View.GONE);
                btnln.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-runs check(), tearing down the previous search listeners and
                // building new ones.
                check(newText);
                return false;
            }
        });
        return true;
    }

    /**
     * Routes the search text: empty text rebuilds and shows the main feed, anything else hides the
     * feed and shows prefix results for that text.
     */
    public void check(String st) {
        // Must run first so the listeners of the previous query stop before new ones attach.
        stopSearch();

        if (st.equals("")) {
            load();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            search(st);
        }


    }

    /**
     * Attaches two queries over the same prefix range: a value listener that only toggles between
     * the results list and the not-found message, and the searchadapter that fills the list.
     */
    public void search(String st) {

        // Upper-casing matches the case upload() stores addresses in; Locale.ROOT keeps the
        // mapping the same on every device language.
        st = st.toUpperCase(Locale.ROOT);

        ((TextView) findViewById(R.id.nofoundtxt)).setText(st + " - veng/khua ah awmpui tur duh an awm rih lo.....");
        // The range runs from the text up to the text plus U+F8FF, a code point above ordinary
        // characters, so it covers every address starting with the text; "ABC" matches "ABC" and
        // "ABCD" but not "AB".
        searchquery = databaseReference.child("post").orderByChild("address").startAt(st).endAt(st + "\uf8ff");
        searchlistener = searchquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    nofoundln.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    nofoundln.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // A one-column grid lays out like a plain vertical list.
        searchRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        FirebaseRecyclerOptions<modeldb> options =
                new FirebaseRecyclerOptions.Builder<modeldb>()
                        .setQuery(databaseReference.child("post").orderByChild("address").startAt(st).endAt(st + "\uf8ff"), modeldb.class)
                        .build();
        // Passes both the application context and this activity to searchadapter.
        adapter = new searchadapter(options, getApplicationContext(), MainActivity.this);
        searchRecyclerView.setAdapter(adapter);
        adapter.startListening();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();


        // Handles taps on the search item by hiding the post button; the expand itself is done by
        // the search widget.
        if (id == R.id.search) {
            btnln.setVisibility(View.GONE);
            return true;
        }

        if (id == R.id.help) {
            // Opens a chat with a fixed number and a pre-filled help request naming the app.
            String url = "https://wa.me/910000000000" + "" + "?text=Chibai " + getString(R.string.app_name) + " App Developer, Khawngaihin App hman dan tur chung changah minpui lawk hman a ngem.?" + "" + "\n\n..";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (id == R.id.rate) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.applink)));
            startActivity(i);
            return true;
        }
        if (id == R.id.share) {
            String url = "https://wa.me/?text=" + getString(R.string.shareapp) + "" + "\n\n..";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (id == R.id.privacy) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.privacylink)));
            startActivity(i);
            return true;
        }

        if (id == R.id.wa) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(walink));
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns on both ad formats: a banner shown at once and an interstitial loaded in the
     * background, both using the same request.
     */
    public void loadads() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        InterstitialAd.load(this, getString(R.string.inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Shows the interstitial 15 seconds after it loads, skipped if the activity is
                // finishing or destroyed by then.
                new Handler().postDelayed(() -> {
                    if (!isFinishing() && !isDestroyed()) interstitialAd.show(MainActivity.this);
                }, 15000);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removes the settings listener attached in onCreate so it stops calling into a destroyed
        // activity.
        databaseReference.child("appsetting").removeEventListener(settinglistener);
        stopSearch();
        super.onDestroy();
    }

    // stops the search's list and its none-found listener
    private void stopSearch() {
        // searchquery and searchlistener are set just before adapter in search(), so a non-null
        // adapter means both exist.
        if (adapter != null) {
            adapter.stopListening();
            searchquery.removeEventListener(searchlistener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open post form, then clears and collapses an open search, and only
        // then leaves the screen.
        if (postln.getVisibility() == View.VISIBLE) {
            postln.setVisibility(View.GONE);
            btnln.setVisibility(View.VISIBLE);
        } else if (!searchView.isIconified()) {
            // Clearing the query fires onQueryTextChange with empty text, which restores the main
            // feed through check().
            searchView.setQuery("", false);

            try {
                InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            } catch (Exception e) {

            }
            searchView.setIconified(true);
            btnln.setVisibility(View.VISIBLE);

        } else {

            // finish() and the default back handling both close the activity.
            finish();
            super.onBackPressed();
        }
    }

}
