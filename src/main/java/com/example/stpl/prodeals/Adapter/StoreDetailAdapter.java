/*
 * Binds a list of store products to rows that show name, description, image and a discounted
 * price, with a quantity stepper, an add-to-cart button and a "view more" link. Each bind reads
 * one StoreDetailModel and computes the payable price from the product offer, or from the store
 * offer when the product offer is "0". It then wires click listeners that capture that row's
 * values. Add to cart passes the store id, the shown quantity text and the product id to the
 * Add_item_in_Cart callback given to the constructor. View more builds a dialog through
 * show_detail_dialog, whose text view fields are adapter-wide state that the click handler fills
 * straight afterwards.
 */
package com.example.stpl.prodeals.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Model.StoreDetailModel;
import com.example.stpl.prodeals.R;
import com.example.stpl.prodeals.Utility.Add_item_in_Cart;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreDetailAdapter extends RecyclerView.Adapter<StoreDetailAdapter.ViewHolder> {
    /**
     * Holds the most recently built detail dialog; each call to show_detail_dialog replaces it,
     * and the dismiss listener uses this field.
     */
    Dialog dialog;
    ViewHolder myViewHolder;
    ArrayList<StoreDetailModel> modelArrayList = new ArrayList<>();
    RelativeLayout dialog_rltv;
    /**
     * Set only by show_detail_dialog, so they are null until a "view more" tap has built a dialog.
     */
    TextView tv_proname, tvtitle, tv_storename;
    public Context c;
    /**
     * One set of quantity fields shared by every row, so they hold whatever value the last tapped
     * row wrote.
     */
    int itm_qty;
    String str_qty, fulldesc;
    private LayoutInflater layoutInflater;

    /**
     * The list is stored as given, not copied, so changes the caller makes to it are seen by
     * getItemCount and onBindViewHolder.
     */
    public StoreDetailAdapter(Context context, ArrayList<StoreDetailModel> storeModelArrayList, Add_item_in_Cart add_item_in_cart) {
        c = context;
        modelArrayList = storeModelArrayList;
        layoutInflater = LayoutInflater.from(c);
        this.add_item_in_cart = add_item_in_cart;
    }

    ScrollView scrollview;
    Add_item_in_Cart add_item_in_cart;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.store_details_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        myViewHolder = holder;
        // Every price and offer string read below must parse as an int, or Integer.parseInt throws
        // NumberFormatException during binding.
        final StoreDetailModel store_model = modelArrayList.get(position);
        fulldesc = store_model.getFulldesc();
        final String stor_offer = store_model.getStore_offer();
        final int int_stor_offr = Integer.parseInt(stor_offer);
        final String img = store_model.getProdimg();
        final String storen = store_model.getStorename();
        final String name = store_model.getProdname();
        final String pro_id = store_model.getProdid();
        final String price = store_model.getProdprice();
        final int pro_price = Integer.parseInt(price);
        final String offer = store_model.getOffer();
        final String store_id = store_model.getStore_id();
        Log.d("storedetilsss", " " + pro_id + " " + name + " " + fulldesc + " " + offer);

        holder.proname.setText(name);
        holder.propfulldesc.setText(fulldesc);
        // A product offer of "0" means the store-wide offer applies and no "% off" badge is shown;
        // any other value overrides the store offer.
        if (offer.equals("0")) {

            // Integer arithmetic truncates the discount: price 250 with a 15% store offer gives
            // 250*15/100 = 37, so 213 is shown.
            int pauable_amt = pro_price - (pro_price * int_stor_offr / 100);
            holder.proprice.setText("₹ " + pauable_amt);
            holder.prooffer.setVisibility(View.GONE);
            // The struck-through original price is written only when the discount changed the
            // amount, e.g. a 0% offer leaves main_proprice untouched.
            if (!(pro_price == pauable_amt)) {
                holder.main_proprice.setText("₹ " + pro_price);
                holder.main_proprice.setPaintFlags(holder.main_proprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

        } else {
            String pro_offer = store_model.getOffer();
            int int_pro_offr = Integer.parseInt(pro_offer);
            // Same formula with the product's own percentage: price 400 at 25% gives 400 - 100 =
            // 300.
            int pauable_amt = pro_price - (pro_price * int_pro_offr / 100);
            holder.proprice.setText("₹ " + pauable_amt);
            holder.prooffer.setVisibility(View.VISIBLE);
            holder.prooffer.setText(offer + "% off");
            if (!(pro_price == pauable_amt)) {
                holder.main_proprice.setText("₹ " + pro_price);
                holder.main_proprice.setPaintFlags(holder.main_proprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

        }


        // Picasso shows the appbg drawable until the image at img has loaded into the rounded
        // image view.
        Picasso.with(c)
                .load(img)
                .placeholder(R.drawable.appbg)
                .into(holder.proimg);
        Log.d("imagesprod", img);
        Log.d("sizelistsize", " " + modelArrayList.size());
        // Runs on every bind, so each row grows back to full size whenever it is bound.
        setScaleAnimation(holder.itemView);

        holder.img_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current quantity is read back from the row's text, so that text must always
                // hold a plain integer.
                itm_qty = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                // Caps the quantity at 10: a tap at 9 shows 10, and a tap at 10 only shows the
                // toast.
                if (itm_qty < 10) {
                    itm_qty++;
                    holder.tv_inc_dec.setText(Integer.toString(itm_qty));
                    str_qty = Integer.toString(itm_qty);
                } else {
                    Toast.makeText(c, "You have reached the maximum quantity.", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.img_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itm_qty = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                // Stops at 1, so the quantity never drops to zero or below.
                if (itm_qty > 1) {
                    itm_qty--;
                    holder.tv_inc_dec.setText(Integer.toString(itm_qty));
                    str_qty = Integer.toString(itm_qty);
                }
            }
        });

        holder.btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the quantity from the row's text, not from str_qty, so the value sent is
                // the one shown in this row.
                str_qty = holder.tv_inc_dec.getText().toString().trim();
                add_item_in_cart.Add_to_Cart(store_id, str_qty, pro_id);
            }
        });

        holder.viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog must be built first, because its text views are looked up inside
                // show_detail_dialog and are null until then.
                show_detail_dialog();
                String dialog_desc = store_model.getFulldesc();
                tv_storename.setText(store_model.getStorename());
                tv_proname.setText(store_model.getProdname());
                tvtitle.setText(dialog_desc);
                str_qty = holder.tv_inc_dec.getText().toString().trim();

            }
        });


    }

    private static final int FADE_DURATION = 500;

    private void setScaleAnimation(View view) {
        // Scales the view from 70% to 100% on both axes about its own centre.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so RecyclerView reuses a holder only for the
        // same position.
        return position;
    }

    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView proname, proprice, prooffer, propfulldesc, viewmore, tv_inc_dec, main_proprice;
        RoundedImageView proimg;
        Button btn_add_to_cart;
        ImageView img_inc, img_dec;

        public ViewHolder(View itemView) {
            super(itemView);
            proname = (TextView) itemView.findViewById(R.id.proname);
            propfulldesc = (TextView) itemView.findViewById(R.id.propfulldesc);
            viewmore = (TextView) itemView.findViewById(R.id.viewmore);
            // Writes the outer adapter's scrollview field, so it refers to the ScrollView of the
            // most recently created holder.
            scrollview = (ScrollView) itemView.findViewById(R.id.scrollview);
            tv_inc_dec = (TextView) itemView.findViewById(R.id.tv_inc_dec);
            main_proprice = (TextView) itemView.findViewById(R.id.main_proprice);
            proprice = (TextView) itemView.findViewById(R.id.proprice);
            proimg = (RoundedImageView) itemView.findViewById(R.id.proimg);
            img_dec = (ImageView) itemView.findViewById(R.id.img_dec);
            img_inc = (ImageView) itemView.findViewById(R.id.img_inc);
            prooffer = (TextView) itemView.findViewById(R.id.prooffer);
            btn_add_to_cart = (Button) itemView.findViewById(R.id.btn_add_to_cart);
        }
    }

    /**
     * Builds and shows a new centred, translucent dialog on each call and replaces the
     * reference. Tapping the root layout dismisses it.
     */
    public void show_detail_dialog() {
        // The translucent no-title theme leaves the underlying screen visible around the dialog
        // content.
        dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.detail_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_FULLSCREEN keeps the status bar visible while the dialog is up.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(wlp);

        // These lookups fill the adapter-wide fields that the "view more" handler writes into
        // right after this method returns.
        dialog_rltv = (RelativeLayout) dialog.findViewById(R.id.dialog_rltv);
        tvtitle = (TextView) dialog.findViewById(R.id.tvtitle);
        tv_proname = (TextView) dialog.findViewById(R.id.tv_proname);
        tv_storename = (TextView) dialog.findViewById(R.id.tv_storename);

        dialog.show();
        // Tapping anywhere on the dialog's root layout closes it, since that layout receives the
        // click.
        dialog_rltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
