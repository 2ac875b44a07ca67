/*
 * Shows the extended category list as tiles and opens Category_Grid_ViewActivity for the tapped
 * category. Each bind loads the image with a placeholder, sets the name, and attaches a listener
 * that passes the category id under "catid". This is the same key CategoryAdapter uses, so both
 * lists open the grid in the same way.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.stpl.prodeals.Activity.Category_Grid_ViewActivity;
import com.galsatro.stpl.prodeals.Model.Category_More_Model;
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Category_More_Adapter  extends RecyclerView.Adapter<Category_More_Adapter.ViewHolder> {
    ViewHolder myViewHolder;
    public Context c;
    ArrayList<Category_More_Model> modelArrayList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    Dialog dialog;
    RelativeLayout dialog_rltv;
    ScrollView scrollview;
    TextView tv_proname, tv_storename,tvtitle;
    String fulldesc;
    private static final int FADE_DURATION = 500;


    public Category_More_Adapter(Context c, ArrayList<Category_More_Model> category_modelArrayList) {

        this.c=c;
        this.modelArrayList=category_modelArrayList;
        layoutInflater=LayoutInflater.from(c);

    }

    @Override
    public Category_More_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Category_More_Adapter.ViewHolder(layoutInflater.inflate(R.layout.category_more_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(Category_More_Adapter.ViewHolder holder, int pos) {

        myViewHolder=holder;
        final Category_More_Model _category_model = modelArrayList.get(pos);
        String img=_category_model.getImage();
        String name=_category_model.getName();
        // Final so the click listener can capture the id of the category bound at this position.
        final String ids=_category_model.getId();
        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.cat_img);
        holder.cat_tv.setText(name);
        Log.d("catdetail",img+" "+name);

        holder.rel_more_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is the only extra sent, under "catid".
                c.startActivity(new Intent(c, Category_Grid_ViewActivity.class).putExtra("catid",ids));

            }
        });

    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    /**
     * Holds the tile's image, label and clickable container, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cat_img;
        TextView cat_tv;
        LinearLayout rel_more_item;


        public ViewHolder(View itemView) {
            super(itemView);
            cat_img=(ImageView)itemView.findViewById(R.id.cat_img);
            cat_tv=(TextView)itemView.findViewById(R.id.cat_tv);
            // rel_more_item is cast to LinearLayout, so the view with this id in
            // category_more_layout must be a LinearLayout, or the cast throws ClassCastException.
            rel_more_item=(LinearLayout) itemView.findViewById(R.id.rel_more_item);

        }
    }
}
