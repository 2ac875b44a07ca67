/*
 * Shows stores from StoreModel records. Each row has the store name and a rounded image that
 * Picasso loads over the app background placeholder. Tapping the image, not the whole row, opens
 * StoreDetailsActivity with image, name, id, address and city extras and a custom transition.
 * Unlike the other adapters here, it does not override getItemViewType. All rows therefore share
 * one view type and RecyclerView reuses holders across positions, so the listener set on each bind
 * is what keeps taps matched to the current row.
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
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.StoreModel;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder>
{
    /**
     * The constructor replaces this list with the caller's, and the adapter then reads it by
     * reference.
     */
    ArrayList<StoreModel> modelArrayList=new ArrayList<>();
    Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    String stor_address,stor_city;
    private static final int FADE_DURATION = 500;
    public StoreAdapter(Context context, ArrayList<StoreModel> storeModelArrayList)
    {
        c=context;
        layoutInflater=LayoutInflater.from(c);

        modelArrayList=storeModelArrayList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row inflates store_adapter_layout.
        return new ViewHolder(layoutInflater.inflate(R.layout.store_adapter_layout,parent,false));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {

        myViewHolder=holder;
        StoreModel store_model=modelArrayList.get(position);
        // These locals are effectively final, so the click listener can capture them. stor_address
        // and stor_city shadow the same-named fields, so those fields are not written here.
        String name=store_model.getName();
        String id=store_model.getId();
        String img=store_model.getImage();
        String stor_address=store_model.getStr_address();
        String stor_city=store_model.getStr_city();
        holder.name.setText(store_model.getName());

        // appbg shows until Picasso finishes loading img into the rounded view.
        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.image);

        Log.d("sizelistsize"," "+modelArrayList.size());

        setScaleAnimation(holder.itemView);

        // Only the image takes taps. The listener is replaced on each bind because holders are
        // recycled between stores.
        holder.image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(c,StoreDetailsActivity.class);
                intent.putExtra("storeimage",img);
                intent.putExtra("storename",name);
                intent.putExtra("storeid",id);
                intent.putExtra("storeadd",stor_address);
                intent.putExtra("storecity",stor_city);
                Log.d("amsass",img+" "+name+" "+id);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(c, R.anim.animation,R.anim.animation2).toBundle();
                c.startActivity(intent,bndlanimation);

            }
        });
    }
    private void setScaleAnimation(View view) {
        // Grows the row from 70% to full size about its centre over FADE_DURATION milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
    @Override
    public int getItemCount()
    {
        return modelArrayList.size();
    }

    /**
     * Looks up the name text and the rounded image once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        RoundedImageView image;
        public ViewHolder(View itemView)
        {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.tv_store_name);
            image=(RoundedImageView)itemView.findViewById(R.id.store_img);



        }
    }
}
