/*
 * Shows the coupons whose expiry date is still ahead of today, fetched from the coupon API, plus a
 * badge with the number of items in the user's cart. onCreate reads the saved user, wires the
 * views and starts the cart request once. The coupon request is not started there: it runs from
 * the connectivity receiver, which is registered in onResume and removed in onPause, and only
 * while the coupon list is empty. Coupon_Async fills couponModelArrayList, which the receiver also
 * reads and the adapter displays. VIEW_CART_CLASS writes len and the badge text.
 */
package com.galsatro.stpl.prodeals.Activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.Coupon_Frag_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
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

/**
 * Uses the support-library activity so the RecyclerView and loading indicator views from the
 * layout can be used.
 */
public class Coupon_Activity extends AppCompatActivity{

    RecyclerView coupon_recycler;
    RecyclerView.LayoutManager coupon_layout_manager;
    RecyclerView.Adapter coupon_recycler_adapter;
    /**
     * Holds only coupons that passed the expiry filter; the receiver reads its size to decide
     * whether a fetch is still needed, and the adapter is built over this same list.
     */
    ArrayList<Coupon_Model> couponModelArrayList;
    /**
     * Base path; each coupon's store_image file name is appended to it to form the image address.
     */
    String IMAGE_URL="https://shop.example/upload/store/";
    String COUPON_URL="https://shop.example/api/coupon";
    String VIEW_CART_URL="https://shop.example/api/view-cart?";
    String PRODUCT_IMAGE="https://shop.example/upload/product/";
    AVLoadingIndicatorView avLoadingIndicatorView;
    ImageView img_back,img_cart;
    RelativeLayout rltv_search;
    /**
     * Filled from the cart response but not read elsewhere in this class; only the count in len
     * reaches the screen.
     */
    ArrayList<View_Cart_Model> cart_array_list;
    Login_Model login_model;
    String buyer_id,status;
    /**
     * Number of entries in the most recent cart response, shown in tv_crt_itm.
     */
    int len;
    TextView tv_crt_itm;
    /**
     * Created once in onCreate, so cal.getTime() returns the moment the activity was created, not
     * the moment a response arrives.
     */
    Calendar cal;
    Date curentdate,expdate;
    /**
     * One pattern both formats today and parses each expiry_date, so both sides of the comparison
     * are day-precision dates.
     */
    SimpleDateFormat df;
    @Override
    public void onPause()
    {
        // Paired with the registration in onResume, so connectivity changes only trigger fetches
        // while the activity is in the foreground.
        unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // state at once; that immediate onReceive is what starts the first coupon load.
        registerBroadcastReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor((Coupon_Activity.this).getResources().getColor(R.color.colorPrimary) );
        }
        // status and buyer_id are read once here; the cart click and the cart request use these
        // copies.
        login_model= AppPreferences.getSavedUser(this);
        buyer_id=login_model.getBuyer_id();
        status=login_model.getStatus();
        img_back=(ImageView)findViewById(R.id.img_back);
        img_cart=(ImageView)findViewById(R.id.img_cart);
        rltv_search=(RelativeLayout)findViewById(R.id.rltv_search);
        tv_crt_itm=(TextView)findViewById(R.id.tv_crt_itm);
        couponModelArrayList=new ArrayList<Coupon_Model>();
        cart_array_list=new ArrayList<View_Cart_Model>();
        coupon_recycler=(RecyclerView)findViewById(R.id.coupon_recycler);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.aviloading);
        coupon_layout_manager=new LinearLayoutManager(this);
        coupon_recycler.setLayoutManager(coupon_layout_manager);
        // Turns off nested scrolling so the list does not run its own nested scroll inside a
        // scrolling parent.
        coupon_recycler.setNestedScrollingEnabled(false);
        cal = Calendar.getInstance();
        df = new SimpleDateFormat("yyyy-MM-dd");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Coupon_Activity.this.onBackPressed();
            }
        });
        // Runs once per activity creation, unlike the coupon request, which the connectivity
        // receiver may start many times.
        new VIEW_CART_CLASS().execute();
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A status of "1" opens the cart; any other status sends the user to sign in
                // first.
                if (status.equals("1")) {

                    Intent intent1=new Intent(Coupon_Activity.this,View_Cart_Activity.class);
                    Bundle bndlanimation=ActivityOptions.makeCustomAnimation(Coupon_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent1,bndlanimation);
                } else {
                    Intent intent1=new Intent(Coupon_Activity.this,Sign_Up_Sign_In_Activity.class);
                    Bundle bndlanimation=ActivityOptions.makeCustomAnimation(Coupon_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent1,bndlanimation);
                }
            }
        });
    }
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a network only a toast is shown. With a network a fetch starts only while
            // the list is empty, so coming back to a loaded screen does not reload it, while an
            // empty result is retried on each connectivity broadcast.
            if (!NetworkUtil.isNetworkAvailable(Coupon_Activity.this)) {
                Toast.makeText(Coupon_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                if (couponModelArrayList.size() == 0) {
                    new Coupon_Async().execute();
                }
            }
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The exit animation is applied after finishing so the custom transition replaces the
        // default one.
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }
    /**
     * Shows the loader, downloads the coupon JSON array off the main thread, then filters and
     * binds it on the main thread.
     */
    class Coupon_Async extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                URL url = new URL(COUPON_URL);
                Log.d("coponurlstore",""+url);
                // Making HTTP request
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    // getInputStream throws for connection failures and error status codes; the
                    // catch below turns any such exception into a null result.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // The response is rebuilt line by line with newlines restored, so the JSON
                        // text reaches the parser unchanged apart from line endings.
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    result = stringBuilder.toString();
                } finally {
                    // Runs whether reading succeeded or threw, so the connection is released
                    // before the outer catch returns null.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e){
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s==null){
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }
            else{
                Log.d("cfrag_responce",s);
                try {
                    JSONArray jsonArray = new JSONArray(s.toString());
                    // Emptying the list first keeps a repeated fetch from adding the same coupons
                    // twice.
                    couponModelArrayList.clear();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Coupon_Model coupon_model = new Coupon_Model();
                        String exp_date=jsonObject.getString("expiry_date");
                        // Formatting today and parsing it back drops the time of day, so today
                        // becomes midnight and compares to expiry dates by day alone.
                        String formattedDate = df.format(cal.getTime());
                        try {
                            curentdate = df.parse(formattedDate);
                            expdate =df.parse(exp_date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            // A coupon whose expiry_date does not match yyyy-MM-dd is skipped
                            // instead of stopping the whole list.
                            continue;
                        }
                        // Strictly earlier only: a coupon expiring today compares as 0 and is left
                        // out, while one expiring tomorrow gives a negative result and is kept.
                        if (curentdate.compareTo(expdate) < 0) {
                            Log.d("datatatata",curentdate+" ___ "+expdate);
                            coupon_model.setC_id(jsonObject.getString("id"));
                            coupon_model.setStore_id(jsonObject.getString("store_id"));
                            coupon_model.setCoupon_name(jsonObject.getString("coupon_name"));
                            coupon_model.setCoupon_code(jsonObject.getString("coupon_code"));
                            coupon_model.setOff_descrip(jsonObject.getString("offer_description"));
                            coupon_model.setCoup_off_percent(jsonObject.getString("c_offer_percent"));
                            coupon_model.setStore_name(jsonObject.getString("store_name"));
                            // Spaces in the file name are escaped before joining, so "my
                            // store.png" becomes "my%20store.png" after IMAGE_URL.
                            String image = jsonObject.getString("store_image").replace(" ", "%20");
                            String store_image = IMAGE_URL + image;
                            coupon_model.setStore_image(store_image);
                            coupon_model.setExpiry_date(jsonObject.getString("expiry_date"));
                            Log.d("xzxzxzzxz", " " + image+" "+jsonObject.getString("id"));
                            couponModelArrayList.add(coupon_model);
                        }
                        Log.d("sizelistcxsa",couponModelArrayList.size()+"");
                    }
                } catch (JSONException e) {
                    // A malformed item or missing key ends parsing here; coupons already added
                    // remain and are still shown by the block below.
                    e.printStackTrace();

                }
            }
            if(Coupon_Activity.this != null) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                // A new adapter is built over the shared list on each run, so the view always
                // reflects the latest filtered result.
                coupon_recycler_adapter = new Coupon_Frag_Recycler_Adapter(Coupon_Activity.this, couponModelArrayList);
                coupon_recycler.setAdapter(coupon_recycler_adapter);
            }
        }
    }
    /**
     * Fetches the current user's cart, copies each item into cart_array_list and shows the item
     * count on the cart badge.
     */
    public class VIEW_CART_CLASS extends AsyncTask<Void,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                // buyer_id is appended as read from the saved user, without URL encoding.
                URL url = new URL( VIEW_CART_URL + "user_id=" + buyer_id);
                Log.d("viewcart_url",""+url);
                // Making HTTP request
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    result = stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            }
            catch(Exception e){
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                Log.d("view_cart_response", s);
                try {
                    JSONArray jsonArray = new JSONArray(s.toString());
                    // len is set before the loop, so the badge shows the server's item count even
                    // if a later item fails to parse.
                    len = jsonArray.length();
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
                        // The list is appended to without being cleared, so each run of this task
                        // adds its items after any earlier ones.
                        cart_array_list.add(view_cart_model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Updated only for a non-null response; if the text is not a JSON array, len keeps
                // its earlier value, 0 on first run.
                tv_crt_itm.setText("" + len);
            }
            Log.d("listsize",""+len);
        }

    }
}
