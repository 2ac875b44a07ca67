/*
 * Shows the saved user's transaction history in a list. onCreateView inflates the layout, reads
 * the buyer id from AppPreferences and sets up the RecyclerView, but it fetches nothing itself.
 * Fetching is driven by a connectivity broadcast receiver that is registered in onResume and
 * unregistered in onPause. When a broadcast arrives and a network is available, an AsyncTask GETs
 * the history URL with the id appended. It parses the JSON array into Transaction_Model objects in
 * the shared list, then builds a new adapter over that list, showing the loading indicator for the
 * duration.
 */
package com.galsatro.stpl.prodeals.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.Transaction_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.Transaction_Model;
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

public class Transatction_Fragment extends Fragment {


    RecyclerView recycler_trans_history;

    ArrayList<Transaction_Model> trans_history_list;

    RecyclerView.LayoutManager trans_layout_manager;
    RecyclerView.Adapter adapter;

    Login_Model login_model;
    AVLoadingIndicatorView avLoadingIndicatorView;

    /**
     * The base already ends in "?", so the request appends "user_id=" directly as its only query
     * parameter.
     */
    String  TRANSACTION_HISTORY_URL  ="https://shop.example/api/transaction-history?";

    String user_id;

    int userid;

    public Transatction_Fragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_transaction, container, false);
        recycler_trans_history = (RecyclerView) rootView.findViewById(R.id.recycler_trans_history);
        avLoadingIndicatorView=(AVLoadingIndicatorView)rootView.findViewById(R.id.aviloading);

        login_model = AppPreferences.getSavedUser(getContext());

        trans_layout_manager = new LinearLayoutManager(getContext());
        recycler_trans_history.setLayoutManager(trans_layout_manager);
        recycler_trans_history.setNestedScrollingEnabled(false);



        // With no saved user, getSavedUser returns "-1" here, and that value is sent unchanged in
        // the request.
        user_id = login_model.getBuyer_id();
        // The list is created once per view; every fetch clears it before filling it.
        trans_history_list =new ArrayList<Transaction_Model>();


        return rootView;
    }


    @Override
    public void onPause() {
        // The receiver is registered only while the fragment is resumed, so fetches start only in
        // that window; unregisterReceiver throws IllegalArgumentException for a receiver that is
        // not registered, so this relies on onResume having run first.
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }
    private void registerBroadcastReceiver(){
        IntentFilter intentFilter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(broadcastReceiverConnectionChanged,intentFilter);
    }
  private BroadcastReceiver broadcastReceiverConnectionChanged=new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          // Each broadcast with a network available starts a new task.
          if (!NetworkUtil.isNetworkAvailable(getActivity())){
              // No task starts, so the list keeps whatever the last successful fetch loaded.
              Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
          }else {

              new Point_Transaction_Asynco().execute();
          }
      }
  };


    /**
     * An inner class, so it reads and writes the fragment's user_id, list, adapter and views
     * directly.
     */
    class Point_Transaction_Asynco extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null on any exception, and onPostExecute treats null as a failed fetch.
            String response = null;

            try {


                // For example, user_id "42" gives the base URL followed by user_id=42; the value
                // is not URL-encoded.
                URL url = new URL(TRANSACTION_HISTORY_URL+"user_id="+user_id);

                Log.d("trans_history", "" + url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                try {
                    // getInputStream throws for an HTTP error status (400 and above), so such
                    // replies end in the catch with a null response.
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    in.close();
                    response = stringBuilder.toString();

                } finally {
                    // Runs whether reading succeeded or threw.
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {


                // The list is not cleared on this path, so the adapter built below shows the
                // previous results, or nothing on the first run.
                if (response == null) {
                    avLoadingIndicatorView.setVisibility(View.GONE);

                }
                else {

                    Log.d("trans_history_response", response);
                    try {
                        // The reply must be a top-level JSON array; an object or any other text
                        // throws JSONException.
                        JSONArray jsonmain = new JSONArray(response.toString());
                        // Clearing happens only after the array parsed, so unparseable text leaves
                        // the previous entries in place.
                        trans_history_list.clear();


                        for (int j = 0; j < jsonmain.length(); j++) {

                            JSONObject jsonobj = jsonmain.getJSONObject(j);
                            Transaction_Model transactionmodel = new Transaction_Model();
                            // getString throws if any key is absent, which stops the loop; entries
                            // added before that item stay in the list.
                            transactionmodel.setUser_id(jsonobj.getString("id"));
                            transactionmodel.setAmount(jsonobj.getString("amount"));
                            transactionmodel.setTxn_id(jsonobj.getString("txn_id"));
                            transactionmodel.setMode(jsonobj.getString("mode"));
                            transactionmodel.setCredit_date(jsonobj.getString("credit_date"));
                            transactionmodel.setStatus(jsonobj.getString("status"));

                            Log.d("trans_history", jsonobj.getString("id") + "  "+ jsonobj.getString("txn_id"));

                            trans_history_list.add(transactionmodel);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    avLoadingIndicatorView.setVisibility(View.GONE);
                    Log.d("listsizepoint", " " + trans_history_list.size());
                }

            // getActivity is null if the fragment was detached while the request ran, in which
            // case no adapter is built.
            if (getActivity()!=null){
                adapter =new Transaction_Recycler_Adapter(getContext(),trans_history_list);
                recycler_trans_history.setAdapter(adapter);
            }

        }

    }
}
