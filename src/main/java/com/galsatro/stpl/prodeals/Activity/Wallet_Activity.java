/*
 * Shows the signed-in user's point balance from saved preferences, a point history fetched from
 * the server, and a transaction fragment below. A connectivity receiver, registered in onResume
 * and removed in onPause, starts POINT_HISTORY_CLASS whenever the network is available. That task
 * downloads the history for the saved user's buyer id, parses each entry into a Point_Model and
 * hands the list to a new Point_Recycler_Adapter. The login_model read in onCreate supplies both
 * the balance and the id used in the request.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.Point_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Fragment.Transatction_Fragment;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.Point_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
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

/**
 * The signed-in user's points, their history, and the payment transactions under it.
 */
public class Wallet_Activity extends AppCompatActivity {

    ImageView back;
    TextView tv_point;
    RecyclerView recycler_point;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Reused across fetches. Each successful download clears it before refilling, so repeated
     * connectivity events replace the list rather than append to it.
     */
    ArrayList<Point_Model> point_array_list;
    Login_Model login_model;
    String POINT_HISTORY_URL = "https://shop.example/api/point-history?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        back = (ImageView) findViewById(R.id.back);
        tv_point = (TextView) findViewById(R.id.tv_point);
        recycler_point = (RecyclerView) findViewById(R.id.recycler_point);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        recycler_point.setLayoutManager(new LinearLayoutManager(this));
        recycler_point.setNestedScrollingEnabled(false);
        point_array_list = new ArrayList<Point_Model>();

        login_model = AppPreferences.getSavedUser(this);
        // The balance comes from the saved user and is not updated by the history download.
        tv_point.setText(login_model.getPoints());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_transaction, new Transatction_Fragment()).commit();
        }
    }

    @Override
    public void onPause() {
        // Unregistering here matches the registration in onResume; unregistering a receiver that
        // is not registered throws, so the two must stay paired.
        unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connectivity broadcast is sticky, so registering delivers the current state at once.
        // Each resume therefore triggers a check and, when online, a new download.
        registerReceiver(broadcastReceiverConnectionChanged, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every online event starts a new download, even if one is already running or the list
            // is already loaded.
            if (!NetworkUtil.isNetworkAvailable(Wallet_Activity.this)) {
                Toast.makeText(Wallet_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                new POINT_HISTORY_CLASS().execute();
            }
        }
    };

    class POINT_HISTORY_CLASS extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // POINT_HISTORY_URL ends in '?', so the request carries one user_id parameter
                // taken from the saved user's buyer id.
                URL url = new URL(POINT_HISTORY_URL + "user_id=" + login_model.getBuyer_id());
                Log.d("point_history", "" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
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
        protected void onPostExecute(String s) {
            avLoadingIndicatorView.setVisibility(View.GONE);
            // A failed request just hides the indicator and keeps the previous list and adapter;
            // no message is shown here.
            if (s == null) {
                return;
            }
            point_array_list.clear();
            try {
                // The reply must be a top-level JSON array, and each element needs user_id,
                // po_credit, po_debit and po_date as values readable as strings.
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Point_Model point_model = new Point_Model();
                    point_model.setUser_id(jsonObject.getString("user_id"));
                    point_model.setPo_credit(jsonObject.getString("po_credit"));
                    point_model.setPo_debit(jsonObject.getString("po_debit"));
                    point_model.setPo_date(jsonObject.getString("po_date"));
                    point_array_list.add(point_model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is set after every download rather than notifying the existing one.
            recycler_point.setAdapter(new Point_Recycler_Adapter(Wallet_Activity.this, point_array_list));
        }
    }
}
