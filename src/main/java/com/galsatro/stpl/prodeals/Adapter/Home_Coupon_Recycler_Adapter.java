/*
 * Shows coupons in a RecyclerView using coupon_adapter_layout rows, one per Coupon_Model.
 * onCreateViewHolder inflates a row, and ViewHolder finds its views once. onBindViewHolder fills
 * the store name, offer percent, coupon name, expiry and code, loads the store image with Picasso,
 * and animates the row in. The copy button puts that row's coupon code on the system clipboard.
 * The list is the caller's object, read by position and sized on demand.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Coupon_Recycler_Adapter extends RecyclerView.Adapter<Home_Coupon_Recycler_Adapter.ViewHolder> {

    /**
     * Duration in milliseconds of the grow-in animation.
     */
    private static final int FADE_DURATION = 500;
    Context c;
    ArrayList<Coupon_Model> modelArrayList;
    ViewHolder myViewHolder;
    RelativeLayout rel_deal;
    RelativeLayout rel_dis;
    private LayoutInflater layoutInflater;
    /**
     * Reassigned on every copy tap, so these fields hold nothing that carries over between taps.
     */
    private ClipboardManager myClipboard;
    private ClipData myClip;
    String c_stor_id;
    String c_stor_name;
    String c_stor_img;

    public Home_Coupon_Recycler_Adapter(Context context, ArrayList<Coupon_Model> couponModelArrayList) {
        this.c = context;
        layoutInflater = LayoutInflater.from(c);
        this.modelArrayList = couponModelArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.coupon_adapter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Overwritten each bind; only the most recent holder stays here.
        myViewHolder = holder;
        // Final so the copy listener reads this row's model when tapped, not the row at the
        // holder's later position.
        final Coupon_Model coupon_model = modelArrayList.get(position);
        holder.tv_store_name.setText(coupon_model.getStore_name());
        // The percent is shown as given, e.g. "20" becomes "20%"; nothing is parsed, so any text
        // is accepted.
        holder.cpn_offer.setText(coupon_model.getCoup_off_percent() + "%");
        holder.tv_coup_name.setText("Coupon: " + coupon_model.getCoupon_name());
        holder.tv_expir_date.setText("Expired on " + coupon_model.getExpiry_date());
        holder.tv_coup_code.setText(coupon_model.getCoupon_code());
        String image=coupon_model.getStore_image();
        // The appbg placeholder stays visible until the image URL has loaded.
        Picasso.with(c)
                .load(image)
                .placeholder(R.drawable.appbg)
                .into(holder.coupon_image);
        Log.d("zxzxe","  "+image+ "   "+modelArrayList.size());
        // Runs on each bind, including rebinds while scrolling, so rows replay the grow-in.
        setScaleAnimation(holder.itemView);

        holder.tv_copy_coup_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks up the clipboard service at tap time and stores the code as a plain-text
                // clip labelled "text".
                myClipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                String text = coupon_model.getCoupon_code();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(c, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setScaleAnimation(View view) {
        // Grows from 50% to full size about the view's center over FADE_DURATION.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(FADE_DURATION);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public int getItemCount() {
        // Reads the current size of the caller's list on every call.
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position serves as the view type, so each position has its own holder pool.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_store_name, cpn_offer, tv_coup_name, tv_expir_date, tv_coup_code, tv_copy_coup_code;
        RoundedImageView coupon_image;
        RelativeLayout rltv_cpn;

        public ViewHolder(View itemView) {
            super(itemView);
            coupon_image = (RoundedImageView) itemView.findViewById(R.id.coupon_image);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            cpn_offer = (TextView) itemView.findViewById(R.id.cpn_offer);
            tv_coup_name = (TextView) itemView.findViewById(R.id.tv_coup_name);
            tv_expir_date = (TextView) itemView.findViewById(R.id.tv_expir_date);
            tv_coup_code = (TextView) itemView.findViewById(R.id.tv_coup_code);
            tv_copy_coup_code = (TextView) itemView.findViewById(R.id.tv_copy_coup_code);
            rltv_cpn = (RelativeLayout) itemView.findViewById(R.id.rltv_cpn);

        }
    }
}
