/*
 * Shows the signed-in buyer's cart, lets them try a coupon code, and places the order. Each of
 * these runs as an AsyncTask that issues an HTTP GET to a shop endpoint and then parses the JSON
 * reply on the UI thread. onCreate reads the saved user id before starting the cart fetch, whose
 * rows fill cart_array_list, the adapter and the running total. The bottom bar and coupon row are
 * made visible only when at least one row arrives. The coupon and booking tasks both write the
 * shared status field before branching on it, and all three tasks show and hide the same loading
 * indicator.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.Book_Now_List_Adapter;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.View_Cart_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Review_Order_Activity extends Activity {
TextView tv_coupon,tv_cancel;
    RelativeLayout rltv_coupon;
    Dialog dialog;
    RecyclerView recycler_viewcart;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
/**
 * Created once in onCreate and only appended to by the cart fetch, which then hands the same list
 * to the adapter.
 */
ArrayList<View_Cart_Model> cart_array_list;
    ImageView img_back;
EditText edit_cpn_code;
    /**
     * Captured from the dialog on the apply tap and read by the coupon task in the background, so
     * it must be set before that task is executed.
     */
    String str_cpn_code;
    Button btn_c_apply;
    String Apply_Coupon_URL="https://shop.example/api/apply-coupon?";
    String VIEW_CART_URL="https://shop.example/api/view-cart?";
    /**
     * Prefix joined with each row's product_image value to form the full image address handed to
     * the model.
     */
    String PRODUCT_IMAGE="https://shop.example/upload/product/";
    String BOOK_NOW_URL="https://shop.example/api/book-now?";
    TextView tv_total_amt;
    RelativeLayout reltv_book;
    Login_Model login_model;
    String user_id;
    /**
     * Sum of every parsed row's sub_total. It is never reset, so it reflects a single cart load,
     * and the fetch is started only from onCreate.
     */
    int total_amt =0;
    AVLoadingIndicatorView avLoadingIndicatorView;
    LinearLayout lynr_bottm;
    /**
     * Holds the status from whichever of the coupon or booking replies was parsed last; each task
     * compares it right after writing it.
     */
    int status;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order_);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        tv_coupon=(TextView)findViewById(R.id.tv_coupon);
        rltv_coupon=(RelativeLayout)findViewById(R.id.rltv_coupon);
        recycler_viewcart=(RecyclerView)findViewById(R.id.recycler_viewcart);
        img_back=(ImageView)findViewById(R.id.img_back);
        tv_total_amt=(TextView)findViewById(R.id.tv_total_amt);
        reltv_book=(RelativeLayout)findViewById(R.id.reltv_book);
