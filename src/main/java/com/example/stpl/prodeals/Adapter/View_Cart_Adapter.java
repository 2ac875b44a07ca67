/*
 * Shows the cart's items with image, store and product names, discount, unit price times quantity
 * and a subtotal. Remove and quantity changes are not applied here; they are passed to the
 * Remove_from_Cart_Interface and Update_item_in_Cart callbacks with the row's session id. The
 * quantity text is updated at once and the row's plus and minus buttons are disabled until the row
 * is bound again, when setting the listeners makes them clickable once more.
 */
package com.example.stpl.prodeals.Adapter;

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
import com.example.stpl.prodeals.R;
import com.example.stpl.prodeals.Utility.Remove_from_Cart_Interface;
import com.example.stpl.prodeals.Utility.Update_item_in_Cart;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class View_Cart_Adapter extends RecyclerView.Adapter<View_Cart_Adapter.ViewHolder> {
    Dialog dialog;
    ViewHolder myViewHolder;
    ArrayList<View_Cart_Model> modelArrayList = new ArrayList<>();
    public Context c;
    private LayoutInflater layoutInflater;
    /**
     * Callbacks supplied by the caller; this adapter only calls them and never updates
     * modelArrayList itself.
     */
    Remove_from_Cart_Interface remove_Item;
    Update_item_in_Cart update_item_in_cart;

    public View_Cart_Adapter(Context context, ArrayList<View_Cart_Model> view_cart_models, Remove_from_Cart_Interface remove_from_cart_interface, Update_item_in_Cart update_item_in_cart) {
        c = context;
        layoutInflater = LayoutInflater.from(c);
        modelArrayList = view_cart_models;
        remove_Item = remove_from_cart_interface;
        this.update_item_in_cart = update_item_in_cart;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.view_cart_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        myViewHolder = holder;
        View_Cart_Model view_cart_model = modelArrayList.get(position);
        // Quantity and price must be integer strings, or parseInt throws while binding.
        int qty = Integer.parseInt(view_cart_model.getQty());
        int price = Integer.parseInt(view_cart_model.getPrice());
        // Subtotal is the plain product of the two, e.g. quantity 3 at price 120 gives "Sub Total
        // = ₹ 360"; the discount is not subtracted.
        int subtotal = qty * price;

        if (view_cart_model.getDiscount().equals("0")) {

        } else {

        }

        Picasso.with(c)
                .load(view_cart_model.getProduct_image())
                .into(holder.proimg);

        // The session id identifies the cart line for both remove and update calls, and is final
        // so the listeners below can capture it.
        final String sesson_id = view_cart_model.getSession_id();
        String product_id = view_cart_model.getProduct_id();
        String store_id = view_cart_model.getStore_id();


        holder.tv_pro_name.setText(view_cart_model.getProduct_name());
        holder.tv_store_name.setText(view_cart_model.getStore_name());
        holder.tv_pro_discount.setText("Discount ₹ " + view_cart_model.getDiscount());
        // Shows unit price and quantity as text, e.g. "₹ 120 * 3".
        holder.tv_item_price.setText("₹ " + view_cart_model.getPrice() + " * " + view_cart_model.getQty());
        holder.tv_sub_total.setText("Sub Total = ₹ " + subtotal);
        holder.tv_inc_dec.setText(view_cart_model.getQty());


        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("vsdasfa", "Adapter_Interface" + position);
                // Sends the constant 1 and this line's session id; position is only logged.
                remove_Item.reloadCart(1, sesson_id);

            }
        });

        holder.img_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the quantity from the row's text, so it reflects earlier taps on this row
                // even before the cart reloads.
                int qty_val = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                if (qty_val > 1) {
                    // Both stepper buttons are disabled before the update call so further taps
                    // cannot fire until the row is bound again and setOnClickListener re-enables
                    // them.
                    holder.img_dec.setClickable(false);
                    holder.img_inc.setClickable(false);
                    qty_val--;
                    holder.tv_inc_dec.setText(Integer.toString(qty_val));
                    update_item_in_cart.Update_to_Cart(sesson_id, Integer.toString(qty_val));
                }

            }
        });

        holder.img_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int qty_val = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                // Upper limit is 99: at 98 a tap sends 99, and at 99 only the toast is shown and
                // nothing is sent.
                if (qty_val < 99) {
                    holder.img_dec.setClickable(false);
                    holder.img_inc.setClickable(false);
                    qty_val++;
                    holder.tv_inc_dec.setText(Integer.toString(qty_val));
                    update_item_in_cart.Update_to_Cart(sesson_id, Integer.toString(qty_val));
                    Log.d("ididididid", sesson_id + "  " + Integer.toString(qty_val));
                } else {
                    Toast.makeText(c, "Maximum quantity is 99", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Caches the row's child views; qunatity is declared but not looked up in the constructor
     * below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pro_name, tv_store_name, tv_pro_discount, tv_item_price, tv_inc_dec, qunatity, tv_sub_total;
        ImageView proimg, img_dec, img_inc, img_remove;
        LinearLayout lnyr_remove;

        public ViewHolder(View itemView) {
            super(itemView);
            proimg = (ImageView) itemView.findViewById(R.id.product_image);
            img_dec = (ImageView) itemView.findViewById(R.id.img_dec);
            img_inc = (ImageView) itemView.findViewById(R.id.img_inc);
            img_remove = (ImageView) itemView.findViewById(R.id.img_remove);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_pro_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_inc_dec = (TextView) itemView.findViewById(R.id.tv_inc_dec);
            tv_pro_discount = (TextView) itemView.findViewById(R.id.tv_pro_discount);
            lnyr_remove = (LinearLayout) itemView.findViewById(R.id.lnyr_remove);
            tv_item_price = (TextView) itemView.findViewById(R.id.tv_item_price);
            tv_sub_total = (TextView) itemView.findViewById(R.id.tv_sub_total);

        }
    }

}
