/*
 * Holds direct references to one inflated list row's card, its amount, detail and address text
 * views, and its info and delete buttons. They are looked up by id once in the constructor, so
 * binding code can set them without calling findViewById again.
 */
package com.torrivel.ompuiturzawnna;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class Holder extends RecyclerView.ViewHolder {
    CardView maincard;
    TextView amount,detail,address;
    Button infobtn,deletebtn;
    public Holder(@NonNull View itemView) {
        super(itemView);

        amount=itemView.findViewById(R.id.amounttxt);
        detail=itemView.findViewById(R.id.detailtxt);
        address=itemView.findViewById(R.id.addresstxt);
        maincard=itemView.findViewById(R.id.maincard);
        infobtn=itemView.findViewById(R.id.infobtn);
        deletebtn=itemView.findViewById(R.id.deletebtn);

    }
}