lynr_bottm=(LinearLayout)findViewById(R.id.lynr_bottm);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.aviloading);

        // The buyer id is appended as-is to the cart and booking URLs and is read by those tasks
        // in the background, so it must be set before the cart task starts below.
        login_model = AppPreferences.getSavedUser(this);
        user_id=login_model.getBuyer_id();

        // The layout manager is attached before any adapter, since a RecyclerView without one lays
        // out no rows.
        layoutManager = new LinearLayoutManager(this);
        recycler_viewcart.setLayoutManager(layoutManager);
        cart_array_list=new ArrayList<>();
        new VIEW_CART_CLASS().execute();

        tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_apply_coupon();
            }
        });

        reltv_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking sends only the user id, so none of the rows shown on this screen are
                // part of the request.
                new BOOK_Now_ASHYNCO().execute();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }
    /**
     * Builds a new translucent dialog on each call and rebinds edit_cpn_code, tv_cancel and
     * btn_c_apply to its views, so those fields point at the most recently shown dialog.
     */
    public void dialog_apply_coupon() {

        dialog = new Dialog(Review_Order_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_apply_cpn);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clearing the fullscreen flag keeps the status bar visible behind the centred dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(wlp);
        edit_cpn_code=(EditText)dialog.findViewById(R.id.edit_cpn_code);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        btn_c_apply = (Button) dialog.findViewById(R.id.btn_c_apply);
        btn_c_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               str_cpn_code = edit_cpn_code.getText().toString().trim();
                // Because the text was trimmed, whitespace-only input counts as empty: it shows an
                // inline error and sends nothing. Only a non-empty code starts the request.
                if (str_cpn_code.isEmpty()) {
                    edit_cpn_code.setError("Enter Coupon code here.");
                    edit_cpn_code.setFocusable(true);

                }else {
                    // The dialog stays open while the request runs, and the result appears only as
                    // a toast.
                    new Apply_CPN_ASHYNCO().execute();

                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // finish is called first, so overridePendingTransition applies the custom animations to
        // this closing transition.
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }
    /**
     * Sends the coupon code to the apply-coupon endpoint and maps the returned numeric status to a
     * toast. It does not change the cart list, the adapter or the total.
     */
    public class Apply_CPN_ASHYNCO extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String response = null;

            try {

                // URLEncoder form-encodes the code with UTF-8, e.g. "SAVE 10" becomes "SAVE+10",
                // so spaces and symbols stay inside the one parameter.
                URL url = new URL(Apply_Coupon_URL + "code="+URLEncoder.encode(str_cpn_code, "UTF-8"));
                Log.d("coupon_Url",""+url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    // readLine drops line terminators, so each line is re-joined with "\n". The
                    // whole body is returned as one string for parsing on the UI thread.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }

                    bufferedReader.close();

                    response = stringBuilder.toString();

                } finally {
                    // The connection is closed even when reading throws. The outer catch then
                    // turns every failure, including an HTTP error status that makes
                    // getInputStream throw, into a null result.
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
            // A null result stands for every exception caught in doInBackground, and each one is
            // reported with this single message.
            if (response == null) {
                Toast.makeText(Review_Order_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }else {

                Log.d("mmmmnnnmbj", response);
                try {

                    JSONObject jsonResult = new JSONObject(response.toString());

                    // status arrives as a JSON string and is converted with Integer.valueOf; e.g.
                    // "2" selects the applied message below.
                    status = Integer.valueOf(jsonResult.getString("status"));
                    Log.d("xsjgcbg", jsonResult.getString("status"));



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                avLoadingIndicatorView.setVisibility(View.GONE);
                // Mapping: 0 means invalid code, 1 means no product for the code, 2 means applied,
                // and any other value is reported as already used.
                if (status==0) {
                    Toast.makeText(Review_Order_Activity.this, "Please enter valid coupon code.", Toast.LENGTH_SHORT).show();
                }else if(status==1){
                    Toast.makeText(Review_Order_Activity.this, "No product available of this coupon code.", Toast.LENGTH_SHORT).show();
                }else if(status==2){
                    Toast.makeText(Review_Order_Activity.this, "Coupon Code Applied", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Review_Order_Activity.this, "Coupon Code is already used.", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }
    /**
     * Places the order for user_id. On status 1 it opens MainActivity and closes this screen; any
     * other status shows a server error toast.
     */
    public class BOOK_Now_ASHYNCO extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String response = null;

            try {

                URL url = new URL(BOOK_NOW_URL + "user_id="+user_id);
                Log.d("book_now_url",""+url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }

                    bufferedReader.close();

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
            if (response == null) {
                Toast.makeText(Review_Order_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }else {

                Log.d("mmmmnnnmbj", response);
                try {

                    JSONObject jsonResult = new JSONObject(response.toString());

                    status = Integer.valueOf(jsonResult.getString("status"));
                    Log.d("xsjgcbg", jsonResult.getString("status"));



                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the reply cannot be parsed, status is reset to 0 so that a 1 left by an
                    // earlier reply cannot be read as success.
                    status = 0;
                }
                avLoadingIndicatorView.setVisibility(View.GONE);
                if (status==1) {

                    Toast.makeText(Review_Order_Activity.this, "Order Placed Successfully.", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Review_Order_Activity.this, MainActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(Review_Order_Activity.this, R.anim.animation, R.anim.animation2).toBundle();

                    startActivity(i, bndlanimation);
                    // Finishing here removes the review screen, so back from MainActivity does not
                    // return to an order that was already placed.
                    finish();
                }else{
                    Toast.makeText(Review_Order_Activity.this, "Server error! Please try again later .", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Fetches the cart rows for user_id, then builds the model list and the total and decides
     * whether the bottom controls are shown.
     */
    public class VIEW_CART_CLASS extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String response = null;

            try {

                URL url = new URL(VIEW_CART_URL + "user_id="+user_id);
                Log.d("viewcart_url",""+url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }

                    bufferedReader.close();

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
            if (response == null) {
                Toast.makeText(Review_Order_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }else {

                Log.d("view_cart_response", response);
                try {
                    // The reply must be a top-level JSON array with one object per cart row. Every
                    // key read below must be present, because getString throws JSONException on a
                    // missing key.
                    JSONArray jsonArr = new JSONArray(response.toString());
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject c = jsonArr.getJSONObject(i);
                        View_Cart_Model view_cart_model = new View_Cart_Model();
                        view_cart_model.setSession_id(c.getString("session_id"));
                        view_cart_model.setProduct_id(c.getString("product_id"));
                        view_cart_model.setProduct_name(c.getString("product_name"));
                        view_cart_model.setProduct_image(PRODUCT_IMAGE + c.getString("product_image"));
                        view_cart_model.setQty(c.getString("qty"));
                        Log.d("resultofviewcart",c.getString("session_id")+"  "+c.getString("qty"));
                        view_cart_model.setPrice(c.getString("price"));
                        view_cart_model.setDiscount(c.getString("discount"));
                        view_cart_model.setSub_total(c.getString("sub_total"));
                        // sub_total must parse as an integer string; e.g. rows with "250" and
                        // "499" leave total_amt at 749.
                        int sub_amt =Integer.parseInt(c.getString("sub_total"));
                        total_amt=total_amt+sub_amt;
                        view_cart_model.setStore_name(c.getString("store_name"));
                        view_cart_model.setStore_id(c.getString("store_id"));

                        cart_array_list.add(view_cart_model);

                    }

                } catch (JSONException e) {
                    // A JSON error stops the loop at the failing row, so rows added before it stay
                    // in the list and their subtotals stay in the total.
                    e.printStackTrace();
                }

            }
            // This block also runs after a null response, so an adapter is always attached
            // (possibly over an empty list) and the indicator is hidden here on both paths.
            if (this != null) {
                adapter = new Book_Now_List_Adapter(Review_Order_Activity.this, cart_array_list);
                recycler_viewcart.setAdapter(adapter);
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
            // Shows "Total : ₹ 0" when no row was parsed.
            tv_total_amt.setText("Total : ₹ " +total_amt);

            Log.d("listsize", "" + cart_array_list.size());
            // With an empty cart the bottom bar and coupon row keep their layout visibility; this
            // is the only place they are switched to visible.
            if (cart_array_list.size() >= 1) {
                lynr_bottm.setVisibility(View.VISIBLE);
                rltv_coupon.setVisibility(View.VISIBLE);
            }

        }
    }
}
