/*
 * Shows the signed-in user's bookings in a vertical list. onCreate reads the buyer id from the
 * user saved in AppPreferences, sets up the RecyclerView and starts My_Booking_CLS. That task
 * fetches the booking JSON over HTTP off the main thread, turns each array element into a
 * Booking_Model in arrayList, then attaches a Booking_Recycler_Adapter over that list. The adapter
 * is only created once the request has finished, so the list stays empty on screen until then.
 */
package com.example.stpl.prodeals.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.stpl.prodeals.Adapter.Booking_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Booking_Model;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.example.stpl.prodeals.Prefrences.AppPreferences;
import com.example.stpl.prodeals.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Booking_Activity extends Activity {

    ImageView img_back;
    AVLoadingIndicatorView avLoadingIndicatorView;
    ArrayList<Booking_Model> arrayList;
    RecyclerView recycler_my_booking;
    RecyclerView recyclerView;
    Login_Model login_model;
    String status;
    String user_id;
    RecyclerView.LayoutManager booking_layout_mgr;
    RecyclerView.Adapter booking_recycler_adapter;



    /**
     * Both base URLs take a value appended directly: BOOKING_URL already ends in "?", so user id
     * 42 gives ".../get-booking?user_id=42", and PRODUCT_IMAGE ends in "/" so a file name joins it
     * as a path segment.
     */
    String BOOKING_URL="https://store.example/api/get-booking?";
    String PRODUCT_IMAGE="https://store.example/upload/product/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        // From API 21, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS
        // cleared for setStatusBarColor to take effect; older versions keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));}

        img_back=(ImageView)findViewById(R.id.back);
        recycler_my_booking=(RecyclerView)findViewById(R.id.recycler_my_booking);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.aviloading);
        arrayList=new ArrayList<>();

        // user_id must be set before the task starts below, because doInBackground builds the
        // request URL from it.
        login_model=AppPreferences.getSavedUser(My_Booking_Activity.this);
        user_id=login_model.getBuyer_id();

        booking_layout_mgr=new LinearLayoutManager(this);
        recycler_my_booking.setLayoutManager(booking_layout_mgr);

        recycler_my_booking.setNestedScrollingEnabled(false);


        new My_Booking_CLS().execute();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish() so the exit uses these animations instead of the default
        // transition.
        overridePendingTransition(R.anim.animation4,R.anim.animation3);
    }


    class My_Booking_CLS extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Reads the whole body line by line, adding "\n" after each line. Any exception,
            // including the IOException getInputStream throws for an HTTP error status, returns
            // null instead.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String resultJson = "";
            try {
                    URL base = new URL(BOOKING_URL+ "user_id="+user_id);
                    Log.d("booking_url",""+base);
                    urlConnection = (HttpURLConnection) base.openConnection();
             try {
                reader = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
                 resultJson = sb.toString();
            }
             finally{
                 urlConnection.disconnect();
            }
            }
            catch (Exception e) {
                 Log.e("ERROR", e.getMessage(), e);
                 return null;
                  }
                return resultJson;
        }

        @Override
        protected void onPostExecute(String arr) {


            // null comes only from the catch in doInBackground, so every kind of request failure
            // is reported as no connection.
            if(arr==null){
                Toast.makeText(My_Booking_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }

            else {
                Log.d("cfrag_responce", arr);




                try {
                    // Expects a top-level JSON array; an empty or non-array body throws
                    // JSONException, caught below, leaving arrayList empty. A missing key in any
                    // element also throws, ending the loop with the earlier elements kept.
                    JSONArray jsonrspns = new JSONArray(arr.toString());
                    for (int i = 0; i < jsonrspns.length(); i++) {

                        JSONObject first_obj = jsonrspns.getJSONObject(i);
                        Booking_Model booking_model = new Booking_Model();

                        booking_model.setB_id(first_obj.getString("id"));
                        booking_model.setStore_name(first_obj.getString("store_name"));
                        // Spaces in the file name become %20 so the image URL is valid, e.g. "red
                        // shoe.jpg" gives PRODUCT_IMAGE + "red%20shoe.jpg".
                        String image_name = first_obj.getString("product_image").replace(" ", "%20");

                        booking_model.setProduct_image(PRODUCT_IMAGE+image_name);
                        booking_model.setProduct_name(first_obj.getString("product_name"));
                        booking_model.setSub_total(first_obj.getString("sub_total"));
                        booking_model.setQuantity(first_obj.getString("quantity"));
                        booking_model.setOrder_date(first_obj.getString("order_date"));

                        arrayList.add(booking_model);
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(this!=null) {
                    // Runs for every outcome, including failed or unparsable responses, so the
                    // indicator is hidden and the adapter is set, possibly over an empty list.
                    avLoadingIndicatorView.setVisibility(View.GONE);
                   booking_recycler_adapter = new Booking_Recycler_Adapter(My_Booking_Activity.this, arrayList);
                   recycler_my_booking.setAdapter(booking_recycler_adapter);
               }
        }
    }

}
