/*
 * Shows categories as image-and-name tiles in a RecyclerView and opens Category_Grid_ViewActivity
 * for a category when its tile is tapped. Each bind loads the category image with a placeholder
 * and sets the name. It also sets a click listener that carries that category's id under the extra
 * key "catid".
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.stpl.prodeals.Activity.Category_Grid_ViewActivity;
import com.galsatro.stpl.prodeals.Model.Category_Model;
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    ViewHolder myViewHolder;
    public Context c;
    ArrayList<Category_Model> modelArrayList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    Dialog dialog;
    RelativeLayout dialog_rltv;
    ScrollView scrollview;
    TextView tv_proname, tv_storename, tvtitle;
    String fulldesc;
    private static final int FADE_DURATION = 500;


    public CategoryAdapter(Context c, ArrayList<Category_Model> category_modelArrayList) {

        this.c = c;
        this.modelArrayList = category_modelArrayList;
        layoutInflater = LayoutInflater.from(c);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.category_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {

        myViewHolder = holder;
        final Category_Model _category_model = modelArrayList.get(pos);
        String img = _category_model.getImage();
        String name = _category_model.getName();
        // Declared final so the anonymous listener below can capture it. Each bind captures the id
        // of the category at that position.
        final String cat_id = _category_model.getId();
        // The appbg drawable fills the tile while the category image downloads.
        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.cat_img);
        holder.cat_tv.setText(name);
        Log.d("catdetail", img + " " + name + " " + cat_id);

        holder.rel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes only the category id, under "catid". Category_More_Adapter uses the same
                // key to open the same activity.
                c.startActivity(new Intent(c, Category_Grid_ViewActivity.class).putExtra("catid", cat_id));

            }
        });

    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    /**
     * Caches the tile's image, label and clickable container for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cat_img;
        TextView cat_tv;
        RelativeLayout rel_item;


        public ViewHolder(View itemView) {
            super(itemView);
            cat_img = (ImageView) itemView.findViewById(R.id.cat_img);
            cat_tv = (TextView) itemView.findViewById(R.id.cat_tv);
            rel_item = (RelativeLayout) itemView.findViewById(R.id.rel_item);

        }
    }
}
