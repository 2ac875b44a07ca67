/*
 * Lists bookings in a RecyclerView, one row per Booking_Model, with product image, store and
 * product names, subtotal, quantity and order date. onCreateViewHolder inflates the row layout and
 * ViewHolder caches its views. onBindViewHolder fills them from the model at the given position
 * and then plays a scale-in animation on the row. Because this happens on every bind, rows animate
 * again when they are scrolled back into view.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galsatro.stpl.prodeals.Model.Booking_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Booking_Recycler_Adapter extends RecyclerView.Adapter<Booking_Recycler_Adapter.ViewHolder> {


    ArrayList<Booking_Model> booking_arr_list = new ArrayList<>();
    Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;

    /**
     * Used as the duration of the scale animation started in setScaleAnimation.
     */
    private static final int FADE_DURATION = 500; // in milliseconds

    public Booking_Recycler_Adapter(Context c, ArrayList<Booking_Model> booking_arr_list) {
        this.c = c;
        this.booking_arr_list = booking_arr_list;
        layoutInflater = LayoutInflater.from(this.c);
    }


    @Override
    public Booking_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.my_booking_adapter_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(final Booking_Recycler_Adapter.ViewHolder holder, int position) {


        myViewHolder = holder;

        final Booking_Model booking_model = booking_arr_list.get(position);



        String image = booking_model.getProduct_image();

        // Picasso shows appbg as soon as the load starts, so a reused row does not keep the
        // previous booking's picture while the new one is fetched.
        Picasso.with(c).load(image).placeholder(R.drawable.appbg).into(holder.pro_image);



        holder.tv_store_name.setText(booking_model.getStore_name());

        holder.tv_prod_name.setText(booking_model.getProduct_name());

        // Subtotal and quantity are shown as the model supplies them, with no parsing or
        // arithmetic, unlike the cart adapter, which computes its subtotal.
        holder.tv_amount.setText("Sub Total : " + booking_model.getSub_total());

        holder.tv_qty.setText("Qty : " + booking_model.getQuantity());

        holder.tv_b_date.setText("Booking Date : " + booking_model.getOrder_date());


        setScaleAnimation(holder.itemView);

    }

    // scales each bound row in from half size around its centre

    private void setScaleAnimation(View view) {

        // Each call builds a new animation and starts it on the row at once, so binding the same
        // row again restarts it from the small size.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);

    }


    @Override
    public int getItemCount() {
        return booking_arr_list.size();
    }

    /**
     * Giving every position its own view type means RecyclerView hands a recycled holder back only
     * to the same position. onCreateViewHolder ignores viewType, so every type still inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {

        RoundedImageView pro_image;
        TextView tv_store_name,tv_prod_name,tv_amount,tv_qty,tv_b_date;

        public ViewHolder(View itemView)
        {

            super(itemView);

            pro_image =(RoundedImageView)itemView.findViewById(R.id.pro_image);

            tv_store_name =(TextView) itemView.findViewById(R.id.tv_store_name);

            tv_prod_name =(TextView) itemView.findViewById(R.id.tv_prod_name);

            tv_amount =(TextView) itemView.findViewById(R.id.tv_amount);

            tv_qty =(TextView) itemView.findViewById(R.id.tv_qty);

            tv_b_date =(TextView) itemView.findViewById(R.id.tv_b_date);


        }
    }
}
