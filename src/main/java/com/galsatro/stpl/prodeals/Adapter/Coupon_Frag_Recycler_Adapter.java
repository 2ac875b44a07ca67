/*
 * Shows a list of coupons in a RecyclerView, with one coupon_frag_adapter_layout row per
 * Coupon_Model. onCreateViewHolder inflates a row, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the model at that position, starts the store image
 * load through Picasso, plays a grow-in animation and wires the copy button to put the coupon code
 * on the system clipboard. The adapter keeps the caller's list object itself, and getItemCount
 * reads its size each time RecyclerView asks.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Coupon_Frag_Recycler_Adapter extends RecyclerView.Adapter<Coupon_Frag_Recycler_Adapter.ViewHolder> {

    /**
     * Length in milliseconds of the scale animation that every bound row plays.
     */
    private static final int FADE_DURATION = 500;
    Context c;
    /**
     * Rows are read from this list by position; because it is the caller's list, changes to it
     * reach the screen only after the adapter is notified.
     */
    ArrayList<Coupon_Model> modelArrayList;
    ViewHolder myViewHolder;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private LayoutInflater layoutInflater;

    public Coupon_Frag_Recycler_Adapter(Context context, ArrayList<Coupon_Model> couponModelArrayList) {
        this.c = context;
        this.modelArrayList = couponModelArrayList;
        layoutInflater = LayoutInflater.from(c);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= layoutInflater.inflate(R.layout.coupon_frag_adapter_layout,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Overwritten on every bind, so it only ever points at the most recently bound holder.
        myViewHolder = holder;
        // Final so the click listener below can read this row's model when the tap happens, after
        // binding has returned.
        final Coupon_Model coupon_model = modelArrayList.get(position);
        holder.tv_store_name.setText(coupon_model.getStore_name());
        holder.tv_offer.setText(coupon_model.getCoup_off_percent() + "%");
        holder.tv_coup_name.setText("Coupon: " + coupon_model.getCoupon_name());
        holder.tv_expir_date.setText("Expired on " + coupon_model.getExpiry_date());
        holder.tv_coup_code.setText(coupon_model.getCoupon_code());
        String image=coupon_model.getStore_image();
        // The appbg placeholder shows until Picasso finishes loading the image URL into the
        // rounded view.
        Picasso.with(c)
                .load(image)
                .placeholder(R.drawable.appbg)
                .into(holder.coupon_image);
        Log.d("zxzxe","  "+image+ "   "+modelArrayList.size());
        // Runs on every bind, so a row grows in again each time it scrolls back into view.
        setScaleAnimation(holder.itemView);

        holder.tv_copy_coup_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fetches the clipboard service, copies the code of the model this listener was
                // bound with, and confirms with a short toast.
                myClipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                String text = coupon_model.getCoupon_code();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(c, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setScaleAnimation(View view) {
        // Scales from half size to full on both axes, pivoting on the view's center (0.5 of its
        // own width and height).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(FADE_DURATION);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_store_name, tv_offer, tv_coup_name, tv_expir_date, tv_coup_code, tv_copy_coup_code;
        RoundedImageView coupon_image;

        public ViewHolder(View itemView) {
            super(itemView);
            coupon_image = (RoundedImageView) itemView.findViewById(R.id.coupon_image);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_offer = (TextView) itemView.findViewById(R.id.tv_offer);
            tv_coup_name = (TextView) itemView.findViewById(R.id.tv_coup_name);
            tv_expir_date = (TextView) itemView.findViewById(R.id.tv_expir_date);
            tv_coup_code = (TextView) itemView.findViewById(R.id.tv_coup_code);
            tv_copy_coup_code = (TextView) itemView.findViewById(R.id.tv_copy_coup_code);

        }
    }
}
