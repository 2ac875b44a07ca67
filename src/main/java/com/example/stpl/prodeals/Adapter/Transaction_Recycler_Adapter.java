/*
 * Shows a list of transaction records, one row each, with id, mode, amount, status and date. Each
 * row also has a circular badge holding the first character of the mode. The badge colour is
 * picked at random on every bind. The row shrinks and grows back into place each time it is bound.
 */
package com.example.stpl.prodeals.Adapter;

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
import com.example.stpl.prodeals.R;

import java.util.ArrayList;
import java.util.Random;

public class Transaction_Recycler_Adapter extends RecyclerView.Adapter<Transaction_Recycler_Adapter.ViewHolder> {

    Context c;
    private LayoutInflater layoutInflater;
    ArrayList<Transaction_Model> trans_array_list;
    ViewHolder myViewHolder;
    /**
     * Adapter-wide scratch fields overwritten on each bind; they carry no value between rows.
     */
    String trans_mode;

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }

    char first_letter;

    public Transaction_Recycler_Adapter(Context context, ArrayList<Transaction_Model> trans_array_list) {
        this.c = context;
        layoutInflater = LayoutInflater.from(c);
        this.trans_array_list = trans_array_list;
        Log.d("list_size", "" + trans_array_list.size());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.trans_history_layoutt, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        myViewHolder = holder;
        Transaction_Model transaction_model = trans_array_list.get(position);
        trans_mode = transaction_model.getMode();
        // Needs a non-empty mode string; charAt(0) throws StringIndexOutOfBoundsException on "".
        first_letter = trans_mode.charAt(0);
        Log.d("fistchar", ""+first_letter);

        holder.tv_trans_id.setText("Transaction Id : " + transaction_model.getTxn_id());
        holder.tv_mode.setText("Mode : "+transaction_model.getMode());
        holder.tv_tra_amt.setText("Amount: "+transaction_model.getAmount());
        holder.tv_trans_stats.setText(transaction_model.getStatus());
        holder.tv_trans_date.setText("Date: " + transaction_model.getCredit_date());


        // Only the single first character is shown in the badge, e.g. a mode of "Credit" shows
        // "C".
        holder.tv_c_d.setText("" + first_letter);

        Random random = new Random();
        // A fully opaque colour with random red, green and blue values from 0 to 255, so the same
        // row may change colour whenever it is rebound.
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        holder.rltv_pro_deals.setBackgroundResource(R.drawable.round_corner);
        // mutate() gives this view its own drawable state, so setColor does not recolour other
        // rows that use round_corner; the cast requires that drawable to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.rltv_pro_deals.getBackground().mutate(); // cast to 'GradientDrawable'
        drawable.setColor(color);

        setScaleAnimation(holder.itemView);
        setScaleAnimation(holder.itemView);

    }

    private static final int FADE_DURATION = 500;

    private void setScaleAnimation(View view) {
        // Scales the view from 50% to 100% on both axes about its own centre over FADE_DURATION
        // milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return trans_array_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_trans_id, tv_trans_stats, tv_trans_date, tv_c_d, tv_tra_amt, tv_mode;
        RelativeLayout rltv_pro_deals;

        public ViewHolder(View itemView) {
            super(itemView);

            rltv_pro_deals = (RelativeLayout) itemView.findViewById(R.id.rltv_pro_deal);
            tv_c_d = (TextView) itemView.findViewById(R.id.tv_c_d);
            tv_trans_date = (TextView) itemView.findViewById(R.id.tv_trans_date);
            tv_trans_stats = (TextView) itemView.findViewById(R.id.tv_trans_stats);
            tv_trans_id = (TextView) itemView.findViewById(R.id.tv_trans_id);
            tv_tra_amt=(TextView)itemView.findViewById(R.id.tv_tra_amt);
            tv_mode=(TextView)itemView.findViewById(R.id.tv_mode);
        }
    }
}
