/*
 * Shows store records as cards. Each row inflates food_store_layout and is filled from one
 * Categary_Store_Detail_Model: name, comma-spaced address, location, city and an offer badge, plus
 * a store picture loaded by Picasso and a short grow-in animation. The constructor keeps a
 * reference to the caller's list, and binding and counting both read that list, so the caller owns
 * it and must call the adapter's notify methods after changing it. Rows have no click handling.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.content.Context;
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

import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Spa_Recycler_Adapter  extends RecyclerView.Adapter<Home_Spa_Recycler_Adapter.ViewHolder>
{
    Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    RelativeLayout rel_dis;
    RelativeLayout rel_deal;
    ArrayList<Categary_Store_Detail_Model> modelArrayList;

    /**
     * Length in milliseconds of the scale animation that each row plays when it is bound.
     */
    private static final int FADE_DURATION = 500;
    public Home_Spa_Recycler_Adapter(Context context, ArrayList<Categary_Store_Detail_Model> storeModelArrayList)
    {
        c=context;
        modelArrayList=storeModelArrayList;

        layoutInflater=LayoutInflater.from(c);
    }

    @Override
    public Home_Spa_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view type is ignored, so every row gets the same layout. With attachToRoot false,
        // the parent supplies layout params while the RecyclerView attaches the row itself.
        return new Home_Spa_Recycler_Adapter.ViewHolder(layoutInflater.inflate(R.layout.food_store_layout,parent,false));
    }
    @Override
    public void onBindViewHolder(Home_Spa_Recycler_Adapter.ViewHolder holder, int position)
    {

        myViewHolder=holder;
        // Throws if position is outside the list, so the list must not shrink without a matching
        // notify call.
        Categary_Store_Detail_Model store_model=modelArrayList.get(position);
        String img_url=store_model.getStore_image();
        Log.d("img_url",img_url);

        String address= store_model.getStore_address();
        holder.tv_store_name.setText(store_model.getStore_name());

        // Adds a space after each comma, so "12,Main Road,North" becomes "12, Main Road, North". A
        // null address throws here.
        address=address.replace(",",", ");

        // The offer string gets a percent sign, so "15" shows as "15%". The badge is hidden only
        // for the exact string "0"; "0.0" or "" still show it. Both branches set visibility, so a
        // rebound holder never keeps the previous state.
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

        // Picasso loads the image asynchronously into the holder's view. No placeholder is set
        // here.
        Picasso.with(c).load(store_model.getStore_image()).into(holder.store_image);
        holder.tv_store_loc.setText(store_model.getStore_location());
        holder.tv_store_city.setText(store_model.getStore_city());

        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
        // Scales the whole row from 70% to full size on both axes about its own centre (pivots 0.5
        // relative to itself). It runs on every bind, so rows brought back into view animate
        // again.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
     * Looks up the row's child views once, when the holder is created, so each bind only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView tv_store_name;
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

        }
    }
}
