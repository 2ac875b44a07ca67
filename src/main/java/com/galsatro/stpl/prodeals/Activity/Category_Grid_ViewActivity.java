/*
 * Shows the stores of one category in a two-column grid, the category id coming from the launching
 * intent's "catid" extra. A connectivity receiver is registered in onResume and unregistered in
 * onPause. While the network is up it starts a CATEGORYWISE_STORE task; otherwise it shows a
 * toast. The task downloads the category's JSON off the main thread. Back on the main thread it
 * refills the shared list, sets the toolbar title to the category name and attaches a new adapter.
 * Leaving through back or the toolbar arrow finishes with a custom transition.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.Category_Gridview_Adapter;
import com.galsatro.stpl.prodeals.Model.Categorised_Store_Model;
import com.galsatro.stpl.prodeals.R;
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

public class Category_Grid_ViewActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<Categorised_Store_Model> categorised_store_modelArrayList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    TextView toolbar_text;
    ImageView back;
    /**
     * The category id is appended directly, so cat_id "5" gives ".../api/category/store/5".
     */
    String CATEGORY_WISE_STORE = "https://store-api.example/api/category/store/";
    /**
     * Prefix joined to each store's image file name to build its full image URL.
     */
    String STORES_IMG = "https://store-api.example/upload/store/";
    /**
     * Read once in onCreate and reused by every task run, so all reloads fetch the same category.
     */
    String cat_id;
    AVLoadingIndicatorView avLoadingIndicatorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category__grid__view);
        // setStatusBarColor exists only from API 21; the status bar keeps its default colour on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The colour only shows when the window draws the system bar backgrounds and the
            // status bar is not translucent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        categorised_store_modelArrayList = new ArrayList<>();
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        back = (ImageView) findViewById(R.id.back);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);

        // Two columns, so stores fill left to right, then row by row.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // Null when the extra is absent, which would put "null" at the end of the request URL.
        cat_id = getIntent().getStringExtra("catid");
        Log.d("categoryidss", cat_id);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two must stay balanced.
        unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state at once and the stores load on each resume.
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    // Loads the stores whenever connectivity is (re)established
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // NetworkUtil is asked about the activity's own context; the broadcast's extras are
            // not read.
            if (!NetworkUtil.isNetworkAvailable(Category_Grid_ViewActivity.this)) {
                Toast.makeText(Category_Grid_ViewActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                // A new task starts on every connectivity broadcast; each one refills the list.
                new CATEGORYWISE_STORE().execute();
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the exit uses these animations instead of the default ones.
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    /**
     * Runs one request per execution: onPreExecute shows the spinner, doInBackground returns the
     * raw body or null, and onPostExecute parses it and rebuilds the grid.
     */
    class CATEGORYWISE_STORE extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String response = null;
            try {
                URL url = new URL(CATEGORY_WISE_STORE + cat_id);
                Log.d("urlstoredetailscat", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // getInputStream throws for an HTTP error status, which lands in the catch
                    // below and yields null.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Each line gets a newline back, so the body is kept whole for the JSON
                        // parser.
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    response = stringBuilder.toString();
                } finally {
                    // Runs whether reading succeeds or throws, so the connection is released on
                    // both paths.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // Any failure, including a malformed URL or a network error, becomes a null result
                // for onPostExecute.
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // On failure the list is not cleared, so the grid below is rebuilt from whatever the
            // previous run loaded.
            if (response == null) {
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            } else {
                Log.d("frag_catsignleresponce", response);
                try {
                    // the receiver reloads on every resume, so start from an empty list
                    categorised_store_modelArrayList.clear();
                    // The body must be a JSON array whose first element is the category; an empty
                    // array throws at getJSONObject(0) and leaves the list empty.
                    JSONArray jsonArray = new JSONArray(response.toString());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String category_id = jsonObject.getString("category_id");
                    String category_name = jsonObject.getString("category_name");
                    String category_img = jsonObject.getString("category_image");
                    // The title comes from the response rather than the intent, so it stays
                    // unchanged if parsing fails before this line.
                    toolbar_text.setText(category_name);
                    JSONArray prodctArray = jsonObject.getJSONArray("store");

                    for (int j = 0; j < prodctArray.length(); j++) {
                        JSONObject jsonObject1 = prodctArray.getJSONObject(j);
                        Categorised_Store_Model categorised_store_model = new Categorised_Store_Model();
                        // getString throws if a key is missing, which ends the loop; stores added
                        // before that one stay in the list.
                        String storeid = jsonObject1.getString("id");
                        String storename = jsonObject1.getString("store_name");
                        String storeimg = jsonObject1.getString("store_image");
                        String storeadd = jsonObject1.getString("store_address");
                        String storecity = jsonObject1.getString("store_city");
                        String storestatus = jsonObject1.getString("status");
                        // A store_image of "a.png" gives ".../upload/store/a.png".
                        String imgurl = STORES_IMG + storeimg;
                        Log.d("imgurlssss", imgurl);

                        Log.d("cxcxcxxcxcx", storeadd + " " + storecity + " " + storeid + " " + storename + " " + storeimg);
                        categorised_store_model.setId(storeid);
                        categorised_store_model.setName(storename);
                        categorised_store_model.setImage(imgurl);
                        categorised_store_model.setAddress(storeadd);
                        categorised_store_model.setCity(storecity);
                        categorised_store_model.setStatus(storestatus);


                        categorised_store_modelArrayList.add(categorised_store_model);
                        Log.d("lstszss", "" + categorised_store_modelArrayList.size());
                    }


                } catch (JSONException e) {
                    // After a parse error the list holds only the stores read before the failure.
                    e.printStackTrace();
                }
            }


            // Reached on every path, so the spinner is hidden and a fresh adapter over the current
            // list is set even after a failure.
            if (getApplication() != null){
                avLoadingIndicatorView.setVisibility(View.GONE);
                adapter = new Category_Gridview_Adapter(Category_Grid_ViewActivity.this, categorised_store_modelArrayList);
                recyclerView.setAdapter(adapter);
            }
            }

    }
}
