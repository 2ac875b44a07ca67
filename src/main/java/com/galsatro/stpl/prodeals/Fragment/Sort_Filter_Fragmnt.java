/*
 * Loads the full category list from the server into a RecyclerView once the network is available.
 * A connectivity receiver, registered on the host activity in onResume and removed in onPause,
 * starts ALL_CATEGORY only while category_list is empty. The task downloads the category JSON and
 * builds a Category_More_Model per entry with an absolute image URL. It then sets a new
 * Category_More_Adapter on the list.
 */
package com.galsatro.stpl.prodeals.Fragment;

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

import com.galsatro.stpl.prodeals.Adapter.Category_More_Adapter;
import com.galsatro.stpl.prodeals.Model.Category_More_Model;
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
 * Lists every category; a tap opens that category's stores.
 */
public class Sort_Filter_Fragmnt extends Fragment {

    RecyclerView recycler_filter;
    AVLoadingIndicatorView avLoadingIndicatorView;
    ArrayList<Category_More_Model> category_list;
    String CATEGORY_URL = "https://offers-portal.example/api/category";
    /**
     * Prefix for category image files; each entry's category_image name is appended to it.
     */
    String CATGEORY_IMAGE = "https://offers-portal.example/upload/category/";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public Sort_Filter_Fragmnt() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort_filter, container, false);
        recycler_filter = (RecyclerView) view.findViewById(R.id.recycler_filter);
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.aviloading);
        recycler_filter.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh empty list on each view creation means a recreated view downloads the categories
        // again.
        category_list = new ArrayList<Category_More_Model>();
        return view;
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connectivity broadcast is sticky, so registering delivers the current state at once,
        // and a resumed fragment with no categories fetches right away.
        getActivity().registerReceiver(broadcastReceiverConnectionChanged, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            } else if (category_list.size() == 0) {
                new ALL_CATEGORY().execute();
            }
        }
    };

    class ALL_CATEGORY extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                URL url = new URL(CATEGORY_URL);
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
            // getActivity is null once the fragment is detached, so the result is dropped then
            // rather than touching a missing context.
            if (s == null || getActivity() == null) {
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Category_More_Model model = new Category_More_Model();
                    model.setId(jsonObject.getString("category_id"));
                    // Spaces in the joined URL become %20: a file "top deals.png" yields the
                    // prefix followed by "top%20deals.png".
                    model.setImage((CATGEORY_IMAGE + jsonObject.getString("category_image")).replace(" ", "%20"));
                    model.setName(jsonObject.getString("category_name"));
                    category_list.add(model);
                }
            } catch (JSONException e) {
                // A parse error keeps the categories added before it, and the adapter is still set
                // with them.
                e.printStackTrace();
            }
            recycler_filter.setAdapter(new Category_More_Adapter(getContext(), category_list));
        }
    }
}
