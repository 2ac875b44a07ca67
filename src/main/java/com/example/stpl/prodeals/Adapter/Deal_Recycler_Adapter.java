/*
 * Shows a list of product deals from Deal_Model entries, with the product and store images loaded
 * through Picasso. It parses the offer and price strings as integers and shows the original price
 * struck through next to the discounted price. The discount badge is hidden when the offer is "0".
 * Tapping a row opens StoreDetailsActivity, passing the store's name, image, id, address and city
 * as intent extras.
 */
package com.example.stpl.prodeals.Adapter;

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

import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Deal_Model;
import com.example.stpl.prodeals.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Deal_Recycler_Adapter extends RecyclerView.Adapter<Deal_Recycler_Adapter.ViewHolder>{

    Context c;
    ArrayList<Deal_Model> modelArrayList;
    private LayoutInflater layoutInflater;
    ViewHolder myViewHolder;
    /**
     * Time in milliseconds for the grow-in animation in setScaleAnimation.
     */
    private static final int FADE_DURATION = 500;

    public Deal_Recycler_Adapter(Context context, ArrayList<Deal_Model> storeModelArrayList) {
        this.c=context;
        this.modelArrayList=storeModelArrayList;
        this.layoutInflater=LayoutInflater.from(c);
    }

    @Override
    public Deal_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder=new Deal_Recycler_Adapter.ViewHolder
                (layoutInflater.inflate(R.layout.deal_adapter_layout,parent,false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Deal_Recycler_Adapter.ViewHolder holder, int position) {
        myViewHolder=holder;
        Deal_Model  deal_model=modelArrayList.get(position);
        holder.tv_pro_name.setText(deal_model.getPro_name());

        String product_image=deal_model.getPro_image();
        Picasso.with(c).load(product_image).placeholder(R.drawable.appbg).into(holder.product_image);

        String off=deal_model.getPro_offer();
        // Integer.parseInt throws NumberFormatException for an empty, null-free non-numeric or
        // decimal string, so the offer must be a plain whole number.
        int doffer=Integer.parseInt(off);

        Log.d("dffr", " " + doffer + " " +off );
        // The check compares the raw string, so only the exact text "0" hides the badge. Any other
        // text, such as "00", shows it.
        if(off.equals("0"))
        {
            holder.rel_dis.setVisibility(View.GONE);
        }
        else
        {
            holder.rel_dis.setVisibility(View.VISIBLE);
            holder.pro_off.setText(deal_model.getPro_offer()+" % OFF");
        }
        String pro_price=deal_model.getPro_price();
        // The price must also be a whole-number string, or parseInt throws while the row is being
        // bound.
        int price=Integer.parseInt(pro_price);

        holder.tv_pro_price.setText("\u20B9 "+price);
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the TextView's other paint flags and draws a line
        // through the original price.
        holder.tv_pro_price.setPaintFlags(holder.tv_pro_price.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

        // The multiplication runs before the division, both in int arithmetic, so the cut is
        // rounded down. For price 999 and offer 15, 999*15 = 14985, 14985/100 = 149, and 999-149 =
        // 850 is shown.
        int dis_price=price-(price*doffer)/100;

        holder.tv_pro_mrp.setText("\u20B9 "+dis_price);

        holder.tv_store_name.setText(deal_model.getStore_name());

        // The store image URL is final so the click listener below can send it as an extra.
        final String store_images=deal_model.getStore_image();
        Picasso.with(c).load(store_images).placeholder(R.drawable.appbg).into(holder.store_image);



        setScaleAnimation(holder.itemView);

        /**#####################################################STORE DETAIL ACTIVITY START########################**/

        final String id=deal_model.getStoreid();
        final String storname=deal_model.getStore_name();
        final String address=deal_model.getStore_address();
        final String Str_city=deal_model.getStore_city();

        // The listener is set again on each bind and holds this row's store values, so a recycled
        // row opens the store it currently shows.
        holder.rel_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The address is passed exactly as the model holds it. StoreDetailsActivity reads
                // these keys: storename, storeimage, storeid, storeadd and storecity.
                c.startActivity(new Intent(c, StoreDetailsActivity.class).
                        putExtra("storename",storname).
                        putExtra("storeimage",store_images).
                        putExtra("storeid",id).
                        putExtra("storeadd",address).
                        putExtra("storecity",Str_city));
            }
        });

        /**#####################################################STORE DETAIL ACTIVITY END########################**/

    }


    private void setScaleAnimation(View view) {

        // The view starts at 70% of its size and grows to full size around its centre, a smaller
        // jump than the 50% start the coupon adapters use.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions and
        // every new position inflates deal_adapter_layout.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView store_image;
        TextView pro_off,tv_pro_mrp,tv_pro_price,tv_store_name,tv_pro_name;
        RoundedImageView product_image;
        RelativeLayout rel_deal,rel_dis;

        public ViewHolder(View itemView) {
            super(itemView);

            store_image=(ImageView)itemView.findViewById(R.id.store_image);
            rel_dis=(RelativeLayout) itemView.findViewById(R.id.rel_dis);
            pro_off=(TextView) itemView.findViewById(R.id.pro_off);
            tv_pro_mrp=(TextView) itemView.findViewById(R.id.tv_pro_mrp);
            tv_pro_price=(TextView) itemView.findViewById(R.id.tv_pro_price);
            tv_store_name=(TextView) itemView.findViewById(R.id.tv_store_name);
            tv_pro_name=(TextView) itemView.findViewById(R.id.tv_pro_name);
            product_image=(RoundedImageView) itemView.findViewById(R.id.product_image);
            rel_deal=(RelativeLayout) itemView.findViewById(R.id.rel_deal);
        }
    }
}
