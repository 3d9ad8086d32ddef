/*
 * Binds posts from a Firebase Realtime Database query to list cards. Each row shows the amount,
 * address, post, poster name and a formatted time taken from a modeldb item. The creating device,
 * matched by ANDROID_ID, gets a delete button that removes the post node. Every row gets an info
 * button that opens a wa.me chat prefilled with the post details. getTimeTS turns the stored
 * millisecond timestamp into a weekday, date and 12-hour time for both the card and the chat text.
 */
package com.torrivel.ompuiturzawnna;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class searchadapter extends FirebaseRecyclerAdapter<modeldb,searchadapter.myviewholder>
{
    /**
     * This context is used for resources, the device id, the database path and starting the chat
     * activity; the maincontext constructor argument is not kept.
     */
    private Context context;
    searchadapter(@NonNull FirebaseRecyclerOptions<modeldb> options,Context maincontext, Context context) {
        super(options);
        this.context=context;
    }

    @Override
    protected void onBindViewHolder(@NonNull final myviewholder holder, final int position, @NonNull final modeldb model) {
        Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), android.R.anim.slide_in_left);
        anim.setDuration(1000);
        holder.itemView.startAnimation(anim);
        // Rows are recycled, so a card hidden by an earlier delete must be made visible again
        // here.
        holder.maincard.setVisibility(View.VISIBLE);

        holder.amount.setText("Hlawh : Rs " + model.amount);
        holder.address.setText("" +model.address );
        // model.timeTS is converted with String.valueOf, so it must parse as a long in getTimeTS,
        // or binding throws NumberFormatException.
        holder.detail.setText("( "+model.post + " )\n\n"+ model.name+"\n" + getTimeTS(String.valueOf(model.timeTS)));

        String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Only the device that created the post may delete it
        if(android_id.equals(""+model.userid))
        {
            holder.deletebtn.setVisibility(View.VISIBLE);
            holder.deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes the node at appdbname/post/idpost; hiding the card then gives
                    // feedback at once, without waiting for the database.
                    FirebaseDatabase.getInstance().getReference(context.getResources().getString(R.string.appdbname))
                            .child("post")
                            .child(""+ model.idpost)
                            .removeValue();

                    Toast toast= Toast.makeText(context.getApplicationContext(),
                            Html.fromHtml("<font color='"+context.getColor(R.color.purple_200)+"' ><b>Delete ani e...</b></font>"), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                    holder.maincard.setVisibility(View.GONE);

                }
            });
        }
        else
        {
            // The explicit GONE is needed because a recycled holder may still show the button from
            // another device's row.
            holder.deletebtn.setVisibility(View.GONE);
        }

        holder.infobtn.setOnClickListener(v -> {
            // The number is model.phone with "91" in front of it. Only the message text goes
            // through Uri.encode, so its newlines and spaces survive in the URL.
            String url = "https://wa.me/91" +model.phone + "?text="+Uri.encode("Chibai , \nAwmpuitur in mamawh niin ka lo hria a, khawngaihin min hrilh chiang deuh thei angem ?" +
                    "\n\n*Post :* " +model.post+
                    "\nHlawh : Rs " +model.amount+
                    "\nAddress : " +model.address+
                    "\nTime : "+getTimeTS(""+model.timeTS)+
                    "\n\n " + context.getString(R.string.applink));

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        });

        // Touching a card hides the soft keyboard, and any failure in doing so is ignored.
        // Returning false leaves the touch unconsumed, so the card's other handlers still receive
        // it.
        holder.maincard.setOnTouchListener((v1, event) -> {

            try{
                InputMethodManager imm = (InputMethodManager) v1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
            }catch (Exception ignored)
            {

            }
            return false;
        });

    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.postlist,parent,false);
        return new myviewholder(view);
    }

    static class myviewholder  extends RecyclerView.ViewHolder
    {
        CardView maincard;
        TextView amount,detail,address;
        Button infobtn,deletebtn;

        myviewholder(@NonNull View itemView) {
            super(itemView);

            amount=itemView.findViewById(R.id.amounttxt);
            detail=itemView.findViewById(R.id.detailtxt);
            address=itemView.findViewById(R.id.addresstxt);
            maincard=itemView.findViewById(R.id.maincard);
            infobtn=itemView.findViewById(R.id.infobtn);
            deletebtn=itemView.findViewById(R.id.deletebtn);

        }
    }

    /**
     * Parses timestamp as epoch milliseconds and formats it with English names as weekday, day,
     * month and year. It then swaps each English weekday name for the fixed word given beside it.
     * The second line adds the time as hh:mm with AM/PM, in the default locale.
     */
    public String getTimeTS(String timestamp) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(""+timestamp));
        String date = new SimpleDateFormat("EEEE, dd MMM,yyyy", Locale.ENGLISH).format(calendar.getTime())
                .replace("Monday","Thawhṭan")
                .replace("Tuesday","Thawhleh")
                .replace("Wednesday","Nilai")
                .replace("Thursday","Nilaithawhṭan")
                .replace("Friday","Zirtawp")
                .replace("Saturday","Inrinni")
                .replace("Sunday","Pathianni");
        return date + "\n" +new SimpleDateFormat("hh:mm a").format(calendar.getTime());

    }

}
