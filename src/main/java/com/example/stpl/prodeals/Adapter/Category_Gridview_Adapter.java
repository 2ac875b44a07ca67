/*
 * Shows the stores of a category as grid tiles and opens StoreDetailsActivity for a store when its
 * tile is tapped. onBindViewHolder reads the image, name, address, city and id from the
 * Categorised_Store_Model at the position. It loads the image with a placeholder, sets the three
 * texts, and attaches a listener that forwards those same five values as extras.
 */
package com.example.stpl.prodeals.Adapter;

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
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Category_Gridview_Adapter extends RecyclerView.Adapter<Category_Gridview_Adapter.ViewHolder> {
    ViewHolder myViewHolder;
    public Context c;
    ArrayList<Categorised_Store_Model> modelArrayList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    Dialog dialog;


    public Category_Gridview_Adapter(Context c, ArrayList<Categorised_Store_Model> categorised_store_modelArrayList) {

        this.c = c;
        this.modelArrayList = categorised_store_modelArrayList;
        layoutInflater = LayoutInflater.from(c);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.category_grid_view_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {

        myViewHolder = holder;
        final Categorised_Store_Model _category_model = modelArrayList.get(pos);
        // These locals are final because the click listener reads them later. They hold the values
        // of this bind, not whatever the list holds at tap time.
        final String img = _category_model.getImage();
        final String name = _category_model.getName();
        final String add = _category_model.getAddress();
        final String city = _category_model.getCity();

        final String store_id = _category_model.getId();
        // The appbg drawable shows until the store image has loaded.
        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.cat_store_img);
        holder.tv_cat_name.setText(name);
        // The address is shown exactly as stored, without the comma spacing the other store list
        // adds.
        holder.tv_cat_add.setText(add);
        holder.tv_cat_city.setText(city);
        Log.d("catdetaildd", img + " " + name + " " + store_id);
        Log.d("lstszsads", "" + modelArrayList.size());

        holder.lynr_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same extra keys as Categary_Store_Recycler_Adapter, but with no custom
                // transition, so StoreDetailsActivity gets the same data from both entry points.
                c.startActivity(new Intent(c, StoreDetailsActivity.class).putExtra("storeid", store_id).putExtra("storeimage", img).putExtra("storename", name).putExtra("storeadd", add).putExtra("storecity", city));
            }
        });

    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    /**
     * Caches the tile's views. The tap target is the LinearLayout that wraps the whole tile.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cat_store_img;
        TextView tv_cat_city, tv_cat_add, tv_cat_name;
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
