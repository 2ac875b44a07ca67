/*
 * Binds a list of store records into cards inflated from food_store_layout, one card per list
 * entry. RecyclerView calls onCreateViewHolder to inflate a card, and ViewHolder caches the card's
 * child views. onBindViewHolder then copies one record's name, address, offer, image, location and
 * city into those views and plays a scale-in animation. The adapter keeps the caller's list object
 * itself, so getItemCount and each bind read whatever that list holds at the time.
 */
package com.example.stpl.prodeals.Adapter;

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
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Spa_Recycler_Adapter  extends RecyclerView.Adapter<Home_Spa_Recycler_Adapter.ViewHolder> {

    ArrayList<Categary_Store_Detail_Model> modelArrayList;
    Context c;
    private LayoutInflater layoutInflater;
    ViewHolder myViewHolder;
    RelativeLayout rel_deal,rel_dis;
    /**
     * Used as the length of the scale-in animation in milliseconds; only the size changes, no
     * alpha is animated.
     */
    private static final int FADE_DURATION = 500;

    public Home_Spa_Recycler_Adapter(Context context,ArrayList<Categary_Store_Detail_Model> storeModelArrayList)
    {
        c=context;
        modelArrayList=storeModelArrayList;
        layoutInflater=LayoutInflater.from(c);
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * recycled holder for the same position; onCreateViewHolder ignores viewType and inflates the
     * same layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.food_store_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        myViewHolder=holder;
        Categary_Store_Detail_Model categary_store_detail_model =modelArrayList.get(position);
        Log.d("img_url",categary_store_detail_model.getStore_image());
        holder.tv_store_name.setText(categary_store_detail_model.getStore_name());
        // Adds a space after every comma for display, e.g. "Block A,Sector 5" becomes "Block A,
        // Sector 5".
        String address=categary_store_detail_model.getStore_address().replace(",",", ");
        holder.tv_offer.setText(categary_store_detail_model.getStore_offer()+"%");
        // Only the exact string "0" hides the offer badge; "15" keeps it visible and shows "15%".
        // Both branches set the visibility explicitly, so the badge never keeps a state left over
        // from an earlier bind of the same holder.
        if(categary_store_detail_model.getStore_offer().equals("0"))
        {
            holder.rltv_offer.setVisibility(View.GONE);

        }
        else
        {
            holder.rltv_offer.setVisibility(View.VISIBLE);
        }
        holder.tv_store_address.setText(address);
        // Picasso fetches the image URL asynchronously and sets it on the card when it arrives; no
        // placeholder is configured here.
        Picasso.with(c)
                .load(categary_store_detail_model.getStore_image())
                .into(holder.store_image);
        holder.tv_store_loc.setText(categary_store_detail_model.getStore_location());
        holder.tv_store_city.setText(categary_store_detail_model.getStore_city());
        // Runs on every bind, so a card animates again each time it scrolls back into view.
        setScaleAnimation(holder.itemView);
    }
    /**
     * Grows the view from 70% to 100% of its width and height over FADE_DURATION (500 ms),
     * pivoting on its centre because both pivots are 0.5 relative to the view itself.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so entries the caller adds appear once the
        // adapter is notified.
        return modelArrayList.size();
    }

    /**
     * Caches the card's child views once per inflation, so binding does not repeat the
     * findViewById lookups.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_store_name,tv_order_rats,tv_store_rating,tv_store_address,tv_store_loc,tv_offer,tv_store_state,tv_store_city;
        ImageView store_image;
        RelativeLayout rltv_offer;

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
        }
    }
}
