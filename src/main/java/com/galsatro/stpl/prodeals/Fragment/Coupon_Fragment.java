/*
 * Fetches a JSON array of coupons over HTTP, keeps only those whose expiry date is after today,
 * and shows them in a vertical list. Connectivity broadcasts drive the fetch: onResume registers
 * the receiver and onPause unregisters it. When the network is up and the shared
 * couponModelArrayList is still empty, the receiver starts Coupon_Async. That task reads the body
 * on a worker thread, then parses it and fills the list on the main thread before attaching a new
 * adapter. A separate full-screen filter dialog switches among three panels.
 */
package com.galsatro.stpl.prodeals.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.galsatro.stpl.prodeals.Adapter.Coupon_Frag_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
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

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

public class Coupon_Fragment extends Fragment {

    RecyclerView coupon_recycler;
    RecyclerView.LayoutManager coupon_layout_manager;
    RecyclerView.Adapter coupon_recycler_adapter;

    /**
     * One instance, created in onCreateView, holds the parsed coupons. The receiver treats it
     * being empty as "nothing loaded yet", and the same instance is handed to each new adapter.
     */
    ArrayList<Coupon_Model> couponModelArrayList;

    AVLoadingIndicatorView avLoadingIndicatorView;

    /**
     * The store_image file name from each coupon is appended to this prefix to form the image
     * address.
     */
    String IMAGE_URL = "https://deal-portal.example/upload/store/";
    String COUPON_URL = "https://deal-portal.example/api/coupon";

    /**
     * These are fields, not locals, and onPostExecute overwrites them for every coupon in the
     * response.
     */
    Date curentdate, expdate;
    SimpleDateFormat df;
    Calendar cal;

    public Coupon_Fragment() {
        // Required empty public constructor
    }

    ImageView imageView;
    @Override
    public void onPause() {
        // This undoes the single registration made in onResume, so the receiver only gets
        // broadcasts while the fragment is resumed.
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here runs after onCreateView in the fragment lifecycle, so the list and
        // views the receiver touches already exist.
        registerBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);

        // A fresh empty list is made each time the view is rebuilt, so a new view fetches again on
        // the next connectivity broadcast.
        couponModelArrayList = new ArrayList<>();

        coupon_recycler = view.findViewById(R.id.coupon_recycler);

        avLoadingIndicatorView = view.findViewById(R.id.aviloading);

        coupon_layout_manager = new LinearLayoutManager(getContext());
        coupon_recycler.setLayoutManager(coupon_layout_manager);
        // The RecyclerView does not take part in nested scrolling itself.
        coupon_recycler.setNestedScrollingEnabled(false);

        AnimationUtils.loadAnimation(getContext(), R.anim.uptodown);

