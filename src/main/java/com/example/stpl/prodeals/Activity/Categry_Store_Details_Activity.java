/*
 * Shows the stores behind a given store URL as a single-column list and keeps a cart item count
 * for the saved user. onCreate reads the saved login for its status and buyer id, and takes the
 * request URL and heading from the intent. While the activity is resumed, a connectivity receiver
 * is registered. Each connected broadcast reloads the cart count through VIEW_CART_CLASS, and
 * loads the store list through STORE_ASYNC only while that list is still empty. The cart icon
 * opens the cart for a user whose status is "1" and the sign-in screen otherwise.
 */
package com.example.stpl.prodeals.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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

import com.example.stpl.prodeals.Adapter.Categary_Store_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.example.stpl.prodeals.Prefrences.AppPreferences;
import com.example.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categry_Store_Details_Activity extends Activity {

    RecyclerView recycler_store;
    /**
     * The full request URL comes from the launching intent and is opened verbatim by STORE_ASYNC.
     */
    String Food_Store_Url;
    Categary_Store_Recycler_Adapter singleStore_detail_recycler_adapter;
    TextView tv_store_name,tv_crt_itm;
    String store_name;
    AVLoadingIndicatorView avLoadingIndicatorView;
    ImageView img_cart,img_back;
    /**
     * Prefix for each store's image file name.
     */
    String IMAGE_URL="https://shop.example/upload/store/";

    /**
     * Filled only by STORE_ASYNC, which replaces its contents on each load. Its emptiness lets the
     * receiver skip refetching stores once they are loaded.
     */
    ArrayList<Categary_Store_Detail_Model> store_arraylist;
    private GridLayoutManager lLayout;
    String VIEW_CART_URL="https://shop.example/api/view-cart?";
    /**
     * Prefix for cart product image file names.
     */
    String PRODUCT_IMAGE="https://shop.example/upload/product/";
    /**
     * Entry count from the last cart response, shown in the cart badge.
     */
    int len;
    /**
     * Cart entries parsed by VIEW_CART_CLASS. The badge reads len, not this list's size.
     */
    ArrayList<View_Cart_Model> cart_array_list;
    int flag=0;

    String user_id;
    String status;
    Login_Model login_model;

    @Override
    public void onPause() {
        // Unregistering here pairs with registering in onResume, so the receiver is live only
        // while the activity is in the foreground.
        unregisterReceiver(broadcastReceiverConnectionChanged);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isConnected = NetworkUtil.isNetworkAvailable(Categry_Store_Details_Activity.this);
            if (!isConnected) {

                Toast.makeText(Categry_Store_Details_Activity.this, "No Internet Connection",Toast.LENGTH_LONG).show();

            }
            else{
                // The cart count is refreshed on every connected broadcast. Stores are requested
                // only while none are held, so a reconnect does not fetch them again.
                new VIEW_CART_CLASS().execute();
                if (store_arraylist.size() == 0) {
                  new STORE_ASYNC().execute();
                }
            }
        }
    };

    private void registerBroadcastReceiver() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // state at once. That delivery starts the loads after each resume.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_store_detail);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        store_arraylist = new ArrayList<>();
        cart_array_list = new ArrayList<>();

        recycler_store = (RecyclerView) findViewById(R.id.recycler_store);

        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        img_cart = (ImageView) findViewById(R.id.img_cart);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_crt_itm = (TextView) findViewById(R.id.tv_crt_itm);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);

        // A span count of 1 gives one store per row.
        lLayout = new GridLayoutManager(this, 1);
        recycler_store.setLayoutManager(lLayout);
        // The saved user is read only here. Its status drives the cart button and its buyer id
        // goes into the cart request, so a later sign-in is not seen until the activity is created
        // again.
        login_model=AppPreferences.getSavedUser(this);
        status=login_model.getStatus();
        user_id=login_model.getBuyer_id();
        Intent intent = getIntent();

        // The intent supplies both the request URL and the heading text shown above the list.
        Food_Store_Url = intent.getStringExtra("store_url");
        store_name = intent.getStringExtra("store_name");

        Log.d("uuuurrrrlll",Food_Store_Url);

        tv_store_name.setText(store_name);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of "1" opens the cart. Any other value, for example "0", sends the user
                // to sign in instead. Both paths use the same custom enter animation.
                if(status.equals("1"))
                {
                    Intent intent=new Intent(Categry_Store_Details_Activity.this,View_Cart_Activity.class);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(Categry_Store_Details_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);
                }
                else {
                    Intent intent=new Intent(Categry_Store_Details_Activity.this,Sign_Up_Sign_In_Activity.class);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(Categry_Store_Details_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);
                }
            }
        });


    }

    /**
     * Loads the store list. The spinner is shown before the request, the body is read on a worker
     * thread, and the parsed stores are appended and shown on the main thread.
     */
    class STORE_ASYNC extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection con = null;
            BufferedReader reader = null;
            String resultJson = "";
            try {
                URL url = new URL(Food_Store_Url);

                Log.d("urldeal", "" + url);
                con = (HttpURLConnection) url.openConnection();
                StringBuilder buffer = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                while ((resultJson = reader.readLine()) != null) {
                    buffer.append(resultJson).append("\n");
                }
                reader.close();
                resultJson = buffer.toString();

            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // Null tells onPostExecute that the request or read failed.
                return null;
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return resultJson;

        }

        @Override
        protected void onPostExecute(String s) {

            if (s == null) {

                // On failure nothing is parsed. The block after this if still runs and hides the
                // spinner.
                avLoadingIndicatorView.setVisibility(View.VISIBLE);

            } else {

                Log.d("deals_response", s);

                JSONArray jsonArray = null;
                try {
                    // The body must be a top-level array with one object per store. Each object
                    // becomes a model in array order, in place of an earlier load's.
                    store_arraylist.clear();
                    jsonArray = new JSONArray(s.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Categary_Store_Detail_Model singleStore_detail_model = new Categary_Store_Detail_Model();

                        singleStore_detail_model.setId(jsonObject.getString("id"));
                        singleStore_detail_model.setStore_name(jsonObject.getString("store_name"));
                        // For example, a store_image of b.jpg becomes the store upload prefix
                        // followed by b.jpg.
                        String store_image = IMAGE_URL + jsonObject.getString("store_image");
                        singleStore_detail_model.setStore_image(store_image);
                        singleStore_detail_model.setStore_address(jsonObject.getString("store_address"));
                        singleStore_detail_model.setStore_city(jsonObject.getString("store_city"));
                        singleStore_detail_model.setStore_offer(jsonObject.getString("store_offer"));
                        singleStore_detail_model.setStore_location(jsonObject.getString("store_location"));
                        store_arraylist.add(singleStore_detail_model);
                    }
                } catch (JSONException e) {
                    // A missing key stops parsing there. Stores already appended remain and are
                    // shown.
                    e.printStackTrace();

                }
            }
            // This condition always holds. After every result, including a failed one, the spinner
            // is hidden and a new adapter is set over the accumulated list.
            if (this != null) {

                avLoadingIndicatorView.setVisibility(View.GONE);

                singleStore_detail_recycler_adapter =
                        new Categary_Store_Recycler_Adapter(Categry_Store_Details_Activity.this, store_arraylist);

                recycler_store.setAdapter(singleStore_detail_recycler_adapter);

            }
        }
    }

    /**
     * Fetches the saved user's cart so the badge can show how many entries it holds. It runs
     * without a spinner.
     */
    public class VIEW_CART_CLASS extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection con = null;
            BufferedReader reader = null;
            String resultJson = "";
            try {
                // The buyer id is added as the user_id query parameter after the ? that already
                // ends VIEW_CART_URL. A buyer id of 15 gives user_id=15.
                URL url = new URL(VIEW_CART_URL+"user_id"+"="+user_id);

                Log.d("viewcart_url", "" + url);
                con = (HttpURLConnection) url.openConnection();
                StringBuilder buffer = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                while ((resultJson = reader.readLine()) != null) {
                    buffer.append(resultJson).append("\n");
                }
                reader.close();
                resultJson = buffer.toString();

            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // Null tells onPostExecute that the cart could not be loaded.
                return null;
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return resultJson;

        }

        @Override
        protected void onPostExecute(String string) {

            // A failed request changes nothing: the badge keeps its previous text and len keeps
            // its previous value.
            if (string == null) {

            } else {

                Log.d("view_cart_response", string);

                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(string.toString());

                    // len is taken from the array size before the entries are parsed, so the badge
                    // counts every entry even if a later one is missing a field. If the body is
                    // not an array, len keeps its last value.
                    len=jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);

                        View_Cart_Model view_cart_model = new View_Cart_Model();
                        view_cart_model.setSession_id(json.getString("session_id"));
                        view_cart_model.setProduct_id(json.getString("product_id"));
                        view_cart_model.setProduct_name(json.getString("product_name"));
                        String image = PRODUCT_IMAGE + json.getString("product_image");
                        view_cart_model.setProduct_image(image);
                        view_cart_model.setQty(json.getString("qty"));
                        Log.d("resultofviewcart",json.getString("session_id")+"  "+json.getString("qty"));
                        view_cart_model.setPrice(json.getString("price"));
                        view_cart_model.setDiscount(json.getString("discount"));
                        view_cart_model.setSub_total(json.getString("sub_total"));
                        view_cart_model.setStore_name(json.getString("store_name"));
                        view_cart_model.setStore_id(json.getString("store_id"));
                        // Entries are appended to the list kept across loads.
                        cart_array_list.add(view_cart_model);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // This line sits outside the try, so the badge is updated even after a parse
                // error, using whatever len holds.
                tv_crt_itm.setText(""+len);
            }
            Log.d("listsize",""+len);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity. The transition set right after replaces
        // its exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);

    }
}
