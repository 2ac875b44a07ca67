/*
 * Shows the signed-in buyer's bookings in a vertical list. onCreate reads the buyer id from the
 * saved user, sets up the RecyclerView and starts My_Booking_CLS. That task shows the loader and
 * fetches the booking array over HTTP on a background thread. Back on the main thread, it turns
 * each JSON object into a Booking_Model in arrayList and attaches a new Booking_Recycler_Adapter.
 * The list has no adapter until the task finishes, so it stays empty until then; back navigation,
 * from the toolbar image or the system key, finishes with a custom exit animation.
 */
package com.galsatro.stpl.prodeals.Activity;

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

import com.galsatro.stpl.prodeals.Adapter.Booking_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Booking_Model;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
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

    RecyclerView recycler_my_booking;
    RecyclerView.LayoutManager booking_layout_mgr;
    RecyclerView.Adapter booking_recycler_adapter;
    RecyclerView recyclerView;
    Login_Model login_model;
    AVLoadingIndicatorView avLoadingIndicatorView;
    String status, user_id;
    /**
     * Created once in onCreate and filled only by onPostExecute, then handed to the adapter; a
     * second task run would add to the same list, because it is never cleared.
     */
    ArrayList<Booking_Model> arrayList;
    /**
     * Ends in "?" so doInBackground can append "user_id=" and the buyer id straight after it.
     */
    String BOOKING_URL = "https://shop.example/api/get-booking?";
    /**
     * Prefix joined to each product_image file name in onPostExecute to form the full image
     * address.
     */
    String PRODUCT_IMAGE = "https://shop.example/upload/product/";

    ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking);

        //status bar icon change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        //get id
        img_back=(ImageView)findViewById(R.id.back);
        recycler_my_booking = (RecyclerView) findViewById(R.id.recycler_my_booking);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        arrayList = new ArrayList<>();

        // get user detail
        login_model = AppPreferences.getSavedUser(My_Booking_Activity.this);
        // The id is read once here and used by doInBackground through the outer field, so it has
        // to be set before execute() below.
        user_id = login_model.getBuyer_id();

        // booking list layout manager
        booking_layout_mgr = new LinearLayoutManager(My_Booking_Activity.this);
        recycler_my_booking.setLayoutManager(booking_layout_mgr);
        recycler_my_booking.setNestedScrollingEnabled(false);

        // load bookings
        My_Booking_CLS my_booking_cls = new My_Booking_CLS();
        // Started after the layout manager is set, so onPostExecute attaches its adapter to an
        // already configured list.
        my_booking_cls.execute();

        // back
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish() so these enter and exit animations replace the default
        // closing transition.
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

        /**
         * One fetch-and-display cycle; an AsyncTask instance can only be executed once, so a
         * reload needs a new instance.
         */
        class My_Booking_CLS extends AsyncTask<Void, Void, String> {

        /**
         * show the loading indicator before the request starts
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        /**
         * fetches the booking list of the user and returns the response body
         */
        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            String line = null;

            // (1)create a URL object passing in the location of the
            // resource you want to connect to.
            try {
                // For example, user_id 42 gives .../get-booking?user_id=42.
                URL url = new URL(BOOKING_URL + "user_id=" + user_id);
                Log.d("booking_url", "" + url);

                // (2)The HttpURLConnection class allows you to create a connection and configure it
                //using method calls.
                urlConnection = (HttpURLConnection) url.openConnection();

                // (3)Connection can be closed by calling(explained in below steps)

                try {
                    BufferedReader bufferedReader = new BufferedReader(new
                            InputStreamReader(urlConnection.getInputStream()));

                    // Read data from stream
                    StringBuilder stringBuilder = new StringBuilder();

                    // Each line gets a trailing newline; the JSON parser ignores that extra
                    // whitespace.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }

                    // close the bufferedReader
                    bufferedReader.close();

                    // return the response text
                    return stringBuilder.toString();
                } finally {
                    // Runs whether reading succeeded or threw, releasing the connection; any
                    // exception then reaches the outer catch.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // null is the only failure signal onPostExecute checks; an HTTP error status also
                // ends here, because getInputStream throws for it.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            // On failure a toast is shown, but the block further down still runs, so the loader is
            // hidden and an empty list is shown.
            if (result == null) {
                Toast.makeText(My_Booking_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            } else {
                Log.d("cfrag_responce", result);
                try {
                    // The body must be a top-level JSON array of booking objects; a missing key or
                    // wrong type throws JSONException, stopping the loop but keeping the bookings
                    // already added.
                    JSONArray jsonArray = new JSONArray(result.toString());
                    for (int i = 0; i < jsonArray.length(); i++)  {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Booking_Model booking_model = new Booking_Model();
                        booking_model.setB_id(jsonObject.getString("id"));
                        booking_model.setStore_name(jsonObject.getString("store_name"));
                        // Spaces in the file name become %20 so the joined address is loadable,
                        // e.g. "red shoe.jpg" becomes ".../product/red%20shoe.jpg".
                        String image = jsonObject.getString("product_image").replace(" ", "%20");
                        booking_model.setProduct_image(PRODUCT_IMAGE + image);
                        booking_model.setProduct_name(jsonObject.getString("product_name"));
                        booking_model.setSub_total(jsonObject.getString("sub_total"));
                        booking_model.setQuantity(jsonObject.getString("quantity"));
                        booking_model.setOrder_date(jsonObject.getString("order_date"));
                        arrayList.add(booking_model);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            // hide the loader and show the bookings
            if (this != null) {
                // this is never null inside the task, so this block always runs: it hides the
                // loader and sets a fresh adapter over whatever arrayList holds, an empty list
                // included.
                avLoadingIndicatorView.setVisibility(View.GONE);

                booking_recycler_adapter = new Booking_Recycler_Adapter(My_Booking_Activity.this, arrayList);
                recycler_my_booking.setAdapter(booking_recycler_adapter);

            }
        }
    }
}
