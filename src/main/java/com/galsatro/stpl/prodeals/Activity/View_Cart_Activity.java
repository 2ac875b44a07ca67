/*
 * Shows the signed-in buyer's cart in a RecyclerView and sends remove, quantity-update and
 * empty-cart requests to a shop web API. Each request is an AsyncTask that issues a GET with query
 * parameters, reads the body as text in the background, and parses the JSON on the main thread.
 * Only VIEW_CART_CLASS adds items to the list. It is started by the connectivity receiver and by
 * the update, remove and empty tasks when they succeed. The adapter reports user actions through
 * the two interface methods, which store the cart line and quantity in fields that the next task
 * copies when it is created. The cart list, the status field and the loader view are shared by all
 * tasks.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.galsatro.stpl.prodeals.Adapter.View_Cart_Adapter;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.galsatro.stpl.prodeals.Utility.Remove_from_Cart_Interface;
import com.galsatro.stpl.prodeals.Utility.Update_item_in_Cart;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_Cart_Activity extends AppCompatActivity implements Remove_from_Cart_Interface, Update_item_in_Cart {
    /**
     * Backs the adapter: VIEW_CART_CLASS refills it and the other tasks clear it. Its size is the
     * count shown in the header, picks between the empty-cart layout and the bottom bar, and
     * decides whether the receiver fetches again.
     */
    ArrayList<View_Cart_Model> cart_array_list;
    RecyclerView.Adapter adapter;
    RelativeLayout rltv_empty_cart, reltv_empty, reltv_book;
    RecyclerView recycler_viewcart;
    RecyclerView.LayoutManager layoutManager;
    TextView tv_shop_new, no_of_itm;
    double total_prize;
    ImageView img_back;
    LinearLayout lynr_bottm;
    Login_Model login_model;
    /**
     * user_id comes from the saved login and goes into the view and empty requests. get_session_id
     * and itm_qty hold the values from the latest adapter callback and are read only when a task
     * is constructed.
     */
    String user_id, get_session_id,itm_qty;
    /**
     * Numeric status of the last empty-cart or remove reply, written by both tasks. 0 means the
     * cart is not reloaded.
     */
    int status;
    /**
     * These base URLs end in '?', so each task appends its query as name=value pairs, e.g.
     * VIEW_CART_URL + "user_id=" + user_id.
     */
    String VIEW_CART_URL = "https://shop-api.example/api/view-cart?";
    /**
     * A path prefix, not a query: VIEW_CART_CLASS puts it before each line's product_image file
     * name.
     */
    String PRODUCT_IMAGE = "https://shop-api.example/upload/product/";
    String REMOVE_SINGLE_CART= "https://shop-api.example/api/remove-item?";
    String UPDATE_CART_URL= "https://shop-api.example/api/update?";
    String EMPTY_CART_URL = "https://shop-api.example/api/empty-cart?";

    /**
     * Each task's onPreExecute makes it visible. It is hidden by UPDATE_TO_CART_CLASS and
     * REMOVE_CART_CLASS on every reply, and at the end of each VIEW_CART_CLASS run.
     */
    AVLoadingIndicatorView avLoadingIndicatorView;

    // Loads the cart once connectivity is back and nothing has been loaded yet
    private  BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtil.isNetworkAvailable(View_Cart_Activity.this)) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                // An empty list also covers a cart that loaded with no items, so such a cart is
                // fetched again on each connectivity broadcast received while connected.
                if (cart_array_list.size() == 0) {

                    new VIEW_CART_CLASS().execute();
                }
            }
        }
    };
    @Override
    public void onPause() {
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so these two calls must stay balanced.
        unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // onCreate starts no fetch itself, so the first load of the cart comes through this
        // receiver.
        registerBroadcastReceiver();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__cart_);

        // setStatusBarColor exists from API 21. The bar is only coloured when the window draws
        // system bar backgrounds and translucent status is off, hence the two flag calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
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

        layoutManager = new LinearLayoutManager(this);

        recycler_viewcart.setLayoutManager(layoutManager);

        // The saved user is dereferenced directly, so this screen expects a stored login.
        login_model = AppPreferences.getSavedUser(View_Cart_Activity.this);
        user_id = login_model.getBuyer_id();
        // Created here, before onResume registers the receiver that reads its size.
        cart_array_list = new ArrayList<>();

        tv_shop_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(View_Cart_Activity.this, MainActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(View_Cart_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
                // Finishing here keeps the cart out of the back stack once the user goes shopping.
                finish();
            }
        });


        reltv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EMPTY_CART_CLASS().execute();

            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });


        // The cart stays open under the review screen. Coming back runs onResume, which registers
        // the receiver again; that reloads only if the list is still empty.
        reltv_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(View_Cart_Activity.this, Review_Order_Activity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(View_Cart_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

    }

    private void registerBroadcastReceiver() {
        // The same action string as ConnectivityManager.CONNECTIVITY_ACTION.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }


    /**
     * Called by the adapter. Only status 1 starts a removal; any other value is ignored. The field
     * is set before the task is created because REMOVE_CART_CLASS copies get_session_id in its
     * field initializer.
     */
    @Override
    public void reloadCart(int status, String session_id) {

        if (status == 1) {

            get_session_id = session_id;
            new REMOVE_CART_CLASS().execute();

            Log.d("interface_data", get_session_id + "  " + status);

        }

    }


    /**
     * Called by the adapter. Both fields must be assigned before the task is constructed, since
     * UPDATE_TO_CART_CLASS takes its values from them at construction.
     */
    @Override
    public void Update_to_Cart(String session_id, String qty) {
        get_session_id=session_id;
        itm_qty=qty;
        Log.d("logquantity",get_session_id+" "+itm_qty);
        new UPDATE_TO_CART_CLASS().execute();

    }



    /**
     * Empties the whole cart of user_id. Its onPostExecute never hides the loader itself; the
     * loader goes away only when the VIEW_CART_CLASS reload it starts finishes.
     */
    public class EMPTY_CART_CLASS extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... urls) {
            URL url = null;
            try {
                url = new URL(EMPTY_CART_URL + "user_id=" + user_id);
                Log.d("viewcart_url", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();

                } finally {
                    // Runs in finally so the connection is released even when reading fails.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response == null) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Log.d("mmmmnnn", response);
                try {
                    JSONObject jsn_obj = new JSONObject(response.toString());
                    // The status arrives as a string and is stored as an int, e.g. "1" becomes 1
                    // and leads to a reload.
                    status = Integer.valueOf(jsn_obj.getString("status"));
                    if (status != 0) {

                    }

                    Log.d("xsj", jsn_obj.getString("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = 0;
                }

                // status is the activity-wide field shared with REMOVE_CART_CLASS; a reply that
                // does not parse counts as 0.
                if (status != 0) {
                    total_prize = 0.0;
                    // The new task's onPostExecute runs on the main thread only after this
                    // callback returns. So clearing the list and total after execute() still
                    // happens before the reload fills the list, and the list ends up holding only
                    // the fresh response.
                    new VIEW_CART_CLASS().execute();
                    total_prize = 0.0;
                    cart_array_list.clear();
                }
            }
        }
    }


    /**
     * Sends the quantity chosen in the adapter for one cart line. On status "1" it reloads
     * the whole cart; the loader is hidden whatever the reply.
     */
    class UPDATE_TO_CART_CLASS extends AsyncTask<Void, Void, String> {
        String session_id = get_session_id, quantity = itm_qty;

        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... urls) {
            URL url = null;
            try {
                // The line and quantity were copied when the task was created, so a later
                // Update_to_Cart or reloadCart call does not change what this task sends.
                url = new URL(UPDATE_CART_URL + "session_id=" + session_id + "&quantity=" + quantity);
                Log.d("adddcarturl", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Hiding the loader first covers every outcome. If a reload starts, VIEW_CART_CLASS
            // shows the loader again in its own onPreExecute.
            avLoadingIndicatorView.setVisibility(View.GONE);
            if (response == null) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {


                Log.d("addcartresponse", response);
                try {
                    JSONObject json_obj = new JSONObject(response.toString());
                    // The status is compared as a string here, not through the shared int field.
                    // "1" reloads; "0" or any other value leaves the list as it is.
                    String status = json_obj.getString("status");
                    Log.d("update_cart", status);
                    if (status.equals("1")) {
                        Log.d("bottomresponse", "hello");
                        total_prize = 0.0;
                        cart_array_list.clear();
                        // The list is emptied at once; VIEW_CART_CLASS fills it again from the
                        // fresh reply.
                        new VIEW_CART_CLASS().execute();
                        total_prize = 0.0;
                        cart_array_list.clear();
                    }

                } catch (JSONException e) {
                    // A reply that is not a JSON object is only logged; the list and loader state
                    // stay unchanged.
                    e.printStackTrace();
                }



            }
        }
    }

    /**
     * Removes one cart line by its session_id, then reloads the cart and shows a toast when the
     * reply's status is non-zero.
     */
    class REMOVE_CART_CLASS extends AsyncTask<Void, Void, String> {
        /**
         * Captured at construction inside reloadCart, so the line removed is the one reported by
         * that callback.
         */
        String session_id = get_session_id;

        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(Void... urls) {
            URL url = null;
            try {
                url = new URL(REMOVE_SINGLE_CART + "session_id=" + session_id);

                Log.d("rmvurl", REMOVE_SINGLE_CART + "session_id=" + session_id);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            avLoadingIndicatorView.setVisibility(View.GONE);
            if (response == null) {
                Toast.makeText(View_Cart_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Log.d("mmmmnnn", response);
                try {
                    JSONObject jsn_obj = new JSONObject(response.toString());
                    status = Integer.valueOf(jsn_obj.getString("status"));
                    if (status != 0) {

                    }


                    Log.d("xsj", jsn_obj.getString("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = 0;
                }

                // E.g. status 1 reloads, clears and shows "Item removed successfully". Status 0,
                // or a reply that fails to parse, keeps the list and shows no toast.
                if (status != 0) {
                    total_prize = 0.0;
                    new VIEW_CART_CLASS().execute();
                    total_prize = 0.0;
                    cart_array_list.clear();
                    Toast.makeText(View_Cart_Activity.this, "Item removed successfully", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Fetches the cart as a JSON array of line objects and fills the list with one View_Cart_Model
     * per element, in place of an earlier load's.
     */
    public class VIEW_CART_CLASS extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... urls) {

            URL url = null;
            try {
                url = new URL(VIEW_CART_URL + "user_id=" + user_id);
                Log.d("viewcart_url", "" + url);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                Log.d("view_cart_response", response);
                try {
                    // The reply must be a top-level JSON array. Anything else throws JSONException
                    // before the clear below, so the list is left untouched.
                    JSONArray j_arr = new JSONArray(response.toString());
                    cart_array_list.clear();
                    // Each getString throws if its key is missing, which ends the loop; elements
                    // added before that one stay in the list.
                    for (int i = 0; i < j_arr.length(); i++) {
                        JSONObject json_obj = j_arr.getJSONObject(i);

                        View_Cart_Model values = new View_Cart_Model();
                        values.setSession_id(json_obj.getString("session_id"));
                        values.setProduct_id(json_obj.getString("product_id"));
                        values.setProduct_name(json_obj.getString("product_name"));
                        // The stored image is a full URL: PRODUCT_IMAGE followed by the file name
                        // from the reply.
                        values.setProduct_image(PRODUCT_IMAGE + json_obj.getString("product_image"));
                        values.setQty(json_obj.getString("qty"));
                        Log.d("resultofviewcart",json_obj.getString("session_id")+"  "+json_obj.getString("qty"));
                        values.setPrice(json_obj.getString("price"));
                        values.setDiscount(json_obj.getString("discount"));
                        values.setSub_total(json_obj.getString("sub_total"));
                        values.setStore_name(json_obj.getString("store_name"));
                        values.setStore_id(json_obj.getString("store_id"));

                        cart_array_list.add(values);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            if (this != null) {
                // Runs even when the response was null, so the count reflects the list as it
                // stands. For example, three parsed lines show "(3)".
                no_of_itm.setText("(" + cart_array_list.size() + ")");
                // A new adapter is built on each load. The activity is passed as both callback
                // interfaces, so removals arrive at reloadCart and quantity changes at
                // Update_to_Cart.
                adapter = new View_Cart_Adapter(View_Cart_Activity.this, cart_array_list, View_Cart_Activity.this,View_Cart_Activity.this);
                recycler_viewcart.setAdapter(adapter);
                avLoadingIndicatorView.setVisibility(View.GONE);

            }
            Log.d("listsize", "" + cart_array_list.size());

            // Zero lines shows the empty-cart layout and hides the bottom bar; one or more does
            // the opposite.
            if (cart_array_list.size() < 1) {
                rltv_empty_cart.setVisibility(View.VISIBLE);
                lynr_bottm.setVisibility(View.GONE);
            } else {
                rltv_empty_cart.setVisibility(View.GONE);
                lynr_bottm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.animation4, R.anim.animation3);

    }
}
