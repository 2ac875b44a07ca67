/*
 * Shows travel store records as cards inflated from travel_store_layout and opens a store detail
 * screen when a card is tapped. ViewHolder caches each card's views when it is inflated.
 * onBindViewHolder fills in the name, address, offer badge, image, location and city, attaches a
 * click listener for that record, then plays a scale-in animation. The listener builds an Intent
 * for StoreDetailsActivity that carries the record's id, image, name, formatted address and city
 * as string extras, and starts it with custom enter and exit animations.
 */
package com.example.stpl.prodeals.Adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Travel_Model;
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Travel_Recycler_Adapter  extends RecyclerView.Adapter<Home_Travel_Recycler_Adapter.ViewHolder> {
    ArrayList<Travel_Model> modelArrayList;
    Context c;
    private LayoutInflater layoutInflater;
    ViewHolder myViewHolder;
    RelativeLayout rel_deal,rel_dis;
    /**
     * Written by the click listener just before it builds the Intent; they are shared by all rows,
     * so they hold the values of whichever card was tapped last.
     */
    String t_stor_name,t_stor_img,t_stor_id;
    private static final int FADE_DURATION = 500;

    public Home_Travel_Recycler_Adapter(Context context, ArrayList<Travel_Model> travelModelArrayList)
    {

        c=context;

        modelArrayList=travelModelArrayList;
        layoutInflater=LayoutInflater.from(c);

    }

    /**
     * Returning the position makes every row its own view type, so a recycled holder is only
     * rebound to the same position; the viewType argument is ignored when inflating.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.travel_store_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        myViewHolder=holder;
        final Travel_Model travel_model=modelArrayList.get(position);
        Log.d("img_url",travel_model.getStore_image());
        holder.tv_store_name.setText(travel_model.getStore_name());
        // Puts a space after each comma, e.g. "Gate 2,Terminal 1" is shown as "Gate 2, Terminal
        // 1".
        String address=travel_model.getStore_address().replace(",",", ");
        holder.tv_offer.setText(travel_model.getStore_offer()+"%");
        // Only the exact string "0" hides the badge; any other offer such as "25" stays visible as
        // "25%". Both branches set visibility so no earlier state carries over.
        if(travel_model.getStore_offer().equals("0"))
        {
            holder.rltv_offer.setVisibility(View.GONE);

        }
        else
        {
            holder.rltv_offer.setVisibility(View.VISIBLE);
        }
        holder.tv_store_address.setText(address);
        Picasso.with(c)
                .load(travel_model.getStore_image())
                .into(holder.store_image);
        holder.tv_store_loc.setText(travel_model.getStore_location());
        holder.tv_store_city.setText(travel_model.getStore_city());
        // A new listener replaces the previous one on each bind, so a tap always refers to the
        // record currently bound; that record is captured through the final travel_model.
        holder. trvl_lnyr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t_stor_id=travel_model.getId();
                t_stor_name=travel_model.getStore_name();
                t_stor_img=travel_model.getStore_image();
                // Formats the address the same way as the displayed one, so the detail screen
                // receives "A, B" rather than "A,B".
                final String address=travel_model.getStore_address().replace(",",", ");
                final String Str_city=travel_model.getStore_city();

                // The extra keys storeid, storeimage, storename, storeadd and storecity are the
                // same ones the other adapters here send to StoreDetailsActivity, so they must
                // stay in step with what that screen reads.
                Intent slideactivity = new Intent(c, StoreDetailsActivity.class);
                slideactivity.putExtra("storeid",t_stor_id);
                slideactivity.putExtra("storeimage",t_stor_img);
                slideactivity.putExtra("storename",t_stor_name);
                slideactivity.putExtra("storeadd",address);
                slideactivity.putExtra("storecity",Str_city);

                // makeCustomAnimation takes the enter animation for the new screen first and the
                // exit animation for the current one second.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(c, R.anim.animation,R.anim.animation2).toBundle();
                // The screen is started from the adapter's stored context with no task flags
                // added, so that context is expected to be an Activity.
                c.startActivity(slideactivity, bndlanimation);
            }
        });
        setScaleAnimation(holder.itemView);

    }
    private void setScaleAnimation(View view) {
        // Scales the card from half size to full size over 500 ms around its centre.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public class  ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_store_name,tv_order_rats,tv_store_rating,tv_store_address,tv_store_loc,tv_offer,tv_store_state,tv_store_city;
        ImageView store_image;
        RelativeLayout rltv_offer;
        /**
         * Clickable container of the card; the tap listener is attached to this view rather than
         * to itemView.
         */
        LinearLayout trvl_lnyr;


        public ViewHolder(View itemView) {
            super(itemView);
            rltv_offer=(RelativeLayout)itemView.findViewById(R.id.rltv_offer);
            tv_offer=(TextView)itemView.findViewById(R.id.tv_offer);
            store_image=(ImageView)itemView.findViewById(R.id.img_store);
            tv_order_rats=(TextView)itemView.findViewById(R.id.tv_order_rats);
            tv_store_rating=(TextView)itemView.findViewById(R.id.tv_store_rating);
            tv_store_address=(TextView)itemView.findViewById(R.id.tv_store_address);
            tv_store_loc=(TextView)itemView.findViewById(R.id.tv_store_loc);
            tv_store_name=(TextView)itemView.findViewById(R.id.tv_store_name);
            tv_store_city=(TextView)itemView.findViewById(R.id.tv_store_city);
            trvl_lnyr=(LinearLayout)itemView.findViewById(R.id.trvl_lnyr);


        }
    }
}
