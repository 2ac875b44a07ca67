/*
 * Lists search results as cards that show the store image, name, address and contact number, and
 * opens StoreDetailsActivity when a card's content area is tapped. onBindViewHolder fills the
 * views from a Search_Model and plays the scale-in animation. It then copies the fields the detail
 * screen needs into final locals and attaches a click listener that passes them as Intent extras.
 */
package com.example.stpl.prodeals.Adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Search_Model;
import com.example.stpl.prodeals.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Search_Recycler_Adapter extends RecyclerView.Adapter<Search_Recycler_Adapter.ViewHolder> {

    ArrayList<Search_Model> search_arr_list;
    Context c;
    private LayoutInflater layoutInflater;
    ViewHolder myViewHolder;
    /**
     * Shared by all rows: both the ViewHolder constructor and onBindViewHolder write it, so it
     * only refers to the view looked up most recently.
     */
    RelativeLayout rltv_searc_data;
    private static final int FADE_DURATION = 500;


    public Search_Recycler_Adapter(Context context, ArrayList<Search_Model> search_arr_list)
    {
        c=context;
        this.search_arr_list=search_arr_list;
        layoutInflater=LayoutInflater.from(c);

    }

    /**
     * Each position becomes its own view type, so a holder is only reused for the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.search_adapter_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(Search_Recycler_Adapter.ViewHolder holder, int position) {
        myViewHolder=holder;
        Search_Model search_model=search_arr_list.get(position);
        String image=search_model.getStore_image();
        // appbg is shown while the image loads, so the card is never blank while the fetch is in
        // progress.
        Picasso.with(c)
                .load(image)
                .placeholder(R.drawable.appbg)
                .into(holder.stor_image);
        holder.tv_store_name.setText(search_model.getStore_name());
        // Labels are prefixed here, e.g. an address of "Main Road" is shown as "Address : Main
        // Road".
        holder.tv_stor_addrss.setText("Address : "+search_model.getStore_address());
        holder.tv_contact.setText("Contact No : "+search_model.getPerson_number());
        setScaleAnimation(holder.itemView);
        // Copied into final locals so the anonymous listener captures this row's values and not
        // those of a later bind.
        final String id = search_model.getId();
        final String storname = search_model.getStore_name();
        final String address=search_model.getStore_address();
        final String Str_city=search_model.getStore_city();
        final String store_images=search_model.getStore_image();
        // Looked up again from this holder's itemView because the shared field may have been
        // overwritten by a holder created later, which would attach the listener to another row.
        rltv_searc_data=(RelativeLayout)holder.itemView.findViewById(R.id.rltv_searc_data);
        rltv_searc_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras use the same keys as the other adapters that open
                // StoreDetailsActivity.
                Intent intent = new Intent(c, StoreDetailsActivity.class);
                intent.putExtra("storename", storname);
                intent.putExtra("storeimage", store_images);
                intent.putExtra("storeid", id);
                intent.putExtra("storeadd", address);
                intent.putExtra("storecity", Str_city);
                // Enter animation for the detail screen first, exit animation for this screen
                // second.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(c, R.anim.animation,R.anim.animation2).toBundle();
                c.startActivity(intent, bndlanimation);
            }
        });
    }
    private void setScaleAnimation(View view) {
        // Scales the card from 50% to full size over 500 ms around its centre.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
    @Override
    public int getItemCount() {
        return search_arr_list.size();
    }

    /**
     * An inner, non-static class, which lets its constructor assign the adapter's rltv_searc_data
     * field.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder
    {
        RoundedImageView stor_image;
        TextView tv_store_name,tv_stor_addrss,tv_contact;
        public ViewHolder(View itemView) {
            super(itemView);
            stor_image=(RoundedImageView)itemView.findViewById(R.id.stor_image);
            tv_store_name=(TextView)itemView.findViewById(R.id.tv_store_name);
            tv_stor_addrss=(TextView)itemView.findViewById(R.id.tv_stor_addrss);
            tv_contact=(TextView)itemView.findViewById(R.id.tv_contact);
            rltv_searc_data=(RelativeLayout)itemView.findViewById(R.id.rltv_searc_data);
        }
    }
}
