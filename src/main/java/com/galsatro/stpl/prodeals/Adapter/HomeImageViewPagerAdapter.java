/*
 * Feeds a ViewPager from a list of StoreModel. Each page is inflated from home_pager_item, filled
 * with the store's image through Picasso and with its name, then added to the container. The
 * inflated view is itself the page key, which isViewFromObject compares by identity and
 * destroyItem removes.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Model.StoreModel;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages through the stores on the home screen, one image with its store name per page.
 */
public class HomeImageViewPagerAdapter extends PagerAdapter {

    Context c;
    ArrayList<StoreModel> modelArrayList;
    private LayoutInflater layoutInflater;

    public HomeImageViewPagerAdapter(Context context, ArrayList<StoreModel> storeModelArrayList) {
        c = context;
        // The list is kept by reference, not copied, so later changes to it need
        // notifyDataSetChanged on this adapter before they show.
        modelArrayList = storeModelArrayList;
        layoutInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.home_pager_item, container, false);
        ImageView img_pager = (ImageView) itemView.findViewById(R.id.img_pager);
        TextView tv_pager_name = (TextView) itemView.findViewById(R.id.tv_pager_name);

        StoreModel store_model = modelArrayList.get(position);
        // Home_Fragment stores the full image URL in the model.
        Picasso.with(c).load(store_model.getImage()).placeholder(R.drawable.appbg).into(img_pager);
        // The appbg drawable shows while the image loads.
        tv_pager_name.setText(store_model.getName());

        // The page must be added to the container here, because ViewPager leaves adding and
        // removing page views to the adapter.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
