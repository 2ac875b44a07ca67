/*
 * Shows past bookings in a RecyclerView, one row per Booking_Model. onCreateViewHolder inflates
 * the booking row layout. onBindViewHolder copies the image, store, product, subtotal, quantity
 * and booking date into the holder, then plays a scale-in animation on the row. getItemViewType
 * returns the position, so each position is its own view type.
 */
package com.example.stpl.prodeals.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Model.Booking_Model;
import com.example.stpl.prodeals.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Booking_Recycler_Adapter extends RecyclerView.Adapter<Booking_Recycler_Adapter.ViewHolder> {

    ViewHolder myViewHolder;
    Context c;
    ArrayList<Booking_Model> booking_arr_list;
    /**
     * Length in milliseconds of the scale animation that starts on every bind.
     */
    private static final int FADE_DURATION = 500;
    private LayoutInflater layoutInflater;

    public Booking_Recycler_Adapter(Context c, ArrayList<Booking_Model> bookingarr) {

        this.c = c;
        booking_arr_list=bookingarr;

        layoutInflater = LayoutInflater.from(c);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.my_booking_adapter_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        myViewHolder = holder;

        final Booking_Model booking_model = booking_arr_list.get(position);

        String storeimagepro = booking_model.getProduct_image();
        // The appbg drawable is shown in the rounded image view while the product image loads.
        Picasso.with(c).load( storeimagepro).placeholder(R.drawable.appbg).into(holder.pro_image);
        holder.tv_store_name.setText(booking_model.getStore_name());

        holder.tv_prod_name.setText(booking_model.getProduct_name());

        holder.tv_amount.setText("Sub Total : "+booking_model.getSub_total());

        holder.tv_qty.setText("Qty : "+booking_model.getQuantity());
        holder.tv_b_date.setText("Booking Date : "+booking_model.getOrder_date());

        // Runs on every bind, so a row animates again each time it scrolls back into view.
        setScaleAnimation(holder.itemView);
    }

    private void setScaleAnimation(View view) {
        // Grows the row from half size to full size on both axes, pivoting on its centre (0.5 of
        // its own width and height).
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }



    @Override
    public int getItemCount() {
        return booking_arr_list.size();
    }


    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for that same position and calls onCreateViewHolder the first time each position is
     * shown.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_store_name, tv_prod_name, tv_amount, tv_qty, tv_b_date;
        RoundedImageView pro_image;

        public ViewHolder(View itemView) {
            super(itemView);
            pro_image = (RoundedImageView) itemView.findViewById(R.id.pro_image);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_prod_name = (TextView) itemView.findViewById(R.id.tv_prod_name);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
            tv_b_date = (TextView) itemView.findViewById(R.id.tv_b_date);

        }
    }
}
