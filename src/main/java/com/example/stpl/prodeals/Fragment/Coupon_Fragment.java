/*
 * Shows a list of coupons that have not yet expired, fetched as a JSON array from the coupon
 * endpoint. onCreateView builds the list and the recycler. The connectivity receiver is registered
 * in onResume and unregistered in onPause, and it is the only code here that starts a Coupon_Async
 * load. The task reads the response on a background thread. On the main thread it turns each
 * unexpired entry into a Coupon_Model, then binds a new adapter over the shared
 * couponModelArrayList. openBottomSheet shows a full-screen filter dialog whose three headers
 * switch which filter panel is visible.
 */
package com.example.stpl.prodeals.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.stpl.prodeals.Adapter.Coupon_Frag_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.example.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon_Fragment extends Fragment{
    ImageView imageView;

    /**
     * Base path for store logos; each coupon's store_image file name is appended to it after
     * spaces are encoded.
     */
    String IMAGE_URL = "https://shop-host.example/upload/store/";
    String COUPON_URL = "https://shop-host.example/api/coupon";
    /**
     * Kept as a field so the apply and reset listeners can dismiss the dialog that openBottomSheet
     * created.
     */
    Dialog mBottomSheetDialog;
    RecyclerView coupon_recycler;
    RecyclerView.Adapter coupon_recycler_adapter;
    RecyclerView.LayoutManager coupon_layout_manager;
    /**
     * Shared by the receiver, which checks whether anything is loaded, and by Coupon_Async, which
     * fills it. It is created in onCreateView, so the receiver must not run before the view
     * exists.
     */
    ArrayList<Coupon_Model> couponModelArrayList;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * cal, df, curentdate and expdate are scratch values that onPostExecute overwrites for every
     * JSON entry; nothing else reads them.
     */
    Calendar cal;
    SimpleDateFormat df;
    Date curentdate;
    Date expdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);

        // A fresh empty list each time the view is rebuilt, so the next connectivity broadcast
        // after a rebuild triggers a new load.
        couponModelArrayList = new ArrayList<>();
        coupon_recycler = (RecyclerView)view.findViewById(R.id.coupon_recycler);
        avLoadingIndicatorView = (AVLoadingIndicatorView)view.findViewById(R.id.aviloading);

        coupon_layout_manager = new LinearLayoutManager(getContext());
        coupon_recycler.setLayoutManager(coupon_layout_manager);
        // Lets the recycler scroll as part of an enclosing scroll container instead of on its own.
        coupon_recycler.setNestedScrollingEnabled(false);

        AnimationUtils.loadAnimation(getContext(),R.anim.uptodown);

        return view;
    }

    //check network Connection
    @Override
    public void onPause() {

        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here means loads are only started while the fragment is resumed.
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        getActivity().registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    // Loads the coupons once the network is available and nothing has been loaded yet
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any connectivity change while offline only shows a toast and does not touch the
            // list.
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Loads only while the list is empty. If every coupon was expired or the parse
                // failed, the list stays empty and each later connectivity change fetches again.
                if(couponModelArrayList.size()==0) {

                    new Coupon_Async().execute();
                }
            }
        }
    };

    /**
     * Builds a new dialog on every call. The category, class and offer headers act as tabs that
     * show exactly one of the three filter panels.
     */
    public void openBottomSheet(View v){

        // Inflate the filter sheet layout
        View view = getLayoutInflater().inflate(R.layout.filter_bottom_dialogue, null);

        TextView tv_category =(TextView)view.findViewById(R.id.tv_category);
        TextView tv_class = (TextView)view.findViewById(R.id.tv_class);
        TextView tv_offer = (TextView)view.findViewById(R.id.tv_offer);

        final RelativeLayout relfiltercat = (RelativeLayout)view.findViewById(R.id.relfiltercat);
        RelativeLayout relfilterclass = (RelativeLayout) view.findViewById(R.id.relfilterclass);
        RelativeLayout relfilteroff = (RelativeLayout) view.findViewById(R.id.relfilteroff);

        TextView tv_apply = (TextView)view.findViewById(R.id.tv_apply);
        TextView tv_reset = (TextView)view.findViewById(R.id.tv_reset);

        // The MaterialDialogSheet style plus MATCH_PARENT in both directions makes the dialog
        // cover the whole window; it can be dismissed with back.
        mBottomSheetDialog = new Dialog (view.getContext(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.show();

        tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Showing one panel and hiding the other two keeps a single filter panel visible
                // at a time.
                relfiltercat.setVisibility(View.VISIBLE);
                relfilterclass.setVisibility(View.GONE);
                relfilteroff.setVisibility(View.GONE);

            }
        });

        tv_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relfilterclass.setVisibility(View.VISIBLE);
                relfiltercat.setVisibility(View.GONE);
                relfilteroff.setVisibility(View.GONE);

            }
        });

        tv_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relfilteroff.setVisibility(View.VISIBLE);
                relfilterclass.setVisibility(View.GONE);
                relfiltercat.setVisibility(View.GONE);

            }
        });

        // Apply and reset currently both just close the dialog; neither changes
        // couponModelArrayList.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBottomSheetDialog.dismiss();
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBottomSheetDialog.dismiss();
            }
        });




    }

    /**
     * Fetches the coupon JSON off the main thread. It then parses, filters and binds it in
     * onPostExecute, which runs on the main thread and so may touch the views and the list.
     */
    class Coupon_Async extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {


            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String couponJsonStr = null;

            try {

                // A plain GET with default settings; the whole body is read before any parsing
                // happens.
                URL url = new URL(COUPON_URL);
                Log.d("coponurlstore",""+url);

                // Open the connection
                urlConnection = (HttpURLConnection) url.openConnection();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }
                reader.close();

                couponJsonStr = buffer.toString();
            } catch (Exception e) {
                // Any failure, such as no connection or getInputStream throwing on an error
                // status, yields null. onPostExecute treats null as "No Internet Connection".
                Log.e("ERROR", e.getMessage(), e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                return null;
            } finally {
                // Runs on both the success and the failure path, so the connection is always
                // released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return couponJsonStr;
        }
        @Override
        protected void onPostExecute(String s) {

            if(s == null)
            {
                if (getContext() != null) Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
                // The indicator set visible here is hidden again below whenever the fragment is
                // still attached, so the toast is the lasting signal.
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }
            else {

                Log.d("cfrag_responce",s);

                try {
                    JSONArray array = new JSONArray(s);
                    // Clears the list before refilling so that a repeated load does not duplicate
                    // coupons.
                    couponModelArrayList.clear();

                    for (int i=0; i<array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        Coupon_Model model = new Coupon_Model();
                        cal = Calendar.getInstance();
                        // Day-only format, so the comparison below ignores the time of day.
                        df = new SimpleDateFormat("yyyy-MM-dd");
                        String formattedDate = df.format(cal.getTime());
                        String exp_date = object.getString("expiry_date");

                        try {
                            // Formatting the current time and parsing it back drops the time of
                            // day, which leaves today at midnight to compare with the expiry day.
                            curentdate = df.parse(formattedDate);
                            // A coupon whose expiry date does not parse is skipped.
                            expdate = df.parse(exp_date);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                            continue;
                        }
                        // Only coupons that have not expired yet are listed
                        if(curentdate.compareTo(expdate)<0) {
                            model.setC_id(object.getString("id"));
                            model.setStore_id(object.getString("store_id"));
                            model.setCoupon_name(object.getString("coupon_name"));
                            model.setCoupon_code(object.getString("coupon_code"));
                            model.setOff_descrip(object.getString("offer_description"));
                            model.setCoup_off_percent(object.getString("c_offer_percent"));
                            model.setStore_name(object.getString("store_name"));
                            String image = object.getString("store_image");
                            // A file name such as "my shop.png" becomes "my%20shop.png", so the
                            // full image URL stays valid.
                            String encoded_image = image.replace(" ", "%20");
                            model.setStore_image(IMAGE_URL + encoded_image);
                            model.setExpiry_date(object.getString("expiry_date"));
                            Log.d("xzxzxzzxz", " " + encoded_image + " " + object.getString("id"));
                            couponModelArrayList.add(model);
                        }
                        Log.d("sizelistcxsa",""+couponModelArrayList.size());
                    }
                } catch (JSONException e) {
                    // getString throws when a key is missing, which ends the whole loop. Coupons
                    // added before the bad entry are kept and still shown.
                    e.printStackTrace();
                }
            }

            // The task can finish after the fragment is detached; returning here avoids using a
            // null context or creating an adapter.
            if (getActivity()==null)
            {
                return;
            }
            else {
                avLoadingIndicatorView.setVisibility(View.GONE);
                // A new adapter over the same list replaces the old one on every completed load.
                coupon_recycler_adapter = new Coupon_Frag_Recycler_Adapter(getContext(), couponModelArrayList);
                coupon_recycler.setAdapter(coupon_recycler_adapter);
            }
        }
    }
}
