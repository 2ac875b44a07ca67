/*
 * Shows one store's details and products, lets the user add products to a server-side cart, call
 * the store or open its map, and shows the straight-line distance from the device to the store.
 * onCreate reads the store's name, image, id, address and city from the launching intent. It then
 * starts geocoding the address and fetching the cart count, and wires the click handlers. The
 * store and product fetch (STORE_DETAILS) is started only from the connectivity receiver
 * registered in onResume. Each network step is an AsyncTask that does an HTTP GET in the
 * background and parses JSON in onPostExecute, passing results through the activity's fields.
 * GeocoderHandler fills d_lat/d_long, GPSTracker fills c_lat/c_long, and STORE_DETAILS fills the
 * store fields and product list before computing the distance. The activity passes itself to
 * StoreDetailAdapter as its Add_item_in_Cart, and Add_to_Cart sends one item and then refreshes
 * the cart count.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.StoreDetailAdapter;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.StoreDetailModel;
import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.Add_item_in_Cart;
import com.galsatro.stpl.prodeals.Utility.GeocodingLocation;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Add_item_in_Cart so the product adapter can hand a chosen product and quantity back
 * to this screen.
 */
public class StoreDetailsActivity extends AppCompatActivity implements Add_item_in_Cart {
    RecyclerView recyclerView;
    /**
     * The store id is appended directly after the trailing slash, so id "17" requests
     * ".../single-store/17".
     */
    String STORE_DETAIL = "https://shop.example/api/store/single-store/";
    /**
     * The server returns bare image file names, and both the product list and the cart join them
     * onto this base.
     */
    String PRODUCT_IMAGE = "https://shop.example/upload/product/";
    AVLoadingIndicatorView avLoadingIndicatorView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<StoreDetailModel> modelArrayList;
    RelativeLayout rel_add, rel_map, reltvcall;
    TextView tv_address, tv_city, tv_contact, tv_crt_itm, tv_dis;
    String store_id, pro_store_id, pro_prod_id, pro_qty;
    /**
     * Both cart URLs end in '?', so the tasks append "name=value" pairs joined by '&' without
     * adding one. status and reg_status both hold the saved user's status.
     */
    String user_id, ADD_TO_CART_URL = "https://shop.example/api/add-to-cart?", VIEW_CART_URL = "https://shop.example/api/view-cart?", status, name, citys, mobiles, addrss, map, storeimage, map_address, storename, dest_latlong, dest_lat, dest_long, stor_city;
    /**
     * Entry count of the last view-cart response, shown in the cart badge; it stays 0 until a
     * response parses.
     */
    int len;
    Toolbar toolbar;
    ImageView back, imgetool, img_cart;
    ArrayList<View_Cart_Model> cart_array_list;
    Login_Model login_model;
    GPSTracker gps;
    PhoneCallListener phoneListener;
    /**
     * These stay 0.0 until GPSTracker or GeocoderHandler sets them, and distance() uses whatever
     * they hold at that moment.
     */
    double c_lat, c_long, d_lat, d_long;
    LocationManager locationManager;
    Handler mHandler;
    CollapsingToolbarLayout collapsingToolbarLayout;
    String reg_status;
    final Context context = this;
    /**
     * At most two decimals, with US symbols so the text always uses '.' and Double.parseDouble in
     * distance() can read it back: 12.3456 formats as "12.35" and 0.5 as ".5", which parses to
     * 0.5.
     */
    DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Runs on each connectivity change while registered. With a network it starts the store fetch
     * only when no products are loaded yet, so reconnects and resumes do not reload a filled list.
     */
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(StoreDetailsActivity.this)) {
                Log.d("listsizew", " " + modelArrayList.size());
                if (modelArrayList.size() == 0) {
                    // This receiver is the only place STORE_DETAILS is started, so the product
                    // list loads only after the receiver fires.
                    new STORE_DETAILS().execute();
                }
            } else {
                // Without a network only a toast is shown; the fetch waits for a later
                // connectivity broadcast.
                Toast.makeText(StoreDetailsActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    };



    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver is registered exactly once
        // while the screen is in the foreground; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registering here lets the receiver retry the store fetch each time the screen returns
        // to the foreground.
        registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);

        // Colouring the status bar needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent
        // flag cleared, and setStatusBarColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Permission is requested only when both fine and coarse location are missing. GPSTracker
        // is still built immediately below without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StoreDetailsActivity.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 101);

        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gps = new GPSTracker(StoreDetailsActivity.this);
        // When no location is available, c_lat/c_long stay 0.0, so the later distance is measured
        // from latitude 0, longitude 0.
        if (gps.canGetLocation()) {
            c_lat = gps.getLatitude();
            c_long = gps.getLongitude();
            Log.d("c_latlong", c_lat + "   " + c_long);
        } else {
            gps.showSettingsAlert();
        }

        cart_array_list = new ArrayList<View_Cart_Model>();

        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        rel_map = (RelativeLayout) findViewById(R.id.rel_map);
        rel_add = (RelativeLayout) findViewById(R.id.rel_add);
        imgetool = (ImageView) findViewById(R.id.imgetool);
        img_cart = (ImageView) findViewById(R.id.img_cart);
        reltvcall = (RelativeLayout) findViewById(R.id.reltvcall);
        tv_crt_itm = (TextView) findViewById(R.id.tv_crt_itm);
        tv_dis = (TextView) findViewById(R.id.tv_dis);
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        modelArrayList = new ArrayList<StoreDetailModel>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_store_detail);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        back = (ImageView) findViewById(R.id.back);
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Status "1" lets the cart icon open the cart and lets Add_to_Cart send requests; any
        // other value sends the user to sign-up/sign-in.
        login_model = AppPreferences.getSavedUser(StoreDetailsActivity.this);
        status = login_model.getStatus();
        user_id = login_model.getBuyer_id();
        reg_status = login_model.getStatus();
        Log.d("regstatus", reg_status);


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);


        Intent intent = getIntent();


        storename = intent.getStringExtra("storename");
        storeimage = intent.getStringExtra("storeimage");
        store_id = intent.getStringExtra("storeid");
        map_address = intent.getStringExtra("storeadd");
        stor_city = intent.getStringExtra("storecity");


        // Appends the city unless it already appears in the address, so "12 Main St" with city
        // "Springfield" becomes "12 Main St,Springfield" before geocoding.
        if (map_address.contains(stor_city)) {
            Log.d("adddd", map_address);
        } else {
            map_address = map_address + "," + stor_city;
            Log.d("adddd", map_address);

        }


        Log.d("amsass", storename + " " + storeimage + " " + store_id);

        GeocodingLocation locationAddress = new GeocodingLocation();
        // The result arrives later as a Message on GeocoderHandler. The handler is created here on
        // the main thread, so handleMessage runs on the main thread and can safely write
        // d_lat/d_long.
        locationAddress.getAddressFromLocation(map_address, getApplicationContext(), new GeocoderHandler());


        Picasso.with(this).load(storeimage).into(imgetool);

        setSupportActionBar(toolbar);

        collapsingToolbarLayout.setTitle(storename);
        Log.d("storedetailsimg", "" + storeimage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Passes the store fields that STORE_DETAILS fills; if tapped before that task finishes,
        // these extras are null.
        rel_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreDetailsActivity.this, Open_Map_Activity.class);
                intent.putExtra("map_url", map);
                intent.putExtra("str_name", name);
                intent.putExtra("str_address", addrss);
                intent.putExtra("str_city", citys);
                intent.putExtra("str_mobile", mobiles);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(StoreDetailsActivity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        // Fetches the cart count at creation so the badge is set before any item is added.
        new VIEW_CART_CLASS().execute();

        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status.equals("1")) {
                    Intent intent = new Intent(StoreDetailsActivity.this, View_Cart_Activity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(StoreDetailsActivity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);
                } else {
                    Intent intent = new Intent(StoreDetailsActivity.this, Sign_Up_Sign_In_Activity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(StoreDetailsActivity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);
                }
            }
        });


        // Dials the number that STORE_DETAILS stored in mobiles.
        reltvcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent CallIntent = new Intent(Intent.ACTION_CALL);
                CallIntent.setData(Uri.parse("tel:" + mobiles));
                // If permission is missing it is only requested, and the call starts on a tap made
                // after permission is granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StoreDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 102);
                } else {
                    startActivity(CallIntent);
                }
            }
        });

    }


    private void registerBroadcastReceiver() {

        // Listens for the system connectivity-change broadcast that drives the store fetch.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);

    }


    /**
     * Loads the store record and its products, fills the header text and list, then computes the
     * distance.
     */
    class STORE_DETAILS extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // The loader stays visible until onPostExecute hides it, whether the fetch succeeds or
            // fails.
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            Log.d("idstoredetails", "" + store_id);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            URL url;
            String response = "";
            try {
                url = new URL(STORE_DETAIL + store_id);
                Log.d("urlstoredetails", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // Reads the whole body line by line, rejoining the lines with '\n'. The
                    // finally block disconnects even when reading throws.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    response = stringBuilder.toString();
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
        protected void onPostExecute(String response) {
            // On null nothing is parsed, but the steps after this block still run: the loader is
            // hidden, an adapter over the current list is set, and the distance is computed.
            if (response == null) {

            } else {
                Log.d("DemoStore", response);
                try {
                    // Clears the list first, so a repeated load replaces the products instead of
                    // appending to them.
                    modelArrayList.clear();
                    JSONArray json = new JSONArray(response.toString());
                    // The response is a JSON array whose first element holds the store fields and
                    // a "product" array. getString throws if a key is missing, which skips the
                    // rest of parsing.
                    JSONObject details = json.getJSONObject(0);

                    name = details.getString("store_name");
                    citys = details.getString("store_city");
                    mobiles = details.getString("store_number");
                    addrss = details.getString("store_address");
                    String dis = details.getString("store_des");
                    String imgs = details.getString("store_image");
                    String trms = details.getString("store_terms");
                    String str_offr = details.getString("store_offer");
                    map = details.getString("store_map");


                    tv_address.setText(addrss);
                    tv_city.setText(citys);
                    tv_contact.setText(mobiles);


                    // Each product becomes one StoreDetailModel that also carries the store id,
                    // store name and store offer the adapter needs. If a key is missing, products
                    // parsed before it stay in the list.
                    JSONArray prodctArray = details.getJSONArray("product");
                    for (int j = 0; j < prodctArray.length(); j++) {
                        JSONObject productobject = prodctArray.getJSONObject(j);
                        StoreDetailModel storeDetailModel = new StoreDetailModel();
                        String id_prod = productobject.getString("product_id");
                        String pname = productobject.getString("product_name");
                        String price = productobject.getString("product_price");
                        String pdesc = productobject.getString("product_description");
                        String offer = productobject.getString("product_offer");
                        String img = productobject.getString("product_image");
                        // Example: file "a.jpg" becomes PRODUCT_IMAGE + "a.jpg".
                        String imgurl = PRODUCT_IMAGE + img;
                        Log.d("imgurs", imgurl);
                        storeDetailModel.setStore_id(store_id);
                        storeDetailModel.setProdid(id_prod);
                        storeDetailModel.setProdname(pname);
                        storeDetailModel.setProdprice(price);
                        storeDetailModel.setOffer(offer);
                        storeDetailModel.setProdimg(imgurl);
                        storeDetailModel.setFulldesc(pdesc);
                        storeDetailModel.setStorename(name);
                        storeDetailModel.setStore_offer(str_offr);
                        Log.d("alldatass", "" + store_id);
                        Log.d("listsize", "" + modelArrayList.size());
                        modelArrayList.add(storeDetailModel);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A new adapter is built on every run, so the list view reflects modelArrayList as
            // this run left it.
            avLoadingIndicatorView.setVisibility(View.GONE);
            adapter = new StoreDetailAdapter(StoreDetailsActivity.this, modelArrayList, StoreDetailsActivity.this);
            recyclerView.setAdapter(adapter);

            // Uses the device position and the geocoded store position as they stand now; if
            // geocoding has not answered yet, d_lat/d_long are still 0.0.
            distance(c_lat, c_long, d_lat, d_long);

        }
    }


    @Override
    public void onBackPressed() {
        // finish comes first, and the custom exit animation is applied to the transition it
        // starts.
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }


    /**
     * Stores the arguments in fields because ADD_TO_CART_CLASS reads them from its background
     * thread when it builds the request URL.
     */
    @Override
    public void Add_to_Cart(String store_id, String qty, String product_id) {
        pro_store_id = store_id;
        pro_qty = qty;
        pro_prod_id = product_id;
        Log.d("shared_data", store_id + qty + product_id);
        // Only status "1" sends the request; otherwise the user is told to log in and the
        // sign-up/sign-in screen opens.
        if(reg_status.equals("1")){
            new ADD_TO_CART_CLASS().execute();
        }else {
            Toast.makeText(StoreDetailsActivity.this, "Please Login/Register to add items in your cart.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(StoreDetailsActivity.this, Sign_Up_Sign_In_Activity.class));
        }

    }


    class ADD_TO_CART_CLASS extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {


            URL url;
            String response = "";
            try {
                // Builds a GET such as ...add-to-cart?product_id=5&qty=2&user_id=9&store_id=17
                // from the stored product, quantity, buyer and store.
                url = new URL(ADD_TO_CART_URL + "product_id=" + pro_prod_id + "&qty=" + pro_qty + "&user_id=" + user_id + "&store_id=" + pro_store_id);
                Log.d("adddcarturl", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    response = stringBuilder.toString();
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
            // A null result means the request threw, reported here as no connection.
            if (s == null) {
                Toast.makeText(StoreDetailsActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Log.d("addcartresponse", s);
                try {
                    // Expects a JSON object with "session_id" and "status"; if either is missing,
                    // JSONException skips the toast and the refresh.
                    JSONObject object = new JSONObject(s.toString());

                    String session_id = object.getString("session_id");
                    String status = object.getString("status");

                    Log.d("dataaddcart", session_id + " " + status);
                    // Only status "1" counts as success, and then the cart is re-fetched so the
                    // badge shows the new count. Other statuses show nothing.
                    if (status.equals("1")) {
                        Toast.makeText(StoreDetailsActivity.this, "Item Added to Cart Successfully", Toast.LENGTH_SHORT).show();
                        new VIEW_CART_CLASS().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Fetches the user's cart, appends its entries to cart_array_list and shows their count on the
     * badge.
     */
    public class VIEW_CART_CLASS extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {


            URL url;
            String response = "";
            try {
                url = new URL(VIEW_CART_URL + "user_id=" + user_id);
                Log.d("viewcart_url", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    response = stringBuilder.toString();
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

            // On failure the badge keeps its previous value.
            if (s != null) {

                Log.d("view_cart_response", s);
                try {
                    JSONArray jOB = new JSONArray(s.toString());
                    // The badge count is the length of the response array, set before parsing the
                    // entries, so it holds even if an entry fails to parse.
                    len = jOB.length();
                    for (int i = 0; i < jOB.length(); i++) {
                        JSONObject json = jOB.getJSONObject(i);
                        View_Cart_Model model = new View_Cart_Model();
                        model.setSession_id(json.getString("session_id"));
                        model.setProduct_id(json.getString("product_id"));
                        model.setProduct_name(json.getString("product_name"));
                        model.setProduct_image(PRODUCT_IMAGE + json.getString("product_image"));
                        model.setQty(json.getString("qty"));
                        Log.d("resultofviewcart", json.getString("session_id") + "  " + json.getString("qty"));
                        model.setPrice(json.getString("price"));
                        model.setDiscount(json.getString("discount"));
                        model.setSub_total(json.getString("sub_total"));
                        model.setStore_name(json.getString("store_name"));
                        model.setStore_id(json.getString("store_id"));

                        // Entries are appended and the list is never cleared here, so repeated
                        // runs add to it.
                        cart_array_list.add(model);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tv_crt_itm.setText("" + len);
            }
            Log.d("listsize", "" + len);


        }
    }


    /**
     * Watches call state to spot the end of a call this screen may have started, then brings the
     * app back to the front.
     */
    private class PhoneCallListener extends PhoneStateListener {

        private boolean isPhoneCalling = false;

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active
                Log.i(LOG_TAG, "OFFHOOK");

                // Marks that a call is in progress, so only an IDLE that follows it triggers a
                // relaunch.
                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                // run when class initial and phone call ended,
                // need detect flag from CALL_STATE_OFFHOOK
                Log.i(LOG_TAG, "IDLE");

                // The first IDLE delivered on registration finds the flag false, so it does
                // nothing.
                if (isPhoneCalling) {

                    Log.i(LOG_TAG, "restart app");
                    Intent launchIntent = StoreDetailsActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(
                            StoreDetailsActivity.this.getBaseContext().getPackageName());
                    // Relaunches the app's launcher activity with CLEAR_TOP, so any copy of that
                    // activity already in the task is reused with the activities above it cleared.
                    // The flag is then reset so the next IDLE does nothing.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);

                    isPhoneCalling = false;
                }

            }
        }
    }


    /**
     * Great-circle distance in kilometres from the spherical law of cosines. It writes the label
     * only when the result is 300 km or less and returns the rounded value.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        // The cosine of the central angle between the two points, from their latitudes and the
        // longitude difference.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        // Turns the angle into degrees. Each degree is 60 nautical miles, times 1.1515 for statute
        // miles, times 1.609344 for km, so 1 degree ≈ 111.19 km.
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515 * 1.609344;

        // Rounds to two decimals through df, for example 111.1949 becomes 111.19.
        dist = Double.parseDouble(df.format(dist));
        Log.d("kilometer", "" + dist);

        // Beyond 300 km the label is left unchanged, so no distance appears.
        if (dist > 300) {

        } else {
            // Shown as, for example, "4.37KM".
            tv_dis.setText(dist + "KM");
        }
        return dist;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }


    /**
     * Receives the geocoding result and stores the store coordinates in d_lat/d_long for
     * distance().
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String latLong;
            // Only what == 1 carries a result, as an "address" string in the message data; any
            // other code counts as no result.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    latLong = bundle.getString("address");
                    Log.d("disdisdiis", latLong);
                    break;
                default:
                    latLong = null;
            }
            dest_latlong = latLong;
            // geocoding failed, no destination coordinates to parse
            if (dest_latlong == null) {
                return;
            }
            // Expects "lat,long", so "12.97,77.59" gives d_lat 12.97 and d_long 77.59.
            String[] separated = dest_latlong.split(",");
            dest_lat = separated[0];
            dest_long = separated[1];

            // If either part is not a number, the exception is only logged, and d_lat/d_long keep
            // the values they had before.
            try {
                d_lat = Double.valueOf(dest_lat);
                d_long = Double.valueOf(dest_long);
            } catch (NumberFormatException e) {
                Log.d("latlongtv", d_lat + "  " + d_long);
            }

        }
    }
}
