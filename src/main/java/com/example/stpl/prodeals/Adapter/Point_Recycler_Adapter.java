/*
 * Shows a points history as cards, one per Point_Model entry, with each card marked as a credit or
 * a debit. onBindViewHolder parses the entry's debit amount to choose the case. It then fills in
 * the date and points text and switches the arrows, labels and top colour to match. Finally it
 * paints the card's rounded background in a random opaque colour and plays a scale-in animation.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.stpl.prodeals.Model.Point_Model;
import com.example.stpl.prodeals.R;

import java.util.ArrayList;
import java.util.Random;

public class Point_Recycler_Adapter extends RecyclerView.Adapter<Point_Recycler_Adapter.ViewHolder> {
    ArrayList<Point_Model> point_array_list;
    Context c;
    private LayoutInflater layoutInflater;
    ViewHolder myViewHolder;
    String p_date;
    /**
     * Holds the debit of the row most recently bound; it is overwritten on every bind and read
     * only inside onBindViewHolder.
     */
    int dbt_point;
    private static final int FADE_DURATION = 500;


    public Point_Recycler_Adapter(Context context, ArrayList<Point_Model> point_array_list)
    {
        c=context;
        layoutInflater=LayoutInflater.from(c);
        this.point_array_list=point_array_list;
        // Reads the list size during construction, so a null list fails here rather than at the
        // first layout.
        Log.d("list_size","" +point_array_list.size());

    }
    /**
     * One view type per position, so holders are only recycled for the same position; the layout
     * inflated is the same for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.point_history_layoutt,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        myViewHolder=holder;
        Point_Model point_model=point_array_list.get(position);
        // Integer.parseInt needs a plain decimal integer string; a value such as "5.0" or "abc"
        // throws NumberFormatException during the bind.
        dbt_point=Integer.parseInt(point_model.getPo_debit());

        holder.tv_tra_date.setText("Date : "+point_model.getPo_date());
        // A debit of 0 marks the row as a credit: debit "0" with credit "50" shows "Points : 50",
        // the credit arrow and label, a green top and "C", while debit "20" shows "Points : 20",
        // the debit arrow and label, the list background colour and "D". Each branch sets every
        // toggled view, so nothing carries over from an earlier bind.
        if(dbt_point==0)
        {
            holder.tv_point_his.setText("Points : "+point_model.getPo_credit());
        holder.tv_credited.setVisibility(View.VISIBLE);
        holder.img_arr_crdt.setVisibility(View.VISIBLE);
        holder.tv_debited.setVisibility(View.GONE);
        holder.img_arr_dbtd.setVisibility(View.GONE);
        holder.rltv_top.setBackgroundResource(R.color.color_green);
        holder.tv_c_d.setText("C");
        }
        else{
            holder.tv_point_his.setText("Points : "+point_model.getPo_debit());
            holder.tv_credited.setVisibility(View.GONE);
            holder.img_arr_crdt.setVisibility(View.GONE);
            holder.tv_debited.setVisibility(View.VISIBLE);
            holder.img_arr_dbtd.setVisibility(View.VISIBLE);
            holder.rltv_top.setBackgroundResource(R.color.colorlist_bg);
            holder.tv_c_d.setText("D");

        }

        // A new Random on each bind picks each RGB channel from 0 to 255 with alpha fixed at 255,
        // so a card gets a new colour every time it is bound, including when it scrolls back.
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        // Resetting the background first gives the card a fresh round_corner drawable before it is
        // recoloured.
        holder.rltv_pro_deals.setBackgroundResource(R.drawable.round_corner);
        // mutate() gives this view its own drawable state, so setColor does not recolour other
        // views that use round_corner; the cast requires round_corner to inflate as a
        // GradientDrawable (a shape), or it throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable)  holder.rltv_pro_deals.getBackground().mutate();
        drawable.setColor(color);
        setScaleAnimation(holder.itemView);

    }
    /**
     * Grows the card from 50% to 100% in both directions over 500 ms, centred on itself.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return point_array_list.size();
    }

    /**
     * Caches the card's views once per inflation for use by onBindViewHolder.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_debited,tv_credited;

        TextView tv_tra_date,tv_point_his,tv_c_d;
        ImageView img_arr_crdt,img_arr_dbtd;
        RelativeLayout rltv_pro_deals,rltv_top;
        public ViewHolder(View itemView) {
            super(itemView);
            rltv_top= (RelativeLayout)itemView.findViewById(R.id.rltv_top);

            rltv_pro_deals= (RelativeLayout)itemView.findViewById(R.id.rltv_pro_deal);

            tv_c_d=(TextView)itemView.findViewById(R.id.tv_c_d);

            img_arr_crdt=(ImageView)itemView.findViewById(R.id.img_arr_crdt);

            img_arr_dbtd=(ImageView)itemView.findViewById(R.id.img_arr_dbtd);

            tv_tra_date=(TextView)itemView.findViewById(R.id.tv_tra_date);

            tv_point_his=(TextView)itemView.findViewById(R.id.tv_point_his);

            tv_credited=(TextView)itemView.findViewById(R.id.tv_credited);

            tv_debited=(TextView)itemView.findViewById(R.id.tv_debited);

        }
    }
}
