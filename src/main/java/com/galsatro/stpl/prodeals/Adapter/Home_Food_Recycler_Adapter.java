/*
 * Lists stores from Categary_Store_Detail_Model in a RecyclerView using food_store_layout rows,
 * and opens StoreDetailsActivity with a custom transition when a row is tapped. onBindViewHolder
 * fills in the name, address, location and city, shows the offer percent and hides its badge when
 * the offer is exactly "0", and loads the store image with Picasso. At tap time the click listener
 * reads the row's model again, writes id, name and image into adapter fields, and sends them with
 * address and city as Intent extras. Every bind plays a grow-in animation.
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
import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Food_Recycler_Adapter extends RecyclerView.Adapter<Home_Food_Recycler_Adapter.ViewHolder> {

    private static final int FADE_DURATION = 500;
    Context c;
    ArrayList<Categary_Store_Detail_Model> modelArrayList;
    ViewHolder myViewHolder;
    RelativeLayout rel_deal;
    RelativeLayout rel_dis;
    /**
     * Written by a row's click listener just before it launches the details screen, so they hold
     * the values of the last tapped store.
     */
    String f_stor_id;
    String f_stor_name;
    String f_stor_img;
    private LayoutInflater layoutInflater;

    public Home_Food_Recycler_Adapter(Context context, ArrayList<Categary_Store_Detail_Model> storeModelArrayList) {
        this.c = context;
        this.modelArrayList = storeModelArrayList;
        layoutInflater = LayoutInflater.from(c);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.food_store_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Overwritten each bind; it ends up holding only the latest holder.
        myViewHolder = holder;
        // Final so the click listener can read this store's data when the row is tapped.
        final Categary_Store_Detail_Model categary_store_Detail_model = modelArrayList.get(position);
        Log.d("img_url", categary_store_Detail_model.getStore_image());
        holder.tv_store_name.setText(categary_store_Detail_model.getStore_name());
        // Adds a space after every comma, e.g. "MG Road,Pune" becomes "MG Road, Pune"; a comma
        // already followed by a space ends up with two spaces.
        String address = categary_store_Detail_model.getStore_address().replace(",", ", ");
        // The text is set either way, and the check below decides whether its badge is visible.
        holder.tv_offer.setText(categary_store_Detail_model.getStore_offer() + "%");

        // Exact string match, so "0" hides the badge while "00" or "0.0" still shows it.
        if (categary_store_Detail_model.getStore_offer().equals("0")) {
            holder.rltv_offer.setVisibility(View.GONE);
        } else {
            holder.rltv_offer.setVisibility(View.VISIBLE);
        }
        holder.tv_store_address.setText(address);
        // Unlike the other lists, this load sets no placeholder drawable.
        Picasso.with(c).load(categary_store_Detail_model.getStore_image()).into(holder.store_image);

        holder.tv_store_loc.setText(categary_store_Detail_model.getStore_location());
        holder.tv_store_city.setText(categary_store_Detail_model.getStore_city());
        holder.food_lnyr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f_stor_id = categary_store_Detail_model.getId();
                f_stor_name = categary_store_Detail_model.getStore_name();
                f_stor_img = categary_store_Detail_model.getStore_image();
                // Rebuilt at tap time in the same way as for display, so the details screen
                // receives the address with spaces after commas.
                String address = categary_store_Detail_model.getStore_address().replace(",", ", ");
                String Str_city = categary_store_Detail_model.getStore_city();
                Intent slideactivity = new Intent(c, StoreDetailsActivity.class);
                slideactivity.putExtra("storeid", f_stor_id);
                slideactivity.putExtra("storeimage", f_stor_img);
                slideactivity.putExtra("storename", f_stor_name);
                slideactivity.putExtra("storeadd", address);
                slideactivity.putExtra("storecity", Str_city);
                // R.anim.animation is the enter animation for the new screen and R.anim.animation2
                // the exit animation for this one; the bundle is passed with the start call.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(c, R.anim.animation, R.anim.animation2).toBundle();
                c.startActivity(slideactivity, bndlanimation);

            }
        });

        // Runs after the listener is set, on every bind, so rows animate again when they scroll
        // back into view.
        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
        // Scales from half size to full on both axes about the view's center for 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(FADE_DURATION);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means a holder is only recycled for that same
        // position.
        return position;
    }


    /**
     * Caches the row's views once per inflate: food_lnyr is the tap target, and rltv_offer is the
     * badge that binding toggles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView store_image;
        LinearLayout food_lnyr;
        TextView tv_store_loc, tv_store_name, tv_store_city, tv_store_rating, tv_order_rats, tv_store_address, tv_offer, tv_store_state;
        RelativeLayout rltv_offer;

        public ViewHolder(View itemView) {
            super(itemView);
            rltv_offer = (RelativeLayout) itemView.findViewById(R.id.rltv_offer);
            tv_offer = (TextView) itemView.findViewById(R.id.tv_offer);
            store_image = (ImageView) itemView.findViewById(R.id.img_store);
            tv_order_rats = (TextView) itemView.findViewById(R.id.tv_order_rats);
            tv_store_rating = (TextView) itemView.findViewById(R.id.tv_store_rating);
            tv_store_address = (TextView) itemView.findViewById(R.id.tv_store_address);
            tv_store_loc = (TextView) itemView.findViewById(R.id.tv_store_loc);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_store_city = (TextView) itemView.findViewById(R.id.tv_store_city);
            food_lnyr = (LinearLayout) itemView.findViewById(R.id.food_lnyr);

        }
    }
}
