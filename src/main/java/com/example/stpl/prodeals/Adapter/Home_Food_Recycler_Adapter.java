/*
 * Lists stores from Categary_Store_Detail_Model entries in food_store_layout rows. Each row shows
 * the store's name, offer badge, address with spaces added after commas, location, city and image.
 * Tapping a row reads the store's id, name, image, formatted address and city, saves the first
 * three into shared adapter fields, and starts StoreDetailsActivity with a custom enter/exit
 * animation. Every bind also replays a grow-in scale animation on the row.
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
import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Food_Recycler_Adapter extends RecyclerView.Adapter<Home_Food_Recycler_Adapter.ViewHolder>{

    Context c;
    ArrayList<Categary_Store_Detail_Model> modelArrayList;
    private LayoutInflater layoutInflater;
    ViewHolder myViewHolder;
    /**
     * These three fields are overwritten on each row tap. They hold the values of the most
     * recently tapped store.
     */
    String f_stor_id,f_stor_name,f_stor_img;
    RelativeLayout rel_deal,rel_dis;
    private static final int FADE_DURATION = 500;

    public  Home_Food_Recycler_Adapter(Context context, ArrayList<Categary_Store_Detail_Model> storeModelArrayList) {
        this.c=context;
        this.modelArrayList=storeModelArrayList;
        this.layoutInflater=LayoutInflater.from(c);
    }

    @Override
    public Home_Food_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with parent and false gives the row correct layout params while leaving
        // attachment to RecyclerView.
        ViewHolder viewHolder=new Home_Food_Recycler_Adapter.ViewHolder
                (layoutInflater.inflate(R.layout.food_store_layout,parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Home_Food_Recycler_Adapter.ViewHolder holder, final int position) {

        myViewHolder=holder;

        final Categary_Store_Detail_Model categary_store_Detail_model=modelArrayList.get(position);

        // The image URL is logged before any text is set, on every bind.
        Log.d("img_url",categary_store_Detail_model.getStore_image());

        holder.tv_store_name.setText(categary_store_Detail_model.getStore_name());
        String str_address= categary_store_Detail_model.getStore_address();
        // Adding a space after each comma makes a compact address readable, so "12,Main Road,Area"
        // becomes "12, Main Road, Area".
        String  display_address=str_address.replace(",",", ");

        // The offer text is set even when the badge is hidden below, so a "0" offer still puts
        // "0%" in the hidden view.
        holder.tv_offer.setText(categary_store_Detail_model.getStore_offer()+ "%");
        // Only the exact string "0" hides the badge. A null offer would already have become the
        // text "null" above, and then equals would throw here.
        if(categary_store_Detail_model.getStore_offer().equals("0"))
        {
            holder.rltv_offer.setVisibility(View.GONE);
        }
        else
        {
            holder.rltv_offer.setVisibility(View.VISIBLE);

        }
        holder.tv_store_address.setText(display_address);
        // No placeholder is given here, unlike the other adapters' Picasso calls.
        Picasso.with(c).load(categary_store_Detail_model.getStore_image()).into(holder.store_image);
        holder.tv_store_loc.setText(categary_store_Detail_model.getStore_location());
        holder.tv_store_city.setText(categary_store_Detail_model.getStore_city());

        // The listener is set on the row's outer layout and holds this row's model, so a recycled
        // row opens the store it currently shows.
        holder.food_lnyr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f_stor_id=categary_store_Detail_model.getId();
                f_stor_name=categary_store_Detail_model.getStore_name();
                f_stor_img=categary_store_Detail_model.getStore_image();
                String str_address= categary_store_Detail_model.getStore_address();
                // The address is formatted again here with the same comma rule, so the details
                // screen gets the readable form rather than the raw one.
                String  display_address=str_address.replace(",",", ");
                String Str_city=categary_store_Detail_model.getStore_city();

                Intent slideactivity = new Intent(c, StoreDetailsActivity.class);
                slideactivity.putExtra("storeid", f_stor_id);
                slideactivity.putExtra("storeimage", f_stor_img);
                slideactivity.putExtra("storename", f_stor_name);
                slideactivity.putExtra("storeadd", display_address);
                slideactivity.putExtra("storecity", Str_city);
                // makeCustomAnimation takes the enter animation first and the exit animation
                // second. The resulting bundle is passed with the intent to start the transition.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(c, R.anim.animation, R.anim.animation2).toBundle();
                c.startActivity(slideactivity, bndlanimation);
            }
        });


        // The animation starts after the data is bound, so the row grows in already showing its
        // content.
        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {

        // The view scales from 50% to 100% about its centre over FADE_DURATION milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position
        // and every new position inflates its own row.
        return position;
    }



    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Of these, tv_order_rats and tv_store_rating are looked up but never filled, and
         * tv_store_state is never assigned.
         */
        TextView tv_store_name,tv_store_address,tv_store_loc,tv_order_rats,
                tv_store_rating,tv_offer,tv_store_city,tv_store_state;
        ImageView store_image;
        RelativeLayout rltv_offer;
        LinearLayout food_lnyr;

        public ViewHolder(View itemView) {
            super(itemView);

            rltv_offer=(RelativeLayout)itemView.findViewById(R.id.rltv_offer);
            tv_offer=(TextView)itemView.findViewById(R.id.tv_offer);
            store_image=(ImageView) itemView.findViewById(R.id.img_store);
            tv_order_rats=(TextView)itemView.findViewById(R.id.tv_order_rats);
            tv_store_rating=(TextView)itemView.findViewById(R.id.tv_store_rating);
            tv_store_address=(TextView)itemView.findViewById(R.id.tv_store_address);
            tv_store_loc=(TextView)itemView.findViewById(R.id.tv_store_loc);
            tv_store_name=(TextView)itemView.findViewById(R.id.tv_store_name);
            tv_store_city=(TextView)itemView.findViewById(R.id.tv_store_city);
            food_lnyr=(LinearLayout)itemView.findViewById(R.id.food_lnyr);


        }
    }
}
