/*
 * Shows the signed-in buyer's cart in a list fetched from a web API, and lets the user remove one
 * line, change a quantity, empty the whole cart, go back to shopping or move on to order review.
 * Each server call is an AsyncTask: the HTTP GET runs in doInBackground off the main thread, and
 * JSON parsing and view updates happen in onPostExecute on the main thread. A successful remove,
 * update or empty starts a new VIEW_CART_CLASS, which rebuilds cart_array_list and sets a fresh
 * adapter. The activity passes itself to View_Cart_Adapter as both callback interfaces, reloadCart
 * and Update_to_Cart, and these store ids in fields that the next task copies when it is
 * constructed.
 */
package com.example.stpl.prodeals.Activity;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.stpl.prodeals.Adapter.View_Cart_Adapter;
import com.galsatro.stpl.prodeals.Activity.MainActivity;
import com.galsatro.stpl.prodeals.Activity.Review_Order_Activity;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.example.stpl.prodeals.Prefrences.AppPreferences;
import com.example.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.example.stpl.prodeals.Utility.Remove_from_Cart_Interface;
import com.example.stpl.prodeals.Utility.Update_item_in_Cart;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class View_Cart_Activity extends AppCompatActivity implements Remove_from_Cart_Interface, Update_item_in_Cart {
    RecyclerView recycler_viewcart;
    ImageView img_back;
    TextView tv_shop_new, no_of_itm;
    /**
     * The buyer id is appended as the user_id query parameter; the same pattern of base string
     * plus key=value is used by every URL field below.
     */
    String VIEW_CART_URL = "https://shop.example/api/view-cart?";
    /**
     * Prefix joined with the product_image file name from each cart row to form the full image
     * address handed to the model.
     */
    String PRODUCT_IMAGE = "https://shop.example/upload/product/";
    String REMOVE_SINGLE_CART = "https://shop.example/api/remove-item?";
    String UPDATE_CART_URL = "https://shop.example/api/update?";
    String EMPTY_CART_URL = "https://shop.example/api/empty-cart?";

    /**
     * Shared by every task and by the adapter: VIEW_CART_CLASS clears and refills it, and its size
     * drives the item count label and the empty-cart layout.
     */
    ArrayList<View_Cart_Model> cart_array_list;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RelativeLayout rltv_empty_cart, reltv_empty, reltv_book;
    AVLoadingIndicatorView avLoadingIndicatorView;

    Login_Model login_model;
    String user_id;
    /**
     * Hand-off slots from the adapter callbacks to the next remove or update task, which copies
     * them into its own fields at construction, so a later callback does not change a request
     * already created.
     */
    String get_session_id, itm_qty;
    LinearLayout lynr_bottm;
    /**
     * Result code of the last remove or empty call; forced to 0 when the response is not valid
     * JSON, which suppresses the reload.
     */
    int status;
    /**
     * Reset to 0 around each reload that follows a successful change.
     */
    double total_prize;

    /**
     * Runs on each connectivity broadcast while registered: warns when offline, otherwise fetches
     * the cart. onCreate starts no load itself, so this receiver is where the cart gets fetched.
     */
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean status = NetworkUtil.isNetworkAvailable(View_Cart_Activity.this);
            if (!status) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                // Only an empty list triggers a fetch, so a network change while items are shown
                // does not reload them.
                if (cart_array_list.size() == 0) {
                    new VIEW_CART_CLASS().execute();
                }

            }

        }
    };

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is in the foreground.
        unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__cart_);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        recycler_viewcart = (RecyclerView) findViewById(R.id.recycler_viewcart);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_shop_new = (TextView) findViewById(R.id.tv_shop_new);
        no_of_itm = (TextView) findViewById(R.id.no_of_itm);
        rltv_empty_cart = (RelativeLayout) findViewById(R.id.rltv_empty_cart);
        reltv_empty = (RelativeLayout) findViewById(R.id.reltv_empty);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        reltv_book = (RelativeLayout) findViewById(R.id.reltv_book);
        lynr_bottm = (LinearLayout) findViewById(R.id.lynr_bottm);
        layoutManager = new LinearLayoutManager(View_Cart_Activity.this);
        recycler_viewcart.setLayoutManager(layoutManager);
        // Reads the saved login; user_id from it is the key for both the view-cart and empty-cart
        // requests.
        login_model = AppPreferences.getSavedUser(View_Cart_Activity.this);
        user_id = login_model.getBuyer_id();

        cart_array_list = new ArrayList<>();

        tv_shop_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back to shopping replaces this screen, since finish removes it from the
                // back stack.
                Intent intent = new Intent(View_Cart_Activity.this, MainActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(View_Cart_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
                finish();
            }
        });
        reltv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the whole cart on the server; on success EMPTY_CART_CLASS reloads the
                // list, which then shows the empty-cart layout.
                new EMPTY_CART_CLASS().execute();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        reltv_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the shop button this does not finish, so back from the review screen
                // returns to the cart.
                Intent intent = new Intent(View_Cart_Activity.this, Review_Order_Activity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(View_Cart_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    /**
     * Loads the cart rows and rebuilds the list view. The body is read line by line with a newline
     * after each, and any exception during connect or read makes doInBackground return null.
     */
    public class VIEW_CART_CLASS extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            try {
                URL url = new URL(VIEW_CART_URL + "user_id=" + user_id);
                Log.d("viewcart_url", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    response = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null response skips parsing, but the adapter and count below are still rebuilt
            // from whatever the list already holds.
            if (s != null) {
                Log.d("view_cart_response", s);
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(s.toString());
                    // Clearing before the loop makes the reload replace the rows; if a
                    // JSONException hits row 3 of 5, rows 1 and 2 stay in the list and are shown.
                    cart_array_list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        View_Cart_Model view_cart_model = new View_Cart_Model();
                        view_cart_model.setSession_id(jsonObject.getString("session_id"));
                        view_cart_model.setProduct_id(jsonObject.getString("product_id"));
                        view_cart_model.setProduct_name(jsonObject.getString("product_name"));
                        view_cart_model.setProduct_image(PRODUCT_IMAGE + jsonObject.getString("product_image"));
                        view_cart_model.setQty(jsonObject.getString("qty"));
                        Log.d("resultofviewcart", jsonObject.getString("session_id") + "  " + jsonObject.getString("qty"));
                        view_cart_model.setPrice(jsonObject.getString("price"));
                        view_cart_model.setDiscount(jsonObject.getString("discount"));
                        view_cart_model.setSub_total(jsonObject.getString("sub_total"));
                        view_cart_model.setStore_name(jsonObject.getString("store_name"));
                        view_cart_model.setStore_id(jsonObject.getString("store_id"));
                        cart_array_list.add(view_cart_model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (this != null) {
                // Example: a response array with two objects gives the label "(2)" and a visible
                // bottom bar.
                no_of_itm.setText("(" + cart_array_list.size() + ")");
                adapter = new View_Cart_Adapter(View_Cart_Activity.this, cart_array_list, View_Cart_Activity.this, View_Cart_Activity.this);
                recycler_viewcart.setAdapter(adapter);
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
            Log.d("listsize", "" + cart_array_list.size());
            // With no rows the empty-cart layout is shown and the bottom bar is hidden.
            if (cart_array_list.size() < 1) {
                rltv_empty_cart.setVisibility(View.VISIBLE);
                lynr_bottm.setVisibility(View.GONE);
            } else {
                lynr_bottm.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Callback from the adapter; only value 1 starts a removal, and any other value is ignored.
     */
    @Override
    public void reloadCart(int value, String session_id) {
        if (value == 1) {
            get_session_id = session_id;
            new REMOVE_CART_CLASS().execute();
            Log.d("interface_data", get_session_id + "  " + value);
        }
    }

    @Override
    public void Update_to_Cart(String itm_id, String qty) {
        // The item id arrives as itm_id but is stored in get_session_id and sent as the session_id
        // parameter of the update call.
        get_session_id = itm_id;
        itm_qty = qty;
        Log.d("logquantity", get_session_id + " " + itm_qty);
        new UPDATE_TO_CART_CLASS().execute();
    }

    class REMOVE_CART_CLASS extends AsyncTask<Void, Void, String> {
        /**
         * Field initializer runs when the task is constructed in reloadCart, capturing the id set
         * just before.
         */
        String session_id = get_session_id;
        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            try {
                URL url = new URL(REMOVE_SINGLE_CART + "session_id=" + session_id);
                Log.d("rmvurl", REMOVE_SINGLE_CART + "session_id=" + session_id);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    response = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden first, so it goes away on both failure and success; on success
            // the reload shows it again.
            avLoadingIndicatorView.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Log.d("mmmmnnn", result);
                try {
                    JSONObject jsnobject = new JSONObject(result.toString());
                    // The status arrives as a string and is parsed to an int, so "1" and "01" are
                    // treated alike.
                    status = Integer.valueOf(jsnobject.getString("status"));
                    if (status != 0) {

                    }

                    Log.d("xsj", jsnobject.getString("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = 0;
                }
                // Any nonzero status counts as success. execute only queues the reload, and its
                // onPostExecute runs later on the main thread, so the list cleared here is
                // refilled when that reload finishes.
                if (status != 0) {
                    total_prize = 0;
                    new VIEW_CART_CLASS().execute();
                    total_prize = 0;
                    cart_array_list.clear();
                    Toast.makeText(View_Cart_Activity.this, "Item removed successfully", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    class UPDATE_TO_CART_CLASS extends AsyncTask<Void, Void, String> {
        /**
         * Both values are copied from the shared fields at construction, pairing the item id with
         * its quantity from the same callback.
         */
        String session_id = get_session_id, quantity = itm_qty;
        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                // Sends the item id as session_id together with the new quantity in one GET
                // request.
                URL url = new URL(UPDATE_CART_URL + "session_id=" + session_id + "&quantity=" + quantity);
                Log.d("adddcarturl", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    response = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            avLoadingIndicatorView.setVisibility(View.GONE);
            if (s == null) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Log.d("addcartresponse", s);
                JSONObject jsnobject;
                String res = null;
                try {
                    jsnobject = new JSONObject(s.toString());
                    res = jsnobject.getString("status");
                    Log.d("update_cart", res);
                    // Success is matched as the exact string "1", unlike remove and empty, which
                    // accept any nonzero integer; a status of "2" reloads after a removal but not
                    // after an update.
                    if (res.equals("1")) {
                        Log.d("bottomresponse", "hello");
                        total_prize = 0;
                        cart_array_list.clear();
                        new VIEW_CART_CLASS().execute();
                        total_prize = 0;
                        cart_array_list.clear();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Asks the server to delete every cart row of user_id; the spinner shown here is hidden by the
     * VIEW_CART_CLASS started on success.
     */
    public class EMPTY_CART_CLASS extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            try {
                URL url = new URL(EMPTY_CART_URL + "user_id=" + user_id);
                Log.d("viewcart_url", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    response = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Log.d("mmmmnnn", result);
                try {
                    JSONObject jsnobject = new JSONObject(result.toString());
                    // Same status handling as REMOVE_CART_CLASS: the string is parsed to an int,
                    // and a JSON error sets it to 0 so no reload follows.
                    status = Integer.valueOf(jsnobject.getString("status"));
                    if (status != 0) {

                    }
                    Log.d("xsj", jsnobject.getString("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = 0;
                }
                // On success the reload returns no rows, which switches the screen to the
                // empty-cart layout.
                if (status != 0) {
                    total_prize = 0;
                    new VIEW_CART_CLASS().execute();
                    total_prize = 0;
                    cart_array_list.clear();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so the custom exit animation
        // replaces the default one; the back arrow also comes through here.
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }
}
