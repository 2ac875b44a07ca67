/*
 * Shows the stores found at a URL passed in the launching Intent, as a one-column list, with a
 * badge counting the items in the saved user's cart. A connectivity receiver drives the loading.
 * It is registered in onResume and unregistered in onPause. Whenever a broadcast finds the network
 * available, it requests the cart and, while the store list is still empty, the store list too.
 * Both requests are AsyncTasks that read the HTTP body on a background thread, then parse JSON on
 * the UI thread into the activity's lists and views. The cart icon opens the cart screen when the
 * saved status is "1", and the sign-in screen otherwise.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.Categary_Store_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categry_Store_Details_Activity extends Activity {
    RecyclerView recycler_store;
    TextView tv_store_name;
    ImageView img_cart, img_back;
    AVLoadingIndicatorView avLoadingIndicatorView;
    ArrayList<Categary_Store_Detail_Model> store_arraylist;
    Categary_Store_Recycler_Adapter singleStore_detail_recycler_adapter;
    private GridLayoutManager lLayout;
    /**
     * Prefix joined to each store_image file name from the response to build the full image URL.
     */
    String IMAGE_URL = "https://storefront.example/upload/store/";
    String Food_Store_Url, store_name;
    Login_Model login_model;
    String status, user_id;
    /**
     * Ends with "?" so VIEW_CART_CLASS can append "user_id=" straight after it.
     */
    String VIEW_CART_URL = "https://storefront.example/api/view-cart?";
    String PRODUCT_IMAGE = "https://storefront.example/upload/product/";
    /**
     * len holds the array length of the most recent cart response and is the number shown in
     * tv_crt_itm.
     */
    int flag = 0, len;
    ArrayList<View_Cart_Model> cart_array_list;
    TextView tv_crt_itm;
    /**
     * Runs on every connectivity broadcast received while registered, so a reconnect reloads the
     * cart count and retries the store list if it is still empty.
     */
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With no network only a toast is shown and nothing is requested.
            if (!NetworkUtil.isNetworkAvailable(Categry_Store_Details_Activity.this)) {
                Toast.makeText(Categry_Store_Details_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                // The cart request runs on every broadcast with network, even when the store list
                // is already loaded.
                new Categry_Store_Details_Activity.VIEW_CART_CLASS().execute();
                // Load the store list only once
                if (store_arraylist.size() == 0)
                    new STORE_ASYNC().execute();
            }

        }
    };

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so each resume adds exactly
        // one registration and a paused screen gets no broadcasts.
        this.unregisterReceiver(this.broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.registerBroadcastReceiver();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_store_detail);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Both lists must exist before onResume registers the receiver, because onReceive reads
        // store_arraylist.size().
        store_arraylist = new ArrayList<>();
        cart_array_list = new ArrayList<>();
        recycler_store = (RecyclerView) findViewById(R.id.recycler_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        img_cart = (ImageView) findViewById(R.id.img_cart);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_crt_itm = (TextView) findViewById(R.id.tv_crt_itm);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        // A span count of 1 makes the grid lay out as a single-column list.
        lLayout = new GridLayoutManager(this, 1);
        recycler_store.setLayoutManager(lLayout);
        // status decides where the cart icon leads, and user_id is sent with the cart request.
        login_model = AppPreferences.getSavedUser(this);
        status = login_model.getStatus();
        user_id = login_model.getBuyer_id();
        Intent intent = getIntent();
        // store_url is the complete endpoint that STORE_ASYNC fetches unchanged.
        Food_Store_Url = intent.getStringExtra("store_url");
        store_name = intent.getStringExtra("store_name");
        Log.d("uuuurrrrlll", Food_Store_Url);
        tv_store_name.setText(store_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "1" opens the cart; any other status, such as "0", sends
                // the user to sign in.
                if (status.equals("1")) {
                    Intent intent = new Intent(Categry_Store_Details_Activity.this, View_Cart_Activity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(Categry_Store_Details_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);

                } else {
                    Intent intent = new Intent(Categry_Store_Details_Activity.this, Sign_Up_Sign_In_Activity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(Categry_Store_Details_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);
                }
            }
        });


    }

    private void registerBroadcastReceiver() {

        // CONNECTIVITY_ACTION is the system broadcast sent when network connectivity changes.
        IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(this.broadcastReceiverConnectionChanged, intentFilter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    /**
     * Downloads the store list as a JSON array and binds it to recycler_store through a new
     * adapter.
     */
    class STORE_ASYNC extends AsyncTask<Void, Void, String> {

        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indicator stays visible until onPostExecute hides it.
            avLoadingIndicatorView.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Create URL
                URL url = new URL(Food_Store_Url);
                Log.d("urldeal", url + "");

                // Create connection
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // The inner finally disconnects whether or not reading succeeds; any exception,
                // from the URL, connection or reading, reaches the outer catch.
                try {

                    InputStream inputStream = connection.getInputStream();
                    // Read the input stream into a String
                    StringBuffer buffer = new StringBuffer();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            inputStream));

                    String line;
                    // readLine drops line endings, so "\n" is added back; the JSON parser ignores
                    // this whitespace.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    reader.close();

                    response = buffer.toString();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // null tells onPostExecute that the download failed.
                return null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Download complete. Let us update UI
            if (result == null) {
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            } else {

                Log.d("deals_response", result);
                try {
                    // Cleared first so a repeated run replaces the list instead of adding to it.
                    store_arraylist.clear();
                    // Expects a top-level array whose objects all carry the seven keys read below;
                    // a missing key throws JSONException, ending the loop with only the stores
                    // parsed before it kept.
                    JSONArray jsonArray = new JSONArray(result.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject finalobj = jsonArray.getJSONObject(i);
                        Categary_Store_Detail_Model singleStore_detail_model = new Categary_Store_Detail_Model();
                        singleStore_detail_model.setId(finalobj.getString("id"));
                        singleStore_detail_model.setStore_name(finalobj.getString("store_name"));
                        // For example, a store_image of "a.png" becomes IMAGE_URL + "a.png".
                        singleStore_detail_model.setStore_image(IMAGE_URL + finalobj.getString("store_image"));
                        singleStore_detail_model.setStore_address(finalobj.getString("store_address"));
                        singleStore_detail_model.setStore_city(finalobj.getString("store_city"));
                        singleStore_detail_model.setStore_offer(finalobj.getString("store_offer"));
                        singleStore_detail_model.setStore_location(finalobj.getString("store_location"));
                        store_arraylist.add(singleStore_detail_model);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            if (this != null) {

                // Reached after both success and failure, so the indicator is hidden and a fresh
                // adapter is set over whatever store_arraylist holds, possibly nothing.
                avLoadingIndicatorView.setVisibility(View.GONE);
                singleStore_detail_recycler_adapter = new Categary_Store_Recycler_Adapter(Categry_Store_Details_Activity.this, store_arraylist);
                recycler_store.setAdapter(singleStore_detail_recycler_adapter);
            }
        }

    }


    /**
     * Fetches the saved user's cart and shows how many entries it has in tv_crt_itm.
     */
    public class VIEW_CART_CLASS extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {
            String response = null;
            try {
                // Create URL
                URL url = new URL(VIEW_CART_URL + "user_id=" + user_id);
                Log.d("viewcart_url", url + "");

                // Create connection
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {

                    InputStream inputStream = connection.getInputStream();
                    // Read the input stream into a String
                    StringBuffer buffer = new StringBuffer();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            inputStream));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    reader.close();

                    response = buffer.toString();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // null leaves the badge text as it was, since onPostExecute only updates it for a
                // non-null result.
                return null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Log.d("view_cart_response", result);
                try {

                    JSONArray jsonArray = new JSONArray(result.toString());
                    // len is set before the loop, so the badge shows the array length even if
                    // parsing stops at a bad entry.
                    len = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject finalobj = jsonArray.getJSONObject(i);
                        View_Cart_Model view_cart_model = new View_Cart_Model();
                        view_cart_model.setSession_id(finalobj.getString("session_id"));

                        view_cart_model.setProduct_id(finalobj.getString("product_id"));
                        view_cart_model.setProduct_name(finalobj.getString("product_name"));
                        // Joined with the product image prefix, just as store images are.
                        view_cart_model.setProduct_image(PRODUCT_IMAGE + finalobj.getString("product_image"));
                        view_cart_model.setQty(finalobj.getString("qty"));
                        Log.d("resultofviewcart", finalobj.getString("session_id") + "  " + finalobj.getString("qty"));
                        view_cart_model.setPrice(finalobj.getString("price"));
                        view_cart_model.setDiscount(finalobj.getString("discount"));
                        view_cart_model.setSub_total(finalobj.getString("sub_total"));
                        view_cart_model.setStore_name(finalobj.getString("store_name"));
                        view_cart_model.setStore_id(finalobj.getString("store_id"));

                        cart_array_list.add(view_cart_model);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Converted to text because setText with an int would be treated as a resource id.
                tv_crt_itm.setText(len + "");
            }
            Log.d("listsize", len + "");
        }
    }


}
