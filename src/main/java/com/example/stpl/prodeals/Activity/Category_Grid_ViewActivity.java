/*
 * Shows the stores of one category in a two-column grid, loading them from the server whenever a
 * connectivity broadcast arrives while the screen is in the foreground. onCreate binds the views
 * and reads the category id from the intent. onResume registers a connectivity receiver and
 * onPause removes it. Each connected broadcast starts a CATEGORYWISE_STORE task, which downloads
 * the category JSON on a worker thread. Back on the UI thread, the task refills the shared store
 * list, sets the toolbar title to the category name and attaches a fresh adapter.
 */
package com.example.stpl.prodeals.Activity;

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

import com.example.stpl.prodeals.Adapter.Category_Gridview_Adapter;
import com.galsatro.stpl.prodeals.Model.Categorised_Store_Model;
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

public class Category_Grid_ViewActivity extends AppCompatActivity {

    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
     /**
      * Holds the stores parsed from the latest response. The same list instance is handed to each
      * new adapter, so clearing or filling it changes what the grid shows.
      */
     ArrayList<Categorised_Store_Model> categorised_store_modelArrayList;
    /**
     * The category id is appended directly with no separator, so a cat_id of 7 requests this path
     * followed by 7.
     */
    String CATEGORY_WISE_STORE = "https://shop.example/api/category/store/";
    RecyclerView.Adapter adapter;
    String cat_id;
    /**
     * Each store's image file name is appended to this prefix to form the image URL stored in the
     * model.
     */
    String STORES_IMG="https://shop.example/upload/store/";
    TextView toolbar_text;
    AVLoadingIndicatorView avLoadingIndicatorView;

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category__grid__view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
         categorised_store_modelArrayList=new ArrayList<>();

        toolbar_text=(TextView)findViewById(R.id.toolbar_text);
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        back=(ImageView)findViewById(R.id.back);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.aviloading);
        // A span count of 2 lays the stores out two per row.
        layoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        // The launching intent must supply the catid extra, since it is the only input to the
        // request URL.
        cat_id=getIntent().getStringExtra("catid");

        Log.d("categoryidss",cat_id);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs on the main thread for every connectivity broadcast received while registered. When
     * offline it only shows a toast. Otherwise it starts a new download task each time, so one
     * visit can load the category more than once.
     */
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isConnected = NetworkUtil.isNetworkAvailable(Category_Grid_ViewActivity.this);
            if (!isConnected) {

                Toast.makeText(Category_Grid_ViewActivity.this, "No Internet Connection",Toast.LENGTH_LONG).show();

            }
            else{
                new CATEGORYWISE_STORE().execute();
            }
        }
    };


    @Override
    public void onPause() {
        // Unregistering here pairs with registering in onResume. The receiver is therefore live
        // only while the activity is in the foreground, and each unregister has a matching
        // registration.
        unregisterReceiver(broadcastReceiverConnectionChanged);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // state at once. That delivery is what triggers the first load after each resume.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }


    /**
     * Fetches the category's stores in the background. onPreExecute shows the spinner,
     * doInBackground reads the whole response body off the main thread, and onPostExecute parses
     * it and rebuilds the grid on the main thread.
     */
    class CATEGORYWISE_STORE extends AsyncTask<Void, Void, String> {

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
                URL url = new URL(CATEGORY_WISE_STORE+cat_id);

                Log.d("urlstoredetailscat", "" + url);
                con = (HttpURLConnection) url.openConnection();
                StringBuilder buffer = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // Each line is rejoined with a trailing newline. The JSON parser ignores this
                // extra whitespace.
                while ((resultJson = reader.readLine()) != null) {
                    buffer.append(resultJson).append("\n");
                }
                reader.close();
                resultJson = buffer.toString();

            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // Any failure returns null, including an HTTP error status, which makes
                // getInputStream throw. Null tells onPostExecute that nothing was loaded.
                return null;
            } finally {
                // Releases the connection whether the read succeeded or threw.
                if (con != null) {
                    con.disconnect();
                }
            }
            return resultJson;

        }

        @Override
        protected void onPostExecute(String s) {

            // A null result means the download failed and the list is left untouched. The block
            // after this if still runs.
            if (s == null) {

                avLoadingIndicatorView.setVisibility(View.VISIBLE);

            } else {

                Log.d("frag_catsignleresponce", s);

                // the receiver reloads on every resume, so start from an empty list
                categorised_store_modelArrayList.clear();

                JSONArray jsonArray = null;
                try {
                    // The response must be a JSON array. Only its first element, the category
                    // object, is read; any further elements are ignored.
                    jsonArray = new JSONArray(s.toString());

                    JSONObject json = jsonArray.getJSONObject(0);
                    // read only to make sure the fields are present
                    json.getString("category_id");
                    String category_name=json.getString("category_name");
                    json.getString("category_image");

                    toolbar_text.setText(category_name);
                    // Each element of the category's store array becomes one model, in server
                    // order.
                    JSONArray prodctArray = json.getJSONArray("store");
                    for (int j = 0; j < prodctArray.length(); j++) {
                        JSONObject productarray = prodctArray.getJSONObject(j);

                        Categorised_Store_Model categorised_store_model = new Categorised_Store_Model();

                        String store_id=productarray.getString("id");
                        String store_name = productarray.getString("store_name");
                        String store_image = productarray.getString("store_image");
                        String store_address= productarray.getString("store_address");
                        String store_city= productarray.getString("store_city");
                        String  store_status=productarray.getString("status");
                        // For example, a store_image of a.png gives the store upload prefix
                        // followed by a.png.
                        String imagepath = STORES_IMG + store_image;

                        Log.d("imgurlssss", imagepath);
                        Log.d("cxcxcxxcxcx",  store_address+" "+store_city+" "+store_id+" "+store_name+" "+store_image);

                        categorised_store_model.setId(store_id);
                        categorised_store_model.setName(store_name);
                        categorised_store_model.setImage(imagepath);
                        categorised_store_model.setAddress(store_address);
                        categorised_store_model.setCity(store_city);
                        categorised_store_model.setStatus(store_status);


                        categorised_store_modelArrayList.add(categorised_store_model);

                        Log.d("lstszss", "" + categorised_store_modelArrayList.size());

                    }



                } catch (JSONException e) {
                    // A missing field or a non-array body stops parsing at that point. Stores
                    // already added stay in the list, so if the third store lacks status, the grid
                    // shows the first two.
                    e.printStackTrace();

                }

            }
            // Runs after success and failure alike. The spinner is hidden and a new adapter is
            // built over the current list, which after a failed download still holds the previous
            // result.
            if (getApplication() != null) {

                avLoadingIndicatorView.setVisibility(View.GONE);

                adapter = new Category_Gridview_Adapter(Category_Grid_ViewActivity.this, categorised_store_modelArrayList);

                recyclerView.setAdapter(adapter);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called first, so the transition below replaces the default exit animation of
        // this closing activity.
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }
}