        return view;
    }

    // Loads coupons once connectivity is available and nothing has been loaded yet
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The incoming context parameter is replaced by the hosting activity before the check.
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering in onResume usually
            // triggers this check at once.
            if (!(NetworkUtil.isNetworkAvailable(context = getActivity()))) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {

                // Once coupons are loaded, later connectivity changes do not refetch. If a
                // response yields zero unexpired coupons, the list stays empty and the next
                // broadcast fetches again.
                if (couponModelArrayList.size()==0){
                    new Coupon_Async().execute();
                }
            }

        }
    };

    // registering broadcast

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(CONNECTIVITY_ACTION);
        getActivity().registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }


    /**
     * An inner class, so it reads the fragment's URL constants, list and views directly.
     * doInBackground runs on a worker thread and the other callbacks run on the main thread.
     */
    class Coupon_Async extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            avLoadingIndicatorView.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {

            String response = null;

            try {

                URL url = new URL(COUPON_URL);
                Log.d("coponurlstore",url+"");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {

                    // getInputStream throws for an HTTP error status, and the catch below turns
                    // that into a null result. A successful body is read line by line, with each
                    // line rejoined with a newline.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null){

                        stringBuilder.append(line).append("\n");

                    }

                    bufferedReader.close();
                    response = stringBuilder.toString();

                }finally {

                    // This runs in the finally block, so the connection is released whether
                    // reading succeeds or throws.
                    urlConnection.disconnect();

                }


            }catch (Exception e){

                // Any failure, from a bad URL to a read error, gives null. onPostExecute reports
                // null as a missing connection.
                Log.e("ERROR",e.getMessage(),e);
                return null;

            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (response == null){
                // Whether the toast shows depends on the fragment still being attached, since the
                // task can finish after the fragment is detached.
                if (getContext() != null) Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }else {

                Log.d("cfrag_responce", response);

                try {
                    // The body must be a top-level JSON array. A JSONException from any element
                    // ends the loop, and coupons added before that element are kept.
                    JSONArray jsonArray = new JSONArray(response);
                    // Clearing first stops a repeated fetch from appending duplicates to coupons
                    // already held.
                    couponModelArrayList.clear();

                    for (int i = 0; i < jsonArray.length(); i++){

                        JSONObject coupon_object = jsonArray.getJSONObject(i);

                        Coupon_Model coupon_model = new Coupon_Model();

                        cal = Calendar.getInstance();
                        df = new SimpleDateFormat("yyyy-MM-dd");
                        // Formatting today and parsing it back with the same pattern drops the
                        // time of day. curentdate then becomes midnight, which compares on equal
                        // terms with the date-only expiry value.
                        String reportDate = df.format(cal.getTime());
                        String exp_date = coupon_object.getString("expiry_date");
                        try {
                            // A coupon whose expiry date does not parse is skipped.
                            curentdate = df.parse(reportDate);
                            expdate = df.parse(exp_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // Only coupons that have not expired yet are listed
                        if (curentdate.compareTo(expdate) < 0){

                            // getString throws JSONException for a missing key, which ends parsing
                            // of the whole array at this coupon.
                            coupon_model.setC_id(coupon_object.getString("id"));
                            coupon_model.setStore_id(coupon_object.getString("store_id"));
                            coupon_model.setCoupon_name(coupon_object.getString("coupon_name"));
                            coupon_model.setCoupon_code(coupon_object.getString("coupon_code"));
                            coupon_model.setOff_descrip(coupon_object.getString("offer_description"));
                            coupon_model.setCoup_off_percent(coupon_object.getString("c_offer_percent"));
                            coupon_model.setStore_name(coupon_object.getString("store_name"));

                            String IMAGESS = coupon_object.getString("store_image");
                            // Each space becomes %20 so the file name can sit in a URL; for
                            // example, "my store.png" becomes "my%20store.png". No other
                            // characters are escaped.
                            String IMGS2 = IMAGESS.replace(" ","%20");
                            coupon_model.setStore_image(IMAGE_URL+IMGS2);
                            // The expiry is stored as the raw string from the response, not as the
                            // parsed Date.
                            coupon_model.setExpiry_date(coupon_object.getString("expiry_date"));

                            Log.d("xzxzxzzxz"," "+IMGS2+" "+coupon_object.getString("id"));

                            couponModelArrayList.add(coupon_model);
                        }

                        // This runs once per element, whether or not the coupon was added.
                        Log.d("sizelistcxsa",couponModelArrayList.size()+"");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The adapter is attached only while the fragment has an activity. Each completed
            // fetch builds a new adapter over the same list instance.
            if (getActivity()!=null){

               avLoadingIndicatorView.setVisibility(View.GONE);
               coupon_recycler_adapter = new Coupon_Frag_Recycler_Adapter(getContext(),couponModelArrayList);
                coupon_recycler.setAdapter(coupon_recycler_adapter);

            }

        }

    }

    Dialog mBottomSheetDialog;

    /**
     * Each call inflates a new filter layout and builds a new full-screen, cancelable dialog. That
     * dialog replaces the one held in mBottomSheetDialog, so the apply and reset handlers dismiss
     * the most recent dialog.
     */
    public void openBottomSheet(View v) {
        View view = getLayoutInflater().inflate(R.layout.filter_bottom_dialogue, null);

        TextView tv_category,tv_class,tv_offer;

        final RelativeLayout relfiltercat,relfilterclass,relfilteroff;

        tv_category = view.findViewById(R.id.tv_category);
        tv_class = view.findViewById(R.id.tv_class);
        tv_offer = view.findViewById(R.id.tv_offer);

        relfiltercat = view.findViewById(R.id.relfiltercat);
        relfilterclass = view.findViewById(R.id.relfilterclass);
        relfilteroff = view.findViewById(R.id.relfilteroff);


        // The apply and reset buttons each dismiss the sheet.
        TextView tv_apply = view.findViewById(R.id.tv_apply);
        TextView tv_reset = view.findViewById(R.id.tv_reset);

        mBottomSheetDialog = new Dialog (view.getContext(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.show();

        // Each of the three tab handlers shows its own panel and hides the other two, so one panel
        // is visible after any tab click.
        tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
}
