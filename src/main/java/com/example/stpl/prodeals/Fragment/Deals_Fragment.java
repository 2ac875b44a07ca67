/*
 * Shows popular deals in a two-column grid, fetched as a JSON array from the popular-deals
 * endpoint. A connectivity receiver is registered in onResume and unregistered in onPause, and it
 * is the only trigger for a DEALS_ASYNC load, which runs only while the list is empty. The task
 * reads the response on a background thread. On the main thread it maps every entry into a
 * Deal_Model with full product and store image URLs, then binds a new Deal_Recycler_Adapter over
 * the shared arrayList.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.stpl.prodeals.Adapter.Deal_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Deal_Model;
import com.example.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Deals_Fragment extends Fragment {

    RecyclerView recyclerView;
    Deal_Recycler_Adapter adapter;
    String DEALS_URL = "https://shop-host.example/api/popular-deals";
    /**
     * Filled only by DEALS_ASYNC and checked by the receiver to decide whether to load; it is
     * recreated empty whenever the view is rebuilt.
     */
    ArrayList<Deal_Model> arrayList;
    /**
     * STORE_IMAGE and PRODUCT_IMAGE are base paths; the raw file names from the response are
     * appended to them as-is.
     */
    String STORE_IMAGE = "https://shop-host.example/upload/store/";
    String PRODUCT_IMAGE = "https://shop-host.example/upload/product/";
    AVLoadingIndicatorView avLoadingIndicatorView;
    private GridLayoutManager lLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deals, container, false);

        arrayList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerfrag2);
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.aviloading);
        // Two columns, so deals are laid out in pairs per row.
        lLayout = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(lLayout);

        return view;
    }
    //check network Connection
    @Override
    public void onPause() {

        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        getActivity().registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    // Loads the deals once the network is available and nothing has been loaded yet
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
            else
            {
                // An empty list after a failed fetch or parse means every later connectivity
                // change retries the download.
                if(arrayList.size()==0) {

                    new DEALS_ASYNC().execute();
                }
            }
        }
    };



    /**
     * Downloads the deals JSON in doInBackground. onPostExecute, which runs on the main thread,
     * parses it into arrayList and binds it.
     */
    class DEALS_ASYNC extends AsyncTask<Void,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String dealsJsonStr = null;

            try {

                URL url = new URL(DEALS_URL);
                Log.d("urldeal",""+url);

                // Open the connection
                urlConnection = (HttpURLConnection) url.openConnection();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }
                reader.close();

                dealsJsonStr = buffer.toString();
            } catch (Exception e) {
                // Any failure, including an error status that makes getInputStream throw, returns
                // null and is reported as "No Internet Connection".
                Log.e("ERROR", e.getMessage(), e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                return null;
            } finally {
                // Releases the connection whether reading succeeded or failed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return dealsJsonStr;
        }
        @Override
        protected void onPostExecute(String s) {

            if(s == null)
            {
                if (getContext() != null) Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
                // The indicator shown here is hidden again below as long as a context exists,
                // leaving only the toast.
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }
            else {

                Log.d("deals_response",s);

                try {
                    JSONArray array = new JSONArray(s.toString());
                    // Clearing first keeps a repeated load from doubling the grid.
                    arrayList.clear();

                    for (int i=0; i<array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        Deal_Model model = new Deal_Model();
                        // Every key read in this loop must be present. One missing key throws
                        // JSONException and stops the loop, so only the deals before it are shown.
                        String pro_id = object.getString("id");
                        String pro_name = object.getString("product_name");
                        String pro_image = object.getString("product_image");
                        // For example, a product_image of "a.jpg" becomes PRODUCT_IMAGE followed
                        // by "a.jpg".
                        String pro_image_url = PRODUCT_IMAGE+ pro_image;
                        String pro_price = object.getString("product_price");
                        String pro_offer = object.getString("product_offer");
                        Log.d("storedatasss",""+pro_id+" "+pro_name+" "+pro_price+" "+ pro_offer);
                        Log.d("imgursjhs",pro_image_url);
                        String store_name = object.getString("store_name");
                        String store_image = object.getString("store_image");
                        // The response's status field is stored as the store status for the
                        // adapter.
                        String store_status = object.getString("status");
                        String store_id = object.getString("store_id");
                        String urls = STORE_IMAGE +store_image;
                        Log.d("storedatasss",""+store_name+" "+store_image+" "+store_status);
                        Log.d("ssimgursjhs",urls);
                        model.setPro_id(pro_id);
                        model.setPro_name(pro_name);
                        model.setPro_image(pro_image_url);
                        model.setPro_price(pro_price);
                        model.setPro_offer(pro_offer);
                        model.setStore_image(urls);
                        model.setStore_name(store_name);
                        model.setStore_status(store_status);
                        model.setStore_address(object.getString("store_address"));
                        model.setStore_city(object.getString("store_city"));
                        model.setStoreid(store_id);
                        arrayList.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Stops if the fragment was detached while the request ran, since the adapter needs a
            // context.
            if (getContext()==null)
            {
                return;
            }
            else {
                avLoadingIndicatorView.setVisibility(View.GONE);
                // Each completed load replaces the adapter with a new one over the same list.
                adapter = new Deal_Recycler_Adapter(getContext(), arrayList);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
