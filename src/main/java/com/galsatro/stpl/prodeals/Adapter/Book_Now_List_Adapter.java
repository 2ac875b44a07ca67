/*
 * Shows one RecyclerView row per cart entry, filling it from a View_Cart_Model with the product
 * image, product and store names, discount, unit price times quantity and a computed subtotal. The
 * constructor keeps the list and builds an inflater from the given context. onCreateViewHolder
 * inflates the row layout, and ViewHolder looks its views up once. onBindViewHolder then copies
 * one model's values into those views.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.galsatro.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Book_Now_List_Adapter extends RecyclerView.Adapter<Book_Now_List_Adapter.ViewHolder> {


    /**
     * The constructor replaces this empty list with the caller's list by reference, so
     * getItemCount follows the size of the caller's list.
     */
    ArrayList<View_Cart_Model> modelArrayList = new ArrayList<>();
    public Context c;
    ViewHolder myViewHolder;
    private LayoutInflater layoutInflater;


    public Book_Now_List_Adapter(Context c, ArrayList<View_Cart_Model> modelArrayList) {
        this.c = c;
        layoutInflater = LayoutInflater.from(this.c);
        this.modelArrayList = modelArrayList;
    }


    @Override
    public Book_Now_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.book_nowcart_adapter_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(final Book_Now_List_Adapter.ViewHolder holder, int position) {

        myViewHolder = holder;

        final View_Cart_Model model = modelArrayList.get(position);

        // Quantity and price arrive as strings and must hold whole numbers, since Integer.parseInt
        // throws NumberFormatException otherwise; for example qty "2" and price "150" give a
        // subtotal of 300.
        int qty = Integer.parseInt(model.getQty());
        int price = Integer.parseInt(model.getPrice());
        int subtotal = qty * price;
        if (!model.getDiscount().equals("0")) {

        } else {
        }

        Picasso.with(c).load(model.getProduct_image()).into(holder.proimg);
        final String sess_id = model.getSession_id();
        Log.d("proname",model.getProduct_name());
        final String proId = model.getProduct_id();

        final String storeid = model.getStore_id();


        holder.tv_pro_name.setText(model.getProduct_name());
        holder.tv_store_name.setText(model.getStore_name());
        holder.tv_pro_discount.setText("Discount ₹ " + model.getDiscount());
        // Shows the factors rather than their result, for example "₹ 150 * 2"; the subtotal line
        // below shows the product.
        holder.tv_item_price.setText("₹ " + model.getPrice()+" * "+model.getQty());

        holder.tv_sub_total.setText("Sub Total = ₹ " + subtotal);


    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_store_name, tv_pro_name, tv_pro_discount, tv_item_price,tv_sub_total;
        TextView tv_inc_dec;
        ImageView proimg;


        public ViewHolder(View itemView) {
            super(itemView);
            proimg = (ImageView) itemView.findViewById(R.id.product_image);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_pro_discount = (TextView) itemView.findViewById(R.id.tv_pro_discount);
            tv_item_price = (TextView) itemView.findViewById(R.id.tv_item_price);
            tv_sub_total=(TextView)itemView.findViewById(R.id.tv_sub_total);

        }
    }
}
