/*
 * Binds View_Cart_Model cart entries to view_cart_adapter_layout rows that show the image, product
 * and store name, discount, unit price times quantity, and a subtotal. Each row's actions are
 * keyed by the entry's session id. The remove icon calls Remove_from_Cart_Interface.reloadCart.
 * The quantity stepper calls Update_item_in_Cart.Update_to_Cart with the new quantity. The adapter
 * never edits its own list, so the displayed rows change only when the caller changes the list and
 * notifies the adapter.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.Remove_from_Cart_Interface;
import com.galsatro.stpl.prodeals.Utility.Update_item_in_Cart;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class View_Cart_Adapter extends RecyclerView.Adapter<View_Cart_Adapter.ViewHolder> {



    ArrayList<View_Cart_Model> modelArrayList = new ArrayList<>();

    public Context c;
    private LayoutInflater layoutInflater;


    Dialog dialog;
    Remove_from_Cart_Interface remove_Item;
    View_Cart_Adapter.ViewHolder myViewHolder;


    Update_item_in_Cart update_item_in_cart;

    /**
     * The list is stored by reference, so the caller's later changes show once the adapter is
     * notified.
     */
    public View_Cart_Adapter(Context context,ArrayList<View_Cart_Model> modelArrayList, Remove_from_Cart_Interface remove_from_cart_interface,Update_item_in_Cart update_item_in_cart) {


        this.c = context;
        layoutInflater = LayoutInflater.from(c);
        this.modelArrayList = modelArrayList;
        this.remove_Item = remove_from_cart_interface;
        this.update_item_in_cart = update_item_in_cart;


    }


    @Override
    public View_Cart_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new View_Cart_Adapter.ViewHolder(layoutInflater.inflate(R.layout.view_cart_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final View_Cart_Adapter.ViewHolder holder, final int position) {

        myViewHolder = holder;


        View_Cart_Model view_cart_model = modelArrayList.get(position);


        // Quantity and price arrive as strings; a non-integer value throws NumberFormatException
        // and fails this bind. The subtotal is unit price times quantity with no discount taken
        // off, for example 3 × 120 = 360.
        int qty = Integer.parseInt(view_cart_model.getQty());
        int price = Integer.parseInt(view_cart_model.getPrice());
        int subtotal = qty * price;

        if (!view_cart_model.getDiscount().equals("0")) {

        }

        // No placeholder is set, so a recycled row keeps its previous image until the new one has
        // loaded.
        Picasso.with(c).load(view_cart_model.getProduct_image()).into(holder.proimg);

        // Held as finals so the click listeners below can use them; the session id is what both
        // removal and quantity updates identify the entry by.
        final String sesson_id = view_cart_model.getSession_id();
        final String product_id = view_cart_model.getProduct_id();
        final String product_store_id = view_cart_model.getStore_id();

        holder.tv_pro_name.setText(view_cart_model.getProduct_name());
        holder.tv_store_name.setText(view_cart_model.getStore_name());
        holder.tv_pro_discount.setText("Discount \u20b9 " + view_cart_model.getDiscount());
        holder.tv_item_price.setText("\u20b9 " + view_cart_model.getPrice() + " * " + view_cart_model.getQty());
        holder.tv_sub_total.setText("Sub Total = \u20b9 " + subtotal);
        // The stepper's text starts as the stored quantity, and both stepper listeners read their
        // current value back from this text.
        holder.tv_inc_dec.setText(view_cart_model.getQty());


        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("vsdasfa","Adapter_Interface"+position);


                // Removal goes entirely through the callback with the entry's session id; the
                // row's own views are not changed here.
                remove_Item.reloadCart(1,sesson_id);

            }
        });


        holder.img_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int qty_val = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                // The quantity never goes below 1, so a tap at 1 sends nothing.
                if (qty_val > 1) {
                    // Both buttons are made unclickable before the update is sent, so this row
                    // cannot send another update until it is rebound; the setOnClickListener calls
                    // in onBindViewHolder make the views clickable again.
                    holder.img_dec.setClickable(false);
                    holder.img_inc.setClickable(false);

                    qty_val--;
                    // The displayed value changes right away, before the callback has done
                    // anything with the new quantity.
                    holder.tv_inc_dec.setText(Integer.toString(qty_val));

                    update_item_in_cart.Update_to_Cart(sesson_id,Integer.toString(qty_val));


                } else {


                }


            }
        });


        holder.img_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int qty_val = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                // The upper bound is 99: at 98 a tap sends 99, and at 99 the toast is shown and
                // nothing is sent.
                if (qty_val < 99) {
                    holder.img_dec.setClickable(false);
                    holder.img_inc.setClickable(false);

                    qty_val++;
                    holder.tv_inc_dec.setText(Integer.toString(qty_val));

                    update_item_in_cart.Update_to_Cart(sesson_id,Integer.toString(qty_val));

                    Log.d("ididididid",sesson_id+"  "+Integer.toString(qty_val) );


                } else {
                    Toast.makeText(c, "Maximum quantity is 99", Toast.LENGTH_LONG).show();
                }


            }
        });

    }


    /**
     * With no getItemViewType override all rows share one view type, so holders move between
     * positions and each bind must set every text and listener again.
     */
    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }




    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView proimg, img_dec, img_inc, img_remove;
        TextView qunatity, tv_store_name, tv_pro_name, tv_inc_dec, tv_pro_discount,tv_item_price,tv_sub_total;
        LinearLayout lnyr_remove;

        public ViewHolder(View itemView) {
            super(itemView);


            proimg = (ImageView) itemView.findViewById(R.id.product_image);
            img_inc = (ImageView)itemView.findViewById(R.id.img_inc);
            img_dec = (ImageView)itemView.findViewById(R.id.img_dec);
            img_remove = (ImageView)itemView.findViewById(R.id.img_remove);
            tv_store_name = (TextView)itemView.findViewById(R.id.tv_store_name);
            tv_pro_name = (TextView)itemView.findViewById(R.id.tv_pro_name);
            tv_inc_dec = (TextView)itemView.findViewById(R.id.tv_inc_dec);
            tv_pro_discount = (TextView)itemView.findViewById(R.id.tv_pro_discount);
            lnyr_remove =(LinearLayout)itemView.findViewById(R.id.lnyr_remove);
            tv_item_price = (TextView)itemView.findViewById(R.id.tv_item_price);
            tv_sub_total = (TextView)itemView.findViewById(R.id.tv_sub_total);

        }
    }

}
