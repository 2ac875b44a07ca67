/*
 * Binds a list of cart entries to RecyclerView rows for a booking summary. The constructor keeps a
 * reference to the caller's list and creates a LayoutInflater. onCreateViewHolder inflates one row
 * layout, and onBindViewHolder fills that row's image and text views from the entry at the given
 * position. Quantity and price arrive as strings and are parsed into an integer subtotal for each
 * row.
 */
package com.example.stpl.prodeals.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.example.stpl.prodeals.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Book_Now_List_Adapter extends RecyclerView.Adapter<Book_Now_List_Adapter.ViewHolder> {
    Book_Now_List_Adapter.ViewHolder myViewHolder;
    public Context c;
    ArrayList<View_Cart_Model> modelArrayList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public Book_Now_List_Adapter(Context c, ArrayList<View_Cart_Model> view_cart_model_arr) {
        this.c = c;
        this.layoutInflater = LayoutInflater.from(this.c);
        this.modelArrayList = view_cart_model_arr;
    }

    @Override
    public Book_Now_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Book_Now_List_Adapter.ViewHolder(layoutInflater.inflate(R.layout.book_nowcart_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Book_Now_List_Adapter.ViewHolder holder, int pos) {
        myViewHolder = holder;
        final View_Cart_Model _cart_view_model = modelArrayList.get(pos);


        // Both strings must hold plain integers, because Integer.parseInt throws
        // NumberFormatException on a blank, decimal or non-numeric value, and that aborts binding
        // of this row. For qty "3" and price "250", p_sub_total is 750. A product above
        // Integer.MAX_VALUE wraps silently.
        int quant = Integer.parseInt(_cart_view_model.getQty());
        int prices = Integer.parseInt(_cart_view_model.getPrice());
        int p_sub_total = quant * prices;

        if(_cart_view_model.getDiscount().equals("0")){

        }else{


        }

        // Loads the image URL asynchronously into the holder's ImageView. No placeholder is set,
        // so a recycled row can show its previous image until the load completes.
        Picasso.with(c).load(_cart_view_model.getProduct_image()).into(holder.proimg);
        String session_id = _cart_view_model.getSession_id();
        String product_name = _cart_view_model.getProduct_name();
        Log.d("proname", product_name);


        String product_id = _cart_view_model.getProduct_id();
        String store_id = _cart_view_model.getStore_id();


        holder.tv_pro_name.setText(_cart_view_model.getProduct_name());
        holder.tv_store_name.setText(_cart_view_model.getStore_name());
        // The discount is shown as the model returns it, after the rupee sign. The subtotal below
        // does not use it, so the subtotal is price times quantity before any discount.
        holder.tv_pro_discount.setText("Discount \u20B9 " + _cart_view_model.getDiscount());
        // Uses the raw strings rather than the parsed values, so price "250" and qty "3" display
        // as "₹ 250 * 3".
        holder.tv_item_price.setText("\u20B9 " + _cart_view_model.getPrice() + " * " + _cart_view_model.getQty());
        holder.tv_sub_total.setText("Sub Total = \u20B9 "+ p_sub_total);



    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that later binds do not search the
     * view hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView proimg;
        TextView tv_pro_name, tv_store_name, tv_pro_discount, tv_item_price, tv_sub_total, tv_inc_dec;

        public ViewHolder(View itemView) {
            super(itemView);
            proimg = (ImageView) itemView.findViewById(R.id.product_image);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_pro_discount = (TextView) itemView.findViewById(R.id.tv_pro_discount);
            tv_item_price = (TextView) itemView.findViewById(R.id.tv_item_price);
            tv_sub_total = (TextView) itemView.findViewById(R.id.tv_sub_total);

        }
    }
}
