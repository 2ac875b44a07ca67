/*
 * Shows stores as a list of cards, each with a rounded image and a name, and opens
 * StoreDetailsActivity when the image is tapped. onBindViewHolder reads the store's name, id,
 * image, address and city into final locals. It sets the name, loads the image with a placeholder
 * and plays a scale-in animation. It then attaches a click listener to the image that passes those
 * values as Intent extras.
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
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.StoreModel;
import com.example.stpl.prodeals.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list, so the adapter works on that list
     * object and not on this initial empty one.
     */
    ArrayList<StoreModel> modelArrayList = new ArrayList<>();
    Context c;
    private LayoutInflater layoutInflater;
    ViewHolder myViewHolder;
    String stor_address;
    String stor_city;
    private static final int FADE_DURATION = 500;

    public StoreAdapter(Context context, ArrayList<StoreModel> storeModelArrayList) {
        c = context;
        layoutInflater = LayoutInflater.from(c);
        modelArrayList = storeModelArrayList;
    }

    /**
     * getItemViewType is not overridden here, so all rows share one view type and any recycled
     * holder can be rebound to any position.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.store_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        myViewHolder = holder;
        final StoreModel store_model = modelArrayList.get(position);
        final String name = store_model.getName();
        final String id = store_model.getId();
        final String img = store_model.getImage();
        // These locals shadow the fields stor_address and stor_city; the listener captures the
        // locals, and the fields are not assigned.
        final String stor_address=store_model.getStr_address();
        final String stor_city=store_model.getStr_city();
        holder.name.setText(store_model.getName());
        // appbg stays on the image until Picasso finishes loading the URL.
        Picasso.with(c)
                .load(img)
                .placeholder(R.drawable.appbg)
                .into(holder.image);
        Log.d("sizelistsize", " " + modelArrayList.size());
        setScaleAnimation(holder.itemView);

        // Only the image reacts to taps, and the name text has no listener; each bind replaces the
        // previous listener, so a tap opens the store currently bound.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c, StoreDetailsActivity.class);
                intent.putExtra("storeimage", img);
                intent.putExtra("storename", name);
                intent.putExtra("storeid", id);
                intent.putExtra("storeadd", stor_address);
                intent.putExtra("storecity", stor_city);
                Log.d("amsass", img + " " + name + " " + id);
                // The enter animation for the detail screen comes first and the exit animation for
                // this screen second.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(c, R.anim.animation,R.anim.animation2).toBundle();
                c.startActivity(intent, bndlanimation);
            }
        });
    }

    private void setScaleAnimation(View view) {
        // Grows the card from 70% to full size over 500 ms, pivoting on its centre.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Holds the name text and the rounded image, which are looked up once per inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RoundedImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_store_name);
            image = (RoundedImageView) itemView.findViewById(R.id.store_img);

        }
    }
}
