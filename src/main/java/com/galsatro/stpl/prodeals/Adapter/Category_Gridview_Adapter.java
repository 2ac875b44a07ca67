/*
 * Shows a category's stores in a RecyclerView grid, each cell holding the image, name, address and
 * city from a Categorised_Store_Model. onBindViewHolder fills the cell and sets a click listener
 * that opens StoreDetailsActivity. The listener sends the same storeid, storeimage, storename,
 * storeadd and storecity extras as the store list adapter, so both lists lead to the same details
 * screen.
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
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Model.Categorised_Store_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Category_Gridview_Adapter extends RecyclerView.Adapter<Category_Gridview_Adapter.ViewHolder> {


    ArrayList<Categorised_Store_Model> modelArrayList = new ArrayList<>();

    public Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;
    Dialog dialog;

    public Category_Gridview_Adapter(Context c, ArrayList<Categorised_Store_Model> modelArrayList) {
        this.c = c;
        this.modelArrayList = modelArrayList;
        layoutInflater = LayoutInflater.from(this.c);
    }


    @Override
    public Category_Gridview_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.category_grid_view_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(final Category_Gridview_Adapter.ViewHolder holder, int position) {

        myViewHolder = holder;

        // position indexes modelArrayList directly, so the list must not shrink without notifying
        // the adapter, or get throws IndexOutOfBoundsException.
        final Categorised_Store_Model model = modelArrayList.get(position);

        String img = model.getImage();
        final String name = model.getName();
        final String add = model.getAddress();
        final String city = model.getCity();
        // The listener below captures these locals and passes them as extras, so the details
        // screen receives the values as read at bind time, not re-read on click.
        final String store_id = model.getId();


        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.cat_store_img);

        holder.tv_cat_name.setText(name);

        holder.tv_cat_add.setText(add);

        holder.tv_cat_city.setText(city);

        Log.d("catdetaildd", img + " " + name + " " + store_id);
        // Logs the list size on every bind, so the message repeats once for each cell bound.
        Log.d("lstszsads", modelArrayList.size() + "");

        holder.lynr_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the store list adapter, this starts the activity without a custom
                // transition bundle, and it passes the image URL unchanged.
                c.startActivity(new Intent(c, StoreDetailsActivity.class)
                        .putExtra("storeid", store_id)
                        .putExtra("storeimage", img)
                        .putExtra("storename", name)
                        .putExtra("storeadd", add)
                        .putExtra("storecity", city)
                );

            }
        });


    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cat_name, tv_cat_add, tv_cat_city;
        ImageView cat_store_img;
        LinearLayout lynr_grid;

        public ViewHolder(View itemView) {
            super(itemView);
            cat_store_img = (ImageView) itemView.findViewById(R.id.cat_store_img);
            tv_cat_city = (TextView) itemView.findViewById(R.id.tv_cat_city);
            tv_cat_add = (TextView) itemView.findViewById(R.id.tv_cat_add);
            tv_cat_name = (TextView) itemView.findViewById(R.id.tv_cat_name);
            lynr_grid = (LinearLayout) itemView.findViewById(R.id.lynr_grid);

        }
    }
}
