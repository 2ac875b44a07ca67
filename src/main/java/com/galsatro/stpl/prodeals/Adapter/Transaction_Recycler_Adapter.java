/*
 * Binds Transaction_Model records to trans_history_layoutt rows that show the transaction id,
 * mode, amount, status and date. Each row also shows the first letter of the mode and has a layout
 * whose rounded background is tinted with a random opaque color. It plays a scale-in animation on
 * every bind.
 */
package com.galsatro.stpl.prodeals.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Model.Transaction_Model;
import com.galsatro.stpl.prodeals.R;

import java.util.ArrayList;
import java.util.Random;

public class Transaction_Recycler_Adapter extends RecyclerView.Adapter<Transaction_Recycler_Adapter.ViewHolder> {
    ArrayList<Transaction_Model> trans_array_list;

    Context c;
    private LayoutInflater layoutInflater;
    Transaction_Recycler_Adapter.ViewHolder myViewHolder;
    private static final int FADE_DURATION = 500; //FADE_DURATION in milliseconds



    String trans_mode;
/**
 * trans_mode and first_letter are scratch fields overwritten on every bind, so they hold only the
 * most recently bound row's values.
 */
char first_letter;

    public Transaction_Recycler_Adapter(Context context,ArrayList<Transaction_Model> trans_array_list) {
        this.c = context;
        layoutInflater = LayoutInflater.from(c);
        this.trans_array_list = trans_array_list;
        Log.d("list_size", "" + trans_array_list.size());
    }

    @Override
    public Transaction_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.trans_history_layoutt, parent, false));
    }

    @Override
    public void onBindViewHolder(Transaction_Recycler_Adapter.ViewHolder holder, final int position) {
        myViewHolder = holder;
        final Transaction_Model transaction_model = trans_array_list.get(position);
        trans_mode = transaction_model.getMode();

        // charAt(0) throws StringIndexOutOfBoundsException for an empty mode, so every record
        // needs a non-empty mode; for example "Credit" gives the letter 'C'.
        first_letter = trans_mode.charAt(0);
        Log.d("fistchar",""+first_letter);


        holder.tv_trans_id.setText("Transaction Id : " + transaction_model.getTxn_id());
        holder.tv_mode.setText("Mode : " + transaction_model.getMode());
        holder.tv_tra_amt.setText("Amount: " + transaction_model.getAmount());
        holder.tv_trans_stats.setText(transaction_model.getStatus());
        holder.tv_trans_date.setText("Date: " + transaction_model.getCredit_date());
        holder.tv_c_d.setText(""+first_letter);


        // A new color is drawn on each bind, so the same row can get a different color each time
        // it is rebound. Alpha is fixed at 255 and each channel is picked from 0 to 255.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        // mutate() gives this row's drawable its own state, so the color change affects only
        // this row; the cast requires round_corner to be a shape drawable.
        holder.rltv_pro_deals.setBackgroundResource(R.drawable.round_corner);
        GradientDrawable gradientDrawable = (GradientDrawable) holder.rltv_pro_deals.getBackground().mutate();
        gradientDrawable.setColor(color);

        setScaleAnimation(holder.itemView);
        setScaleAnimation(holder.itemView);



    }
    private void setScaleAnimation(View view) {
        // Scales each row from half size to full size around its center over FADE_DURATION
        // milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }


    @Override
    public int getItemCount() {
        return trans_array_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means a holder is only recycled back into the same
        // position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_trans_id,tv_mode,tv_tra_amt,tv_trans_date,tv_trans_stats,tv_c_d;
        RelativeLayout rltv_pro_deals;

        public ViewHolder(View itemView) {
            super(itemView);

            rltv_pro_deals = (RelativeLayout)itemView.findViewById(R.id.rltv_pro_deal);
            tv_c_d = (TextView)itemView.findViewById(R.id.tv_c_d);
            tv_trans_date = (TextView)itemView.findViewById(R.id.tv_trans_date);
            tv_trans_stats = (TextView)itemView.findViewById(R.id.tv_trans_stats);
            tv_trans_id = (TextView)itemView.findViewById(R.id.tv_trans_id);
            tv_tra_amt = (TextView)itemView.findViewById(R.id.tv_tra_amt);
            tv_mode = (TextView)itemView.findViewById(R.id.tv_mode);

        }
    }
}
