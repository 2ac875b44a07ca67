/*
 * Shows a list of coupons, one row per Coupon_Model. It fills each row's text fields and loads the
 * store image with Picasso, showing the appbg placeholder until the image arrives. Each time a row
 * is bound it gets a short grow-in animation. Tapping the row's copy label puts that coupon's code
 * on the system clipboard and confirms with a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.example.stpl.prodeals.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Coupon_Frag_Recycler_Adapter extends RecyclerView.Adapter<Coupon_Frag_Recycler_Adapter.ViewHolder>{

    Context c;
    ArrayList<Coupon_Model> modelArrayList;
    private LayoutInflater layoutInflater;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    ViewHolder myViewHolder;
    /**
     * Time in milliseconds for setScaleAnimation. It controls a scale effect, not a change in
     * opacity.
     */
    private static final int FADE_DURATION = 500;

    public Coupon_Frag_Recycler_Adapter(Context context, ArrayList<Coupon_Model> couponModelArrayList) {
        this.c=context;
        this.modelArrayList=couponModelArrayList;
        this.layoutInflater=LayoutInflater.from(c);
    }

    @Override
    public Coupon_Frag_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout params from the RecyclerView
        // without attaching it, because the RecyclerView adds the row itself.
        ViewHolder viewHolder=new Coupon_Frag_Recycler_Adapter.ViewHolder
                (layoutInflater.inflate(R.layout.coupon_frag_adapter_layout,parent,false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Coupon_Frag_Recycler_Adapter.ViewHolder holder, final int position) {
        myViewHolder=holder;
        // RecyclerView only passes positions below getItemCount, so this get stays inside the
        // list's bounds.
        final Coupon_Model  coupon_model=modelArrayList.get(position);
        holder.tv_store_name.setText(coupon_model.getStore_name());
        // The percentage is shown as stored with a percent sign added, so "20" becomes "20%".
        holder.tv_offer.setText(coupon_model.getCoup_off_percent()+ "%");
        holder.tv_coup_name.setText("Coupon: "+coupon_model.getCoupon_name());
        holder.tv_expir_date.setText("Expired on "+coupon_model.getExpiry_date());
        holder.tv_coup_code.setText(coupon_model.getCoupon_code());

        String images=coupon_model.getStore_image();
        Picasso.with(c).load(images).placeholder(R.drawable.appbg).into(holder.coupon_image);
        Log.d("zxzxe","  "+images + "   "+modelArrayList.size());

        setScaleAnimation(holder.itemView);

        // A new listener replaces the old one on every bind. It holds this row's coupon_model, so
        // a recycled row copies the coupon it currently shows.
        holder.tv_copy_coup_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is looked up on each tap. The clip's label is "text" and
                // its content is the raw coupon code.
                myClipboard = (ClipboardManager)c.getSystemService(Context.CLIPBOARD_SERVICE);
                String text=coupon_model.getCoupon_code();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(c,"Copied to Clipboard",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setScaleAnimation(View view) {

        // The view grows from half size to full size around its own centre. This runs on every
        // bind, so it replays whenever a row scrolls back into view.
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
        // Returning the position gives every row its own view type. RecyclerView pools holders by
        // type, so a holder is only reused at the same position, and each new position inflates a
        // fresh layout.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        RoundedImageView coupon_image;
        TextView tv_store_name,tv_offer,tv_coup_name,tv_expir_date,tv_coup_code,tv_copy_coup_code;

        public ViewHolder(View itemView) {
            super(itemView);

            coupon_image=(RoundedImageView)itemView.findViewById(R.id.coupon_image);
            tv_store_name=(TextView)itemView.findViewById(R.id.tv_store_name);
            tv_offer=(TextView)itemView.findViewById(R.id.tv_offer);
            tv_coup_name=(TextView)itemView.findViewById(R.id.tv_coup_name);
            tv_expir_date=(TextView)itemView.findViewById(R.id.tv_expir_date);
            tv_coup_code=(TextView)itemView.findViewById(R.id.tv_coup_code);
            tv_copy_coup_code=(TextView)itemView.findViewById(R.id.tv_copy_coup_code);
        }
    }
}
