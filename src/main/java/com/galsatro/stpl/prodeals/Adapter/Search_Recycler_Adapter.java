/*
 * Shows search results from Search_Model records. Each row has a rounded store image (with the app
 * background as placeholder until Picasso loads it), the store name, a labelled address and a
 * labelled contact number. Tapping a row's rltv_searc_data area opens StoreDetailsActivity with
 * the id, name, image, address and city as extras and a custom transition. The values for the
 * intent are copied at bind time, so the listener sends the data the row showed when it was last
 * bound. The constructor keeps a reference to the caller's result list.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Search_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Search_Recycler_Adapter extends RecyclerView.Adapter<Search_Recycler_Adapter.ViewHolder>
{
    Context c;
    ViewHolder myViewHolder;
    ArrayList<Search_Model> search_arr_list;
    private LayoutInflater layoutInflater;
    /**
     * Set by each ViewHolder constructor; onBindViewHolder looks it up again from the row it binds.
     */
    RelativeLayout rltv_searc_data;
    private static final int FADE_DURATION = 500;
    public Search_Recycler_Adapter(Context context, ArrayList<Search_Model> search_arr_list)
    {
        c=context;
        this.search_arr_list=search_arr_list;
        layoutInflater=LayoutInflater.from(c);

    }
    @Override
    public Search_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row inflates search_adapter_layout, whatever view type is passed in.
        return new Search_Recycler_Adapter.ViewHolder(layoutInflater.inflate(R.layout.search_adapter_layout,parent,false));
    }
    @Override
    public void onBindViewHolder(Search_Recycler_Adapter.ViewHolder holder, int position)
    {

        myViewHolder=holder;
        // Throws if position is outside the list, so the list must not shrink without a matching
        // notify call.
        Search_Model search_model=search_arr_list.get(position);
        String image=search_model.getStore_image();
        Picasso.with(c).load(image).placeholder(R.drawable.appbg).into(holder.stor_image);
        holder.tv_store_name.setText(search_model.getStore_name());

        // String concatenation turns a null field into text, so a missing address shows as
        // "Address : null".
        holder.tv_stor_addrss.setText("Address : "+search_model.getStore_address());
        holder.tv_contact.setText("Contact No : "+ search_model.getPerson_number());
        setScaleAnimation(holder.itemView);
        // Copied into final locals because the anonymous listener can only capture effectively
        // final values. Each bind makes a fresh set.
        final  String id=search_model.getId();
        final   String storname=search_model.getStore_name();
        final   String address=search_model.getStore_address();
        final String Str_city=search_model.getStore_city();
        final String store_images=search_model.getStore_image();
        // Looked up from this holder's own row, so the listener sends this row's store.
        rltv_searc_data=(RelativeLayout)holder.itemView.findViewById(R.id.rltv_searc_data);
        // setOnClickListener replaces any earlier listener, so only the latest bind's values are
        // sent.
        rltv_searc_data.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(c,StoreDetailsActivity.class);
                intent.putExtra("storename",storname);
                intent.putExtra("storeimage", store_images);
                intent.putExtra("storeid",id);
                intent.putExtra("storeadd",address);
                intent.putExtra("storecity",Str_city);
                // R.anim.animation is used for the opening screen and R.anim.animation2 for the
                // screen being left.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(c, R.anim.animation,R.anim.animation2).toBundle();
                c.startActivity(intent,bndlanimation);
            }
        });
    }
    private void setScaleAnimation(View view) {
        // Grows the row from half size to full size about its centre over FADE_DURATION
        // milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
    @Override
    public int getItemCount()
    {
        return search_arr_list.size();
    }
    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Looks up the image and the three text views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        RoundedImageView stor_image;
        TextView tv_store_name;
        TextView tv_stor_addrss;
        TextView tv_contact;
        public ViewHolder(View itemView)
        {
            super(itemView);
            stor_image=(RoundedImageView)itemView.findViewById(R.id.stor_image);
            tv_store_name=(TextView)itemView.findViewById(R.id.tv_store_name);
            tv_stor_addrss=(TextView)itemView.findViewById(R.id.tv_stor_addrss);
            tv_contact=(TextView)itemView.findViewById(R.id.tv_contact);
            rltv_searc_data=(RelativeLayout)itemView.findViewById(R.id.rltv_searc_data);


        }
    }
}
