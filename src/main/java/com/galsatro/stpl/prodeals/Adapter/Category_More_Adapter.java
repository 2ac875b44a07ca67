/*
 * Shows an extended list of categories, one row per Category_More_Model with an image and a name.
 * Tapping a row opens Category_Grid_ViewActivity with the row's id as "catid", the same target and
 * extra key that CategoryAdapter uses. The row layout is category_more_layout, and its clickable
 * container is a LinearLayout.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.Category_Grid_ViewActivity;
import com.galsatro.stpl.prodeals.Model.Category_More_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Category_More_Adapter extends RecyclerView.Adapter<Category_More_Adapter.ViewHolder> {


    ArrayList<Category_More_Model> modelArrayList = new ArrayList<>();

    public Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    private static final int FADE_DURATION = 500; // in milliseconds
    Dialog dialog;
    RelativeLayout dialog_rltv;
    ScrollView scrollview;
    TextView tv_storename, tv_proname,tvtitle;
    String fulldesc;

    public Category_More_Adapter(Context c, ArrayList<Category_More_Model> modelArrayList) {
        this.c = c;
        this.modelArrayList = modelArrayList;
        layoutInflater = LayoutInflater.from(this.c);
    }


    @Override
    public Category_More_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.category_more_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(final Category_More_Adapter.ViewHolder holder, int position) {

        myViewHolder = holder;

        final Category_More_Model model = modelArrayList.get(position);

        String img = model.getImage();
        String name = model.getName();
        // Final so the anonymous listener can capture it and send this row's id.
        final String ids = model.getId();


        // appbg fills the ImageView while Picasso loads, replacing any image left over in a reused
        // row.
        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.cat_img);

        holder.cat_tv.setText(name);

        // Unlike CategoryAdapter, this log leaves out the id and prints only the image and name.
        Log.d("catdetail", img + " " + name);

        holder.rel_more_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.startActivity(new Intent(c, Category_Grid_ViewActivity.class).putExtra("catid", ids));

            }
        });

    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cat_tv;
        ImageView cat_img;
        /**
         * Declared as LinearLayout, so R.id.rel_more_item in category_more_layout must be a
         * LinearLayout, or the cast throws ClassCastException when the holder is built.
         */
        LinearLayout rel_more_item;

        public ViewHolder(View itemView) {
            super(itemView);
            cat_img = (ImageView) itemView.findViewById(R.id.cat_img);
            cat_tv = (TextView) itemView.findViewById(R.id.cat_tv);
            rel_more_item = (LinearLayout) itemView.findViewById(R.id.rel_more_item);

        }
    }
}
