/*
 * Shows travel stores as cards filled from Travel_Model records: name, comma-spaced address, city,
 * location, a Picasso-loaded image and an offer badge hidden for an offer of "0". Tapping a row's
 * trvl_lnyr layout opens StoreDetailsActivity. The intent carries the store id, image, name,
 * address and city as string extras, with a custom transition. The listener captures the model
 * bound at that moment, so a tap reports the store the row showed when it was last bound. The
 * constructor keeps a reference to the caller's list, which the caller owns.
 */
package com.galsatro.stpl.prodeals.Adapter;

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
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Travel_Recycler_Adapter extends RecyclerView.Adapter<Home_Travel_Recycler_Adapter.ViewHolder>
{
    Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    RelativeLayout rel_dis;
    RelativeLayout rel_deal;
    ArrayList<Travel_Model> modelArrayList;
    /**
     * These three fields are written on each tap, just before the intent is built. All rows share
     * them, so they only ever hold the most recently tapped store.
     */
    String t_stor_id;
    String t_stor_img;
    String t_stor_name;

    private static final int FADE_DURATION = 500;
    public Home_Travel_Recycler_Adapter(Context context, ArrayList<Travel_Model> travelModelArrayList)
    {
        c=context;
        modelArrayList= travelModelArrayList;

        layoutInflater=LayoutInflater.from(c);
    }

    @Override
    public Home_Travel_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row inflates travel_store_layout, whatever view type is passed in.
        return new Home_Travel_Recycler_Adapter.ViewHolder(layoutInflater.inflate(R.layout.travel_store_layout,parent,false));
    }
    @Override
    public void onBindViewHolder(Home_Travel_Recycler_Adapter.ViewHolder holder, int position)
    {

        myViewHolder=holder;
        // Final so that the click listener below can capture this row's model.
        final Travel_Model store_model=modelArrayList.get(position);
        String img_url=store_model.getStore_image();
        Log.d("img_url",img_url);


        holder.tv_store_name.setText(store_model.getStore_name());
        String address= store_model.getStore_address();

        // Comma spacing for display only. The click handler repeats it on the raw address before
        // sending it.
        address=address.replace(",",", ");

        holder.tv_offer.setText(store_model.getStore_offer()+"%");
        if(store_model.getStore_offer().equals("0"))
        {
            holder.rltv_offer.setVisibility(View.GONE);
        }
        else
        {
            holder.rltv_offer.setVisibility(View.VISIBLE);
        }

        holder.tv_store_address.setText(address);

        Picasso.with(c).load(store_model.getStore_image()).into(holder.store_image);
        holder.tv_store_loc.setText(store_model.getStore_location());
        holder.tv_store_city.setText(store_model.getStore_city());
        // A new listener is set on every bind and replaces the old one, so a tap always matches
        // the row's current data.
        holder.trvl_lnyr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                t_stor_id=store_model.getId();
                t_stor_name=store_model.getStore_name();
                t_stor_img=store_model.getStore_image();
                String address= store_model.getStore_address();
                String  Str_city=store_model.getStore_city();

                // Same spacing as the displayed address, so the details screen receives "12, Main
                // Road" rather than "12,Main Road".
                address=address.replace(",",", ");

                // These five extra keys are the same ones the search and store adapters in this
                // package send to StoreDetailsActivity.
                Intent slideactivity = new Intent(c,StoreDetailsActivity.class);

                slideactivity.putExtra("storeid", t_stor_id);
                slideactivity.putExtra("storeimage",t_stor_img);
                slideactivity.putExtra("storename",t_stor_name);
                slideactivity.putExtra("storeadd",address);
                slideactivity.putExtra("storecity",Str_city);
                // makeCustomAnimation uses R.anim.animation for the screen being opened and
                // R.anim.animation2 for the screen being left. The resulting bundle is passed to
                // startActivity.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(c, R.anim.animation,R.anim.animation2).toBundle();
                c.startActivity(slideactivity, bndlanimation);


            }
        });

        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
        // Grows from half size to full size about the row's centre, a deeper start than the 0.7
        // used for the spa list.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
    @Override
    public int getItemCount()
    {
        return modelArrayList.size();
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Also holds the trvl_lnyr layout, which is the tap target for opening the details screen.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView tv_store_name;
        LinearLayout trvl_lnyr;
        RelativeLayout rltv_offer;
        TextView tv_offer;
        ImageView store_image;
        TextView tv_store_state;
        TextView tv_order_rats;
        TextView tv_store_rating;
        TextView tv_store_loc,tv_store_address,tv_store_city;
        public ViewHolder(View itemView)
        {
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
