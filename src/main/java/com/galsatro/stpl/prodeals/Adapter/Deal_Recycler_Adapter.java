/*
 * Lists product deals in a RecyclerView, one deal_adapter_layout row per Deal_Model, and opens
 * StoreDetailsActivity when a row is tapped. onBindViewHolder parses the offer percent and the
 * price as integers, shows the original price struck through beside the discounted one, and hides
 * the discount badge when the offer is zero. The row's store fields are copied into final locals
 * so the click listener can send them as Intent extras. Every bind also plays a grow-in animation.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Deal_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Deal_Recycler_Adapter extends RecyclerView.Adapter<Deal_Recycler_Adapter.ViewHolder> {

    private static final int FADE_DURATION = 500;
    Context c;
    ArrayList<Deal_Model> modelArrayList;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    RelativeLayout rel_deal;
    RelativeLayout rel_dis;

    public Deal_Recycler_Adapter(Context context, ArrayList<Deal_Model> storeModelArrayList) {
        this.c = context;
        this.modelArrayList = storeModelArrayList;
        layoutInflater = LayoutInflater.from(c);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.deal_adapter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Overwritten on every bind, so it only holds the latest bound holder.
        myViewHolder = holder;
        Deal_Model deal_model = modelArrayList.get(position);
        holder.tv_pro_name.setText(deal_model.getPro_name());
        String image = deal_model.getPro_image();
        Picasso.with(c).load(image).placeholder(R.drawable.appbg).into(holder.product_image);


        String off = deal_model.getPro_offer();
        // Throws NumberFormatException if the offer is empty or not a whole number; the price
        // parse below behaves the same way.
        int doffer = Integer.parseInt(off);
        Log.d("dffr", " " + doffer + " " + off);
        // Compares the raw string, so only the exact text "0" hides the badge; "00" parses to zero
        // but still shows "00 % OFF".
        if (off.equals("0")) {
            holder.rel_dis.setVisibility(View.GONE);
        } else {
            holder.rel_dis.setVisibility(View.VISIBLE);
            holder.pro_off.setText(deal_model.getPro_offer() + " % OFF");
        }

        int price = Integer.parseInt(deal_model.getPro_price());
        holder.tv_pro_price.setText("₹ " + price);
        // OR-ing in the strike-through flag keeps the view's other paint flags, and it changes
        // nothing when a recycled row already has the flag.
        holder.tv_pro_price.setPaintFlags(holder.tv_pro_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Integer math truncates the discount: a price of 999 with an offer of 15 gives 999*15/100
        // = 149, so 850 is shown. price*offer is formed in int before the division.
        int dis_price = price - (price * doffer / 100);
        holder.tv_pro_mrp.setText("₹ " + dis_price);
        holder.tv_store_name.setText(deal_model.getStore_name());
        final String store_images = deal_model.getStore_image();
        Picasso.with(c).load(store_images).placeholder(R.drawable.appbg).into(holder.store_image);
        setScaleAnimation(holder.itemView);

        // Copied into final locals so the anonymous listener captures this row's values at bind
        // time.
        final String id = deal_model.getStoreid();
        final String storname = deal_model.getStore_name();
        final String address = deal_model.getStore_address();
        final String Str_city = deal_model.getStore_city();

        holder.rel_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys are the names the details screen gets these values under;
                // renaming one here changes what arrives there.
                c.startActivity(new Intent(c, StoreDetailsActivity.class)
                        .putExtra("storename", storname)
                        .putExtra("storeimage", store_images)
                        .putExtra("storeid", id)
                        .putExtra("storeadd", address)
                        .putExtra("storecity", Str_city));

            }
        });
    }

    private void setScaleAnimation(View view) {
        // Starts from 70% size, not the 50% the other lists use, and pivots on the view's center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(FADE_DURATION);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so recycled holders are only
        // reused for the same position.
        return position;
    }


    /**
     * Caches the row's views: rel_deal is the tap target, and rel_dis is the discount badge that
     * binding shows or hides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        RoundedImageView product_image;
        TextView tv_pro_name, pro_off, tv_pro_mrp, tv_pro_price, tv_store_name;
        ImageView store_image;
        RelativeLayout rel_dis, rel_deal;

        public ViewHolder(View itemView) {
            super(itemView);
            store_image = (ImageView) itemView.findViewById(R.id.store_image);
            rel_dis = (RelativeLayout) itemView.findViewById(R.id.rel_dis);
            pro_off = (TextView) itemView.findViewById(R.id.pro_off);
            tv_pro_mrp = (TextView) itemView.findViewById(R.id.tv_pro_mrp);
            tv_pro_price = (TextView) itemView.findViewById(R.id.tv_pro_price);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            product_image = (RoundedImageView) itemView.findViewById(R.id.product_image);
            rel_deal = (RelativeLayout) itemView.findViewById(R.id.rel_deal);

        }
    }
}
