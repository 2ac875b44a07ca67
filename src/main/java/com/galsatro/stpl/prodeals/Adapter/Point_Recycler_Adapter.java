/*
 * Lists point history entries, one Point_Model per row, marking each as a credit or a debit. The
 * debit string is parsed as an integer. Zero means the row shows the credit amount with the credit
 * label, credit arrow, green top band and a "C" tag. Any other value shows the debit amount with
 * the debit views, the list background colour and a "D" tag. Each bind also paints the rounded
 * badge a random opaque colour and plays a grow-in animation.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Model.Point_Model;
import com.galsatro.stpl.prodeals.R;

import java.util.ArrayList;
import java.util.Random;

public class Point_Recycler_Adapter extends RecyclerView.Adapter<Point_Recycler_Adapter.ViewHolder>
{
    Context c;
    ViewHolder myViewHolder;
    ArrayList<Point_Model> point_array_list;
    private LayoutInflater layoutInflater;
    /**
     * Shared by all rows and overwritten on each bind. It only holds the parsed debit of the row
     * being bound.
     */
    int dbt_point;
    String p_date;
    private static final int FADE_DURATION = 500;
    public Point_Recycler_Adapter(Context context, ArrayList<Point_Model>point_array_list)
    {
        c=context;
        layoutInflater=LayoutInflater.from(c);
        this.point_array_list=point_array_list;
        // Logs the list size once at construction. A null list throws here.
        Log.d("list_size",""+point_array_list.size());
    }

    @Override
    public Point_Recycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new Point_Recycler_Adapter.ViewHolder(layoutInflater.inflate(R.layout.point_history_layoutt,parent,false));
    }
    @Override
    public void onBindViewHolder(Point_Recycler_Adapter.ViewHolder holder, int position)
    {
        myViewHolder=holder;
        Point_Model point_model=point_array_list.get(position);

        // Throws NumberFormatException if the debit is not a plain integer, for example "" or
        // "5.0". A value such as "-3" parses and is treated as a debit.
        dbt_point= Integer.parseInt(point_model.getPo_debit());
        holder.tv_tra_date.setText("Date : "+point_model.getPo_date());

        // no debit means the entry is a credit
        if(dbt_point==0)
        {
            // Each toggled view is set explicitly in both branches, so a holder rebound to another
            // entry never shows both labels or both arrows.
            holder.tv_point_his.setText("Points : "+point_model.getPo_credit());
            holder.tv_credited.setVisibility(View.VISIBLE);
            holder.img_arr_crdt.setVisibility(View.VISIBLE);
            holder.tv_debited.setVisibility(View.GONE);
            holder.img_arr_dbtd.setVisibility(View.GONE);
            holder.rltv_top.setBackgroundResource(R.color.color_green);
            holder.tv_c_d.setText("C");
        }
        else
        {
            holder.tv_point_his.setText("Points : "+point_model.getPo_debit());
            holder.tv_credited.setVisibility(View.GONE);
            holder.img_arr_crdt.setVisibility(View.GONE);
            holder.tv_debited.setVisibility(View.VISIBLE);
            holder.img_arr_dbtd.setVisibility(View.VISIBLE);
            holder.rltv_top.setBackgroundResource(R.color.colorlist_bg);
            holder.tv_c_d.setText("D");
        }
        // A new Random and a new colour on every bind. Alpha is 255 and each channel is 0 to 255,
        // so the same entry gets a different colour each time it is bound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        // Resetting the background first gives the view a fresh round_corner drawable before it is
        // recoloured.
        holder.rltv_pro_deals.setBackgroundResource(R.drawable.round_corner);

        // mutate() keeps this drawable's state to itself, so setColor does not recolour other
        // views using the same resource. The cast requires round_corner to be a shape drawable.
        GradientDrawable drawable = (GradientDrawable) holder.rltv_pro_deals.getBackground().mutate();

        drawable.setColor(color);

          setScaleAnimation(holder.itemView);
    }
    private void setScaleAnimation(View view) {
        // Grows the row from half size to full size about its centre over FADE_DURATION
        // milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
    @Override
    public int getItemCount()
    {
        return point_array_list.size();
    }
    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Looks up the point texts, the credit and debit labels and arrows, the C/D tag and both
     * coloured layouts once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView tv_point_his;
        TextView tv_tra_date;
        TextView tv_credited;
        TextView tv_debited;
        TextView tv_c_d;
        ImageView img_arr_crdt,img_arr_dbtd;
        RelativeLayout rltv_pro_deals;
        RelativeLayout rltv_top;

        public ViewHolder(View itemView)
        {
            super(itemView);
            rltv_top=(RelativeLayout)itemView.findViewById(R.id.rltv_top);
            rltv_pro_deals=(RelativeLayout)itemView.findViewById(R.id.rltv_pro_deal);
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
