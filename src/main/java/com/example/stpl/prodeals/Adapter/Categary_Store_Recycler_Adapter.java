/*
 * Lists the stores of a category and opens a store's details when its row is tapped.
 * onBindViewHolder fills the name, address, city, location, offer percentage and image from the
 * Categary_Store_Detail_Model at the position, and hides the offer badge when the offer is "0". It
 * then attaches a click listener that sends the store's id, image, name, address and city as
 * extras to StoreDetailsActivity with a custom transition, and finally starts a scale-in
 * animation. The listener captures the model bound at that moment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Categary_Store_Recycler_Adapter extends RecyclerView.Adapter<Categary_Store_Recycler_Adapter.ViewHolder> {

    ViewHolder myViewHolder;
    Context c;
    ArrayList<Categary_Store_Detail_Model> modelArrayList;
    private LayoutInflater layoutInflater;
    RelativeLayout rel_deal, rel_dis;
    /**
     * Length in milliseconds of the scale animation run on each bind.
     */
    private static final int FADE_DURATION = 500;

    public Categary_Store_Recycler_Adapter(Context c, ArrayList<Categary_Store_Detail_Model> storeModelArrayList) {

        this.c = c;
        this.modelArrayList = storeModelArrayList;
        layoutInflater = LayoutInflater.from(c);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.single_store_detail_adapter_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        myViewHolder = holder;

        final Categary_Store_Detail_Model _Categary_store_Detail_model = modelArrayList.get(position);

        Log.d("img_url", _Categary_store_Detail_model.getStore_image());

        holder.tv_store_name.setText(_Categary_store_Detail_model.getStore_name());

        String store_add = _Categary_store_Detail_model.getStore_address();

        // Adds a space after each comma for display, so "A,B,C" becomes "A, B, C". The click
        // handler still passes the unmodified address.
        String replacedString = store_add.replace(",", ", ");

        // The offer is shown with a percent sign appended, so "15" becomes "15%".
        holder.tv_offer.setText(_Categary_store_Detail_model.getStore_offer() + "%");

        // Only the exact string "0" hides the badge, so "0.0" or "00" keep it visible, and a null
        // offer throws here. Both branches are needed because a recycled row keeps the visibility
        // set by its earlier bind.
        if (_Categary_store_Detail_model.getStore_offer().equals("0")) {

            holder.rltv_offer.setVisibility(View.GONE);

        } else {

            holder.rltv_offer.setVisibility(View.VISIBLE);

        }

        holder.tv_store_address.setText(replacedString);
        Picasso.with(c).load(_Categary_store_Detail_model.getStore_image()).into(holder.product_image);

        holder.tv_store_loc.setText(_Categary_store_Detail_model.getStore_location());
        holder.tv_store_city.setText(_Categary_store_Detail_model.getStore_city());


        // Each bind replaces the previous listener, so a recycled row opens the store it currently
        // shows, not the one it showed before.
        holder.rltv_stor_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String f_stor_id = _Categary_store_Detail_model.getId();

                String f_stor_name = _Categary_store_Detail_model.getStore_name();
                String f_stor_img = _Categary_store_Detail_model.getStore_image();

                String f_stor_addrs = _Categary_store_Detail_model.getStore_address();
                String f_stor_city = _Categary_store_Detail_model.getStore_city();

                // Uses the same five extra keys as Category_Gridview_Adapter, so
                // StoreDetailsActivity receives the same data from either list.
                Intent slideactivity = new Intent(c,StoreDetailsActivity.class);

                slideactivity.putExtra("storeid",f_stor_id);
                slideactivity.putExtra("storeimage",f_stor_img);
                slideactivity.putExtra("storename",f_stor_name);
                slideactivity.putExtra("storeadd",f_stor_addrs);
                slideactivity.putExtra("storecity",f_stor_city);
                // makeCustomAnimation supplies the enter and exit animation resources. Passing the
                // resulting bundle to startActivity applies them to this transition.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(c, R.anim.animation,R.anim.animation2).toBundle();
                c.startActivity(slideactivity,bndlanimation);
            }
        });

        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
        // Starts the row at 70% size, less of a jump than the 50% used in the booking list, and
        // scales it to full size around its centre.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    /**
     * Each position becomes its own view type, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * The offer badge and the whole-row container are RelativeLayouts, so binding can toggle the
     * badge's visibility and attach the tap handler to the full row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_store_name, tv_store_address, tv_store_loc, tv_store_rating, tv_offer, tv_order_rats;
        TextView tv_store_city;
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
