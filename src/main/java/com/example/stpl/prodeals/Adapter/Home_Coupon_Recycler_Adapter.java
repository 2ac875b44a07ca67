/*
 * Shows the home screen's coupon list, inflating coupon_adapter_layout for each Coupon_Model. It
 * fills the store name, offer percentage, coupon name, expiry text and code, and loads the store
 * image with Picasso using the appbg placeholder. Each bind replays a grow-in animation. A tap on
 * the copy label puts that row's coupon code on the clipboard and shows a toast.
 */
package com.example.stpl.prodeals.Adapter;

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

import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.example.stpl.prodeals.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Coupon_Recycler_Adapter extends RecyclerView.Adapter<Home_Coupon_Recycler_Adapter.ViewHolder>{

    Context c;
    ArrayList<Coupon_Model> modelArrayList;
    private LayoutInflater layoutInflater;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    ViewHolder myViewHolder;
    String c_stor_name,c_stor_id,c_stor_img;
    RelativeLayout rel_deal,rel_dis;
    /**
     * Time in milliseconds passed to setDuration for the row animation.
     */
    private static final int FADE_DURATION = 500;

    public Home_Coupon_Recycler_Adapter(Context context, ArrayList<Coupon_Model> couponModelArrayList) {
        this.c=context;
        this.layoutInflater=LayoutInflater.from(c);
        this.modelArrayList=couponModelArrayList;
    }

    @Override
    public Home_Coupon_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row takes its layout params from parent but is not attached here, because
        // RecyclerView attaches rows itself.
        ViewHolder viewHolder=new Home_Coupon_Recycler_Adapter.ViewHolder
                (layoutInflater.inflate(R.layout.coupon_adapter_layout,parent,false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Home_Coupon_Recycler_Adapter.ViewHolder holder, int position) {
        myViewHolder=holder;
        // This is final so the click listener below can read the same model when the user taps.
        final Coupon_Model  coupon_model=modelArrayList.get(position);
        holder.tv_store_name.setText(coupon_model.getStore_name());
        // The offer goes in cpn_offer with a percent sign added, so "10" shows as "10%".
        holder.cpn_offer.setText(coupon_model.getCoup_off_percent()+ "%");
        holder.tv_coup_name.setText("Coupon: "+coupon_model.getCoupon_name());
        // The expiry text is the model's value joined to a fixed prefix, with no date parsing or
        // formatting.
        holder.tv_expir_date.setText("Expired on "+coupon_model.getExpiry_date());
        holder.tv_coup_code.setText(coupon_model.getCoupon_code());

        String images=coupon_model.getStore_image();
        Picasso.with(c).load(images).placeholder(R.drawable.appbg).into(holder.coupon_image);
        Log.d("zxzxe","  "+images + "   "+modelArrayList.size());

        setScaleAnimation(holder.itemView);

        // The listener is replaced on every bind and holds this row's model, so copying always
        // uses the coupon currently shown in the row.
        holder.tv_copy_coup_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClipboard = (ClipboardManager)c.getSystemService(Context.CLIPBOARD_SERVICE);
                String text=coupon_model.getCoupon_code();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                // The toast uses the adapter's stored context, not the tapped view's context.
                Toast.makeText(c,"Copied to Clipboard",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setScaleAnimation(View view) {

        // The animation scales from half size to full size about the view's centre, over
        // FADE_DURATION milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a separate view type, so holders are reused only
        // at their own position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        RoundedImageView coupon_image;
        TextView tv_store_name,cpn_offer,tv_coup_name,tv_expir_date,tv_coup_code,tv_copy_coup_code;
        RelativeLayout rltv_cpn;

        public ViewHolder(View itemView) {
            super(itemView);

            coupon_image=(RoundedImageView)itemView.findViewById(R.id.coupon_image);
            tv_store_name=(TextView)itemView.findViewById(R.id.tv_store_name);
            cpn_offer=(TextView)itemView.findViewById(R.id.cpn_offer);
            tv_coup_name=(TextView)itemView.findViewById(R.id.tv_coup_name);
            tv_expir_date=(TextView)itemView.findViewById(R.id.tv_expir_date);
            tv_coup_code=(TextView)itemView.findViewById(R.id.tv_coup_code);
            tv_copy_coup_code=(TextView)itemView.findViewById(R.id.tv_copy_coup_code);
            // rltv_cpn is looked up, but onBindViewHolder does not use it.
            rltv_cpn=(RelativeLayout) itemView.findViewById(R.id.rltv_cpn);
        }
    }
}
