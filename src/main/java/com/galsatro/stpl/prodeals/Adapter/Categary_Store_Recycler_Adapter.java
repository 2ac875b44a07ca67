/*
 * Lists stores in a RecyclerView, one row per Categary_Store_Detail_Model, with name, address,
 * location, city, image and an offer badge. onBindViewHolder fills the row, shows the offer box
 * only when the offer is not "0", and plays a scale-in animation. It also attaches a click
 * listener that opens StoreDetailsActivity with the store's id, name, image, address and city as
 * extras, using a custom transition. getItemViewType returns the position, so every row has its
 * own view type.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Categary_Store_Recycler_Adapter extends RecyclerView.Adapter<Categary_Store_Recycler_Adapter.ViewHolder> {



    Context c;
    ArrayList<Categary_Store_Detail_Model> modelArrayList;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    private static final int FADE_DURATION = 500; // in milliseconds
    RelativeLayout rel_deal,rel_dis;

    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * notified of them.
     */
    public Categary_Store_Recycler_Adapter(Context c, ArrayList<Categary_Store_Detail_Model> storeModelArrayList) {
        this.c = c;
        modelArrayList = storeModelArrayList;

        layoutInflater = LayoutInflater.from(this.c);
    }


    @Override
    public Categary_Store_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.single_store_detail_adapter_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(final Categary_Store_Recycler_Adapter.ViewHolder holder, int position) {


        myViewHolder = holder;

        final Categary_Store_Detail_Model _Categary_store_Detail_model = modelArrayList.get(position);


        Log.d("img_url", _Categary_store_Detail_model.getStore_image());



        holder.tv_store_name.setText(_Categary_store_Detail_model.getStore_name());

        // Adds a space after every comma for display, so "12,Main Road,Pune" becomes "12, Main
        // Road, Pune". The click handler still passes the unmodified address.
        String address = _Categary_store_Detail_model.getStore_address().replace(",", ", ");


        // Appends a percent sign, so an offer of "15" reads "15%".
        holder.tv_offer.setText(_Categary_store_Detail_model.getStore_offer() + "%");

        // Both branches set visibility because rows are reused: without the GONE branch, a row
        // that once showed an offer would keep the box for a store whose offer is "0". Only the
        // exact string "0" hides the box, so "0.0" would still show as "0.0%".
        if (!_Categary_store_Detail_model.getStore_offer().equals("0")) {
            holder.rltv_offer.setVisibility(View.VISIBLE);


        } else {
            holder.rltv_offer.setVisibility(View.GONE);

        }

        holder.tv_store_address.setText(address);


        String image = _Categary_store_Detail_model.getStore_image();
        Picasso.with(c).load(image).into(holder.product_image);


        holder.tv_store_loc.setText(_Categary_store_Detail_model.getStore_location());

        holder.tv_store_city.setText(_Categary_store_Detail_model.getStore_city());


        // The listener reads the final model captured for this bind, so a click opens the store
        // currently bound to the row; rebinding the row replaces the listener.
        holder.rltv_stor_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String f_stor_id = _Categary_store_Detail_model.getId();
                String f_stor_name = _Categary_store_Detail_model.getStore_name();
                String f_stor_img = _Categary_store_Detail_model.getStore_image();
                String f_stor_addrs = _Categary_store_Detail_model.getStore_address();
                String f_stor_city = _Categary_store_Detail_model.getStore_city();

                Intent slideactivity = new Intent(c, StoreDetailsActivity.class);

                slideactivity.putExtra("storeid", f_stor_id);
                slideactivity.putExtra("storeimage", f_stor_img);
                slideactivity.putExtra("storename", f_stor_name);
                slideactivity.putExtra("storeadd", f_stor_addrs);
                slideactivity.putExtra("storecity", f_stor_city);

                // makeCustomAnimation takes the entering activity's animation first and the
                // exiting activity's animation second.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(c, R.anim.animation, R.anim.animation2).toBundle();
                c.startActivity(slideactivity, bndlanimation);
            }
        });

        setScaleAnimation(holder.itemView);

    }

    // scales each bound row in from 70% size around its centre

    private void setScaleAnimation(View view) {

        // A new animation is built on each bind, so scrolling a row back into view replays the
        // scale-in.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);

    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * With one view type per position, a holder is reused only for the same position.
     * onCreateViewHolder ignores viewType, so every type inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_store_address, tv_store_name, tv_offer, tv_store_loc, tv_order_rats, tv_store_rating, tv_store_city;
        ImageView product_image;
        RelativeLayout rltv_offer, rltv_stor_list;

        public ViewHolder(View itemView) {
            super(itemView);

            rltv_offer = (RelativeLayout) itemView.findViewById(R.id.rltv_offer);

            rltv_stor_list = (RelativeLayout) itemView.findViewById(R.id.rltv_stor_list);

            tv_offer = (TextView) itemView.findViewById(R.id.tv_offer);

            product_image = (ImageView) itemView.findViewById(R.id.product_image);

            tv_order_rats = (TextView) itemView.findViewById(R.id.tv_order_rats);

            tv_store_rating = (TextView) itemView.findViewById(R.id.tv_store_rating);

            tv_store_address = (TextView) itemView.findViewById(R.id.tv_store_address);

            tv_store_loc = (TextView) itemView.findViewById(R.id.tv_store_loc);

            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);

            tv_store_city = (TextView) itemView.findViewById(R.id.tv_store_city);

        }
    }
}
