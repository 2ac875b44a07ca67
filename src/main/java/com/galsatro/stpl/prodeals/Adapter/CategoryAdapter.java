/*
 * Shows categories as RecyclerView rows with an image and a name; tapping a row opens
 * Category_Grid_ViewActivity with the category id in the "catid" extra. onCreateViewHolder
 * inflates category_layout, and ViewHolder caches its three views. onBindViewHolder loads the
 * image through Picasso with appbg as the placeholder, sets the name and wires the click.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.Category_Grid_ViewActivity;
import com.galsatro.stpl.prodeals.Model.Category_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {


    ArrayList<Category_Model> modelArrayList = new ArrayList<>();

    public Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    private static final int FADE_DURATION = 500; // in milliseconds
    Dialog dialog;
    RelativeLayout dialog_rltv;
    ScrollView scrollview;
    TextView tv_storename, tv_proname,tvtitle;
    String fulldesc;

    /**
     * Context c is used both to build the inflater and to start the activity from a click, so it
     * has to be a context that can launch activities.
     */
    public CategoryAdapter(Context c, ArrayList<Category_Model> modelArrayList) {
        this.c = c;
        this.modelArrayList = modelArrayList;
        layoutInflater = LayoutInflater.from(this.c);
    }


    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.category_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, int position) {

        myViewHolder = holder;

        final Category_Model model = modelArrayList.get(position);

        String img = model.getImage();
        String name = model.getName();
        // Made final so the click listener below can capture it, which lets each row's listener
        // send its own category id.
        final String cat_id = model.getId();


        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.cat_img);

        holder.cat_tv.setText(name);

        Log.d("catdetail", img + " " + name + " " + cat_id);

        holder.rel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built on each click, but the id it sends is the one captured at
                // the last bind of this row.
                c.startActivity(new Intent(c, Category_Grid_ViewActivity.class).putExtra("catid", cat_id));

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
        RelativeLayout rel_item;

        public ViewHolder(View itemView) {
            super(itemView);
            cat_img = (ImageView) itemView.findViewById(R.id.cat_img);
            cat_tv = (TextView) itemView.findViewById(R.id.cat_tv);
            rel_item = (RelativeLayout) itemView.findViewById(R.id.rel_item);

        }
    }
}
