/*
 * Lists the coupons that have not expired yet and shows how many items are in the user's cart.
 * onCreate reads the saved user, sets up the recycler and starts VIEW_CART_CLASS, whose reply
 * length goes into the cart badge. The coupon download is driven by a connectivity receiver
 * registered in onResume and removed in onPause. When a broadcast arrives while the network is up
 * and the list is still empty, Coupon_Async fetches all coupons, keeps those whose expiry date is
 * after today, and binds a new adapter. The cart icon opens the cart or the sign-in screen,
 * depending on the saved user status.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.stpl.prodeals.Adapter.Coupon_Frag_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Coupon_Model;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon_Activity extends AppCompatActivity {
    ImageView img_back,img_cart;
    RelativeLayout rltv_search;
    ArrayList<Coupon_Model> couponModelArrayList;
    RecyclerView coupon_recycler;
    RecyclerView.LayoutManager coupon_layout_manager;
    RecyclerView.Adapter coupon_recycler_adapter;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Base path for store images; each coupon's store_image file name is appended to it.
     */
    String IMAGE_URL="https://store.example/upload/store/",status;
    /**
     * The Calendar is taken once in onCreate, so "today" is the day the activity was created, even
     * if it stays open past midnight.
     */
    Calendar cal;
    SimpleDateFormat df;
    Date curentdate,expdate;
    String COUPON_URL="https://store.example/api/coupon";
    /**
     * Number of cart rows in the last cart reply, shown in tv_crt_itm.
     */
    int len;
    TextView tv_crt_itm;

    String VIEW_CART_URL="https://store.example/api/view-cart?";
    Login_Model login_model;
    String buyer_id;
    ArrayList<View_Cart_Model> cart_array_list;
    String PRODUCT_IMAGE="https://store.example/upload/product/";
    /**
     * Unregistering here matches the registration in onResume; the receiver is live only while the
     * activity is in the foreground, and the two calls must stay paired because unregistering a
     * receiver that is not registered throws.
     */
    @Override
    public void onPause() {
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
        setContentView(R.layout.activity_coupon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        login_model = AppPreferences.getSavedUser(this);

        buyer_id = login_model.getBuyer_id();
        // Status is read once here, so the cart icon's target does not change until the activity
        // is created again.
        status = login_model.getStatus();
       img_back=(ImageView)findViewById(R.id.img_back);
        img_cart=(ImageView)findViewById(R.id.img_cart);
        rltv_search=(RelativeLayout)findViewById(R.id.rltv_search);
        tv_crt_itm=(TextView)findViewById(R.id.tv_crt_itm);
        couponModelArrayList=new ArrayList<>();
        cart_array_list=new ArrayList<>();
        coupon_recycler=(RecyclerView)findViewById(R.id.coupon_recycler);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        coupon_layout_manager=new LinearLayoutManager(this);
        coupon_recycler.setLayoutManager(coupon_layout_manager);
        coupon_recycler.setNestedScrollingEnabled(false);
        cal = Calendar.getInstance();
        df = new SimpleDateFormat("yyyy-MM-dd");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        new VIEW_CART_CLASS().execute();
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status of "1" opens the cart; any other value opens the sign-in screen. Both
                // use the same enter animation.
                if (status.equals("1")){
                    Intent intent=new Intent(Coupon_Activity.this,View_Cart_Activity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(Coupon_Activity.this, R.anim.animation,R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);


                }
                else {
                    Intent intent=new Intent(Coupon_Activity.this,Sign_Up_Sign_In_Activity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(Coupon_Activity.this, R.anim.animation,R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);


                }
            }
        });

    }

    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When offline, every connectivity broadcast shows a toast. When online, coupons are
            // fetched only while the list is empty, so a loaded list is not fetched again. If
            // every coupon has expired, the list stays empty and each later broadcast fetches
            // again.
            if (!NetworkUtil.isNetworkAvailable(Coupon_Activity.this)) {
                Toast.makeText(Coupon_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                if (couponModelArrayList.size() == 0) {
                    new Coupon_Async().execute();
                }

            }

        }
    };
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    public class VIEW_CART_CLASS extends AsyncTask<Void,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                // Plain GET with the buyer id as the user_id query parameter.
                URL url = new URL(VIEW_CART_URL + "user_id=" + buyer_id);
                Log.d("viewcart_url", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder total = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        total.append(line).append('\n');
                    }
                    r.close();
                    result = total.toString();
                } finally {

                    urlConnection.disconnect();

                }


            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s!=null){
                Log.d("view_cart_response",s);
                try {
                    // The reply is expected to be a JSON array of cart rows; each row becomes a
                    // View_Cart_Model whose image is prefixed with PRODUCT_IMAGE. Rows are added
                    // to cart_array_list without clearing it first.
                    JSONArray ja=new JSONArray(s.toString());
                    // len is set before the loop, so the badge shows the full array length even if
                    // a later row fails to parse and the loop stops.
                    len=ja.length();
                    for (int i=0;i<ja.length();i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        View_Cart_Model model=new View_Cart_Model();
                        model.setSession_id(jo.getString("session_id"));
                        model.setProduct_id(jo.getString("product_id"));
                        model.setProduct_name(jo.getString("product_name"));
                        model.setProduct_image(PRODUCT_IMAGE+jo.getString("product_image"));
                        model.setQty(jo.getString("qty"));
                        Log.d("resultofviewcart",jo.getString("session_id")+"  "+jo.getString("qty"));
                        model.setPrice(jo.getString("price"));
                        model.setDiscount(jo.getString("discount"));
                        model.setSub_total(jo.getString("sub_total"));
                        model.setStore_name(jo.getString("store_name"));
                        model.setStore_id(jo.getString("store_id"));
                        cart_array_list.add(model);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The badge is updated only when a reply arrived; after a failed request it keeps
                // its layout text.
                tv_crt_itm.setText("" + len);

            }
            Log.d("listsize",""+len);
        }
    }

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
                Log.d("coponurlstore", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder total = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        total.append(line).append('\n');
                    }
                    r.close();
                    result = total.toString();
                } finally {

                    urlConnection.disconnect();

                }


            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                avLoadingIndicatorView.setVisibility(View.VISIBLE);

            } else {
                Log.d("cfrag_responce", s);
                try {
                    JSONArray ja = new JSONArray(s.toString());
                    // The list is cleared before refilling, so a second successful load replaces
                    // the old coupons instead of adding to them.
                    couponModelArrayList.clear();

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo=ja.getJSONObject(i);
                        Coupon_Model cou_Model=new Coupon_Model();
                        String exp_date=jo.getString("expiry_date");
                        // Today is formatted and parsed back with the same pattern so it becomes
                        // midnight, which makes the comparison work on days only. A coupon whose
                        // expiry date cannot be parsed is skipped.
                        String formattedDate = df.format(cal.getTime());
                        try {
                            curentdate = df.parse(formattedDate);
                            expdate=df.parse(exp_date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // only coupons that have not yet expired are listed
                        if(curentdate.compareTo(expdate)<0) {
                            Log.d("datatatata",""+curentdate  +" ___ "+expdate);
                            cou_Model.setC_id(jo.getString("id"));
                            cou_Model.setStore_id(jo.getString("store_id"));
                            cou_Model.setCoupon_name(jo.getString("coupon_name"));
                            cou_Model.setCoupon_code(jo.getString("coupon_code"));
                            cou_Model.setOff_descrip(jo.getString("offer_description"));
                            cou_Model.setCoup_off_percent(jo.getString("c_offer_percent"));
                            cou_Model.setStore_name(jo.getString("store_name"));
                            String image= jo.getString("store_image");
                            // Only spaces are escaped, for example "my store.png" becomes
                            // "my%20store.png"; other characters go into the URL unchanged.
                            String encoded_image = image.replace(" ", "%20");
                            cou_Model.setStore_image(IMAGE_URL + encoded_image);
                            cou_Model.setExpiry_date(jo.getString("expiry_date"));
                            Log.d("xzxzxzzxz"," "+encoded_image+" "+jo.getString("id"));
                            couponModelArrayList.add(cou_Model);
                        }

                        Log.d("sizelistcxsa",""+couponModelArrayList.size());

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }




            }
            if (Coupon_Activity.this != null) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                // A new adapter is built and set after every reply, including a failed one, in
                // which case it shows whatever the list already holds.
                coupon_recycler_adapter = new Coupon_Frag_Recycler_Adapter(Coupon_Activity.this,couponModelArrayList);
                coupon_recycler.setAdapter(coupon_recycler_adapter);
            }

        }
    }
}
