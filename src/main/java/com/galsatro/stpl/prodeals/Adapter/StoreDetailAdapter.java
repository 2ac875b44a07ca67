/*
 * Binds a list of StoreDetailModel rows to store_details_layout cards that show a product's name,
 * description, image, discounted price and a quantity stepper. onBindViewHolder computes the
 * payable price from either the store-wide offer or the product's own offer. It then wires the
 * stepper, the add-to-cart button and a "view more" link. Adding to cart is handed to the
 * Add_item_in_Cart callback with the store id, the displayed quantity and the product id. The
 * "view more" link calls show_detail_dialog, which builds a dialog and fills the adapter-level
 * text view fields that the link's listener then writes into, so those two steps must stay in that
 * order.
 */
package com.galsatro.stpl.prodeals.Adapter;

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

import com.makeramen.roundedimageview.RoundedImageView;
import com.galsatro.stpl.prodeals.Model.StoreDetailModel;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.Add_item_in_Cart;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreDetailAdapter extends RecyclerView.Adapter<StoreDetailAdapter.ViewHolder> {



    public Context c;
    private LayoutInflater layoutInflater;
    /**
     * Used as the duration of the scale-in animation started by setScaleAnimation.
     */
    private static final int FADE_DURATION = 500; //FADE_DURATION in milliseconds


    ScrollView scrollview;
    RelativeLayout dialog_rltv;
    /**
     * Static, so one dialog reference is shared by every instance of this adapter, and each
     * show_detail_dialog call replaces it with a new dialog.
     */
    static  Dialog dialog;

    ViewHolder myViewHolder;
    /**
     * These point at views inside the most recently built dialog and stay null until
     * show_detail_dialog has run once.
     */
    TextView tv_storename,tv_proname,tvtitle;
 /**
  * str_qty and itm_qty are scratch values shared by all rows, so they hold whatever the last
  * tapped row's button wrote.
  */
 String str_qty,fulldesc;
    int itm_qty;

    ArrayList<StoreDetailModel> modelArrayList = new ArrayList<>();

    Add_item_in_Cart add_item_in_cart;


    /**
     * The context is used for the inflater and later for Picasso, toasts and the dialog; the list
     * reference is kept rather than copied, so the caller's later changes show only after the
     * adapter is notified.
     */
    public StoreDetailAdapter(Context context, ArrayList<StoreDetailModel> storeModelArrayList,Add_item_in_Cart add_item_in_cart) {

        this.c = context;
        this.modelArrayList = storeModelArrayList;
        layoutInflater = LayoutInflater.from(c);
        this.add_item_in_cart = add_item_in_cart;


    }

    @Override
    public StoreDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new StoreDetailAdapter.ViewHolder(layoutInflater.inflate(R.layout.store_details_layout, parent, false));

    }
    @Override
    public void onBindViewHolder(final StoreDetailAdapter.ViewHolder holder, final int position) {
        myViewHolder = holder;

        final StoreDetailModel store_model = modelArrayList.get(position);
        fulldesc  = store_model.getFulldesc();

        String stor_offer  = store_model.getStore_offer();
        // Integer.parseInt throws NumberFormatException if the store offer or price string is not
        // a whole number, so the bind fails on such a row.
        int int_stor_offr = Integer.parseInt(stor_offer);

     final String img = store_model.getProdimg();
        final String store_name  = store_model.getStorename();
        final String name = store_model.getProdname();
        final String pro_id = store_model.getProdid();
        final String price = store_model.getProdprice();
        int  pro_price = Integer.parseInt(price);
        String offer = store_model.getOffer();
        final String  store_id = store_model.getStore_id();






        Log.d("storedetilsss"," "+pro_id+" "+name+" "+fulldesc+" "+offer);
        holder.proname.setText(name);
        holder.propfulldesc.setText(fulldesc);







  // An offer of "0" means the product has no percentage of its own, so the store-wide percentage
  // is applied instead and the "% off" label is hidden.
  if(offer.equals("0")){

      int stor_discount_bale_amt = pro_price*int_stor_offr;
      // Division binds tighter than subtraction, so this is price minus (price*percent)/100 with
      // integer truncation: price 250 and offer 10 give 2500/100 = 25 and a payable 225, while
      // price 99 and offer 15 give 1485/100 = 14 and a payable 85.
      int pauable_amt = pro_price-stor_discount_bale_amt/100;

      holder.proprice.setText("\u20b9 "+pauable_amt);
      holder.prooffer.setVisibility(View.GONE);


      // The original price is shown struck through only when the offer actually lowered it; with a
      // zero store offer the main price view is left as it was.
      if(pro_price!=pauable_amt){
          holder.main_proprice.setText("\u20b9 "+pro_price);
          holder.main_proprice.setPaintFlags(holder.main_proprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      }

  }else{

 String  pro_offer = store_model.getOffer();
      int int_pro_offr = Integer.parseInt(pro_offer);
      int pro_offer_bale_amt = pro_price*int_pro_offr;
      int pauable_amt = pro_price-pro_offer_bale_amt/100;
      holder.proprice.setText("\u20b9 "+pauable_amt);
      holder.prooffer.setVisibility(View.VISIBLE);
      // Shows the product's own percentage, for example "20% off".
      holder.prooffer.setText(offer+"% off");
      if(pro_price!=pauable_amt){
          holder.main_proprice.setText("\u20b9 "+pro_price);
          holder.main_proprice.setPaintFlags(holder.main_proprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      }


  }


        // Picasso loads the image asynchronously and shows appbg until it arrives.
        Picasso.with(c).load(img).placeholder(R.drawable.appbg).into(holder.proimg);

        Log.d("imagesprod",img);
        Log.d("sizelistsize"," "+modelArrayList.size());
        // Every bind replays the scale-in, so rows animate again whenever they are bound.
        setScaleAnimation(holder.itemView);

        holder.img_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current quantity is read back from the displayed text rather than kept per
                // row, so the text view itself is the row's state, and non-numeric text would
                // throw here.
                itm_qty = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                // Caps the quantity at 10: at 9 a tap shows 10, and at 10 a tap shows the toast
                // instead.
                if(itm_qty<10){

                    itm_qty++;
                    holder.tv_inc_dec.setText(Integer.toString(itm_qty));
                    str_qty = Integer.toString(itm_qty);

                }else{
                    Toast.makeText(c,"You have reached the maximum quantity.",Toast.LENGTH_LONG).show();
                }

            }
        });

        holder.img_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itm_qty = Integer.parseInt(holder.tv_inc_dec.getText().toString().trim());
                // The floor is 1, so a tap at 1 changes nothing.
                if(itm_qty>1){

                    itm_qty--;
                    holder.tv_inc_dec.setText(Integer.toString(itm_qty));
                    str_qty = Integer.toString(itm_qty);

                }
            }
        });


        holder.btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever quantity the stepper currently shows, so a row whose stepper was
                // never touched sends the layout's initial text.
                str_qty = holder.tv_inc_dec.getText().toString().trim();
                add_item_in_cart.Add_to_Cart(store_id,str_qty,pro_id);


            }
        });

        holder.viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must run before the setText calls below, because it creates the dialog and
                // assigns tv_storename, tv_proname and tvtitle, which are null before the first
                // call.
                show_detail_dialog();
                String  dialog_desc = store_model.getFulldesc();
                tv_storename.setText(store_model.getStorename());
                tv_proname.setText(store_model.getProdname());
                tvtitle.setText(dialog_desc);
                str_qty = holder.tv_inc_dec.getText().toString().trim();


            }
        });




    }

    private void setScaleAnimation(View view) {
        // Scales the view from 70% to full size around its center.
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
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position and onCreateViewHolder runs once for each new position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        TextView proname,propfulldesc,viewmore,tv_inc_dec, main_proprice, proprice;
        RoundedImageView proimg;
        ImageView img_dec,img_inc;
        TextView prooffer;
Button btn_add_to_cart;

        public ViewHolder(View itemView) {
            super(itemView);

            proname = (TextView)itemView.findViewById(R.id.proname);
            propfulldesc = (TextView)itemView.findViewById(R.id.propfulldesc);
            viewmore = (TextView)itemView.findViewById(R.id.viewmore);
            // scrollview is a field of the adapter, not of the holder, so each newly created
            // holder overwrites it.
            scrollview = (ScrollView)itemView.findViewById(R.id.scrollview);
            tv_inc_dec = (TextView) itemView.findViewById(R.id.tv_inc_dec);
            main_proprice = (TextView)itemView.findViewById(R.id.main_proprice);
            proprice = (TextView)itemView.findViewById(R.id.proprice);
            proimg = (RoundedImageView) itemView.findViewById(R.id.proimg);
            img_dec = (ImageView)itemView.findViewById(R.id.img_dec);
            img_inc = (ImageView)itemView.findViewById(R.id.img_inc);
            prooffer = (TextView)itemView.findViewById(R.id.prooffer);
            btn_add_to_cart = (Button)itemView.findViewById(R.id.btn_add_to_cart);

        }
    }



    public void show_detail_dialog() {
        // Theme_Translucent_NoTitleBar gives a see-through window without a title, and the
        // fullscreen flag cleared below keeps the status bar shown.
        dialog = new Dialog(c,android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.detail_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(wlp);
        dialog_rltv = (RelativeLayout) dialog.findViewById(R.id.dialog_rltv);
        tvtitle = (TextView)dialog.findViewById(R.id.tvtitle);
        tv_proname = (TextView)dialog.findViewById(R.id.tv_proname);
        tv_storename = (TextView)dialog.findViewById(R.id.tv_storename);

        dialog.show();


        // Tapping the dialog's root layout dismisses the dialog.
        dialog_rltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();

            }
        });

    }



}
