/*
 * Shows the signed-in user's transaction history in a list and reloads it from a web endpoint
 * whenever a connectivity broadcast arrives while the fragment is resumed. onCreateView prepares
 * the list view and reads the buyer id from AppPreferences. onResume registers the receiver and
 * onPause removes it, so loads only start between those two calls. The receiver either shows a
 * no-connection toast or starts an AsyncTask, which fetches JSON in the background, parses it on
 * the main thread into trans_history_list and binds a new adapter over that list.
 */
package com.example.stpl.prodeals.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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

import com.example.stpl.prodeals.Adapter.Transaction_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.Transaction_Model;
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

public class Transatction_Fragment extends Fragment{

    RecyclerView recycler_trans_history;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager trans_layout_manager;
    /**
     * Every load shares this list: each successful response clears and refills this one instance,
     * and each adapter is handed it.
     */
    ArrayList<Transaction_Model> trans_history_list;
    AVLoadingIndicatorView avLoadingIndicatorView;
    Login_Model login_model;
    /**
     * The query string starts right after the trailing "?", so the user id parameter is appended
     * with no separator.
     */
    String TRANSACTION_HISTORY_URL="https://shop.example/api/transaction-history?";
    String user_id;
    int userid;

    public Transatction_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_transaction, container, false);

        recycler_trans_history=view.findViewById(R.id.recycler_trans_history);
        avLoadingIndicatorView=view.findViewById(R.id.aviloading);
        // When no user has been saved, getSavedUser returns "-1" for the buyer id, and that value
        // is then sent as the user id.
        login_model= AppPreferences.getSavedUser(getContext());
        trans_layout_manager=new LinearLayoutManager(getContext());
        recycler_trans_history.setLayoutManager(trans_layout_manager);
        recycler_trans_history.setNestedScrollingEnabled(false);
        user_id=login_model.getBuyer_id();
        trans_history_list=new ArrayList<>();

        return view;
    }

    @Override
    public void onPause() {
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);    //Unregister for broadcast receiver
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(broadcastReceiverConnectionChanged,intentFilter);
    }

    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A connection check alone decides whether to load, and each broadcast that passes it
            // starts a new task, so several loads can run if broadcasts arrive close together.
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
            } else {
                new Point_Transaction_Asynco().execute();
            }
        }
    };

    class Point_Transaction_Asynco extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... aVoid) {

            try {
                // For a buyer id of 42 this builds ...transaction-history?user_id=42, with the id
                // appended as stored and not encoded.
                URL url = new URL(TRANSACTION_HISTORY_URL+"user_id="+user_id);
                Log.d("trans_history",""+url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // getInputStream throws for error statuses such as 4xx or 5xx, which lands in
                    // the catch below and yields null.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();
                } finally {
                    // Runs whether reading succeeds or throws, so the connection is released
                    // before the catch returns null.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                // Any failure, such as a bad URL, no network, an error status or a read error, is
                // logged and reported as null, which onPostExecute treats as nothing to show.
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // On a failed request the list is left as it was, so the rebinding below shows
            // whatever the last successful load held, or nothing on a first load.
            if (s==null){
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
            else{
                Log.d("trans_history_response",s);

                // Each reload replaces the previously loaded history
                trans_history_list.clear();
                try {
                    // The body must be a top-level JSON array of objects; anything else throws
                    // JSONException and leaves the list empty.
                    JSONArray jsonArrayMainaRray=new JSONArray(s.toString());
                    for(int i=0;i<jsonArrayMainaRray.length();i++){
                        JSONObject jsonObject=jsonArrayMainaRray.getJSONObject(i);
                        Transaction_Model transaction_model=new Transaction_Model();
                        // The record's "id" is stored as the model's user id, and all six keys
                        // must be present or getString throws.
                        transaction_model.setUser_id(jsonObject.getString("id"));
                        transaction_model.setAmount(jsonObject.getString("amount"));
                        transaction_model.setTxn_id(jsonObject.getString("txn_id"));
                        transaction_model.setMode((jsonObject.getString("mode")));
                        transaction_model.setCredit_date(jsonObject.getString("credit_date"));
                        transaction_model.setStatus(jsonObject.getString("status"));
                        Log.d("trans_history",jsonObject.getString("id")+"  "+jsonObject.getString("txn_id"));

                        trans_history_list.add(transaction_model);
                    }
                } catch (JSONException e) {
                    // A bad record stops the loop there, so records before it stay in the list and
                    // later ones are dropped.
                    e.printStackTrace();
                }

                avLoadingIndicatorView.setVisibility(View.GONE);
                Log.d("listsizepoint", " " + trans_history_list.size());
            }
            // The task can finish after the fragment has left its activity, and skipping the bind
            // then avoids using a null context.
            if(getActivity()!=null){
                // A new adapter is built on each completion instead of notifying the old one.
                adapter=new Transaction_Recycler_Adapter(getContext(),trans_history_list);
                recycler_trans_history.setAdapter(adapter);
            }

        }
    }
}
