/*
 * Fetches a JSON array of popular deals over HTTP and shows them in a two-column grid. onResume
 * registers a connectivity receiver and onPause unregisters it. When the network is up and the
 * shared arrayList is empty, the receiver starts DEALS_ASYNC. That task reads the body on a worker
 * thread, then turns each element into a Deal_Model with product and store image addresses built
 * from fixed prefixes, and attaches a new adapter.
 */
package com.galsatro.stpl.prodeals.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.galsatro.stpl.prodeals.Adapter.Deal_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Deal_Model;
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

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

public class Deals_Fragment extends Fragment {

    RecyclerView recyclerView;
    Deal_Recycler_Adapter adapter;

    private GridLayoutManager lLayout;

    /**
     * The list is created in onCreateView and shared between the receiver's emptiness check, the
     * parser and each adapter.
     */
    ArrayList<Deal_Model>arrayList;

    AVLoadingIndicatorView avLoadingIndicatorView;

    String DEALS_URL = "https://deal-portal.example/api/popular-deals";
    /**
     * Store and product image file names are appended to these two separate prefixes.
     */
    String STORE_IMAGE = "https://deal-portal.example/upload/store/";
    String PRODUCT_IMAGE = "https://deal-portal.example/upload/product/";

    public Deals_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onPause() {
        // This removes the registration made in onResume, so broadcasts only arrive while the
        // fragment is resumed.
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_deals, container, false);

        // Creating the list here, before onResume registers the receiver, keeps the size check in
        // onReceive from seeing null.
        arrayList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recyclerfrag2);

        avLoadingIndicatorView = view.findViewById(R.id.aviloading);

        // The second argument sets the span count, so deals are laid out two per row.
        lLayout = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(lLayout);

        return view;
    }

    // Loads deals once connectivity is available and nothing has been loaded yet
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The incoming context is replaced by the activity for the availability check. Because
            // CONNECTIVITY_ACTION is sticky, the check usually runs right after each registration.
            if (!(NetworkUtil.isNetworkAvailable(context = getActivity()))) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {

                // Deals are fetched only while the list is empty. An empty parse result leaves it
                // empty, so the next broadcast tries again.
                if (arrayList.size()==0){
                    new DEALS_ASYNC().execute();
                }
            }

        }
    };


    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(CONNECTIVITY_ACTION);
        getActivity().registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    /**
     * This inner task reads DEALS_URL, arrayList and the views of the enclosing fragment. Only
     * doInBackground runs off the main thread.
     */
    class DEALS_ASYNC extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            avLoadingIndicatorView.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {

            String responce = null;

            try {

                URL url = new URL(DEALS_URL);

                Log.d("urldeal",url+"");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    // An HTTP error status makes getInputStream throw, which leads to a null
                    // result. Otherwise the whole body is collected with newline-separated lines.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder stringBuilder = new StringBuilder();

                    String line ;
                    while ((line = bufferedReader.readLine()) != null)

                    {

                        stringBuilder.append(line).append("\n");

                    }

                    bufferedReader.close();

                    responce = stringBuilder.toString();

                }finally {

                    // Being in finally, this disconnect happens even when reading fails partway.
                    urlConnection.disconnect();
                }
            }catch (Exception e)
            {

                Log.e("ERROR",e.getMessage(),e);

                // Any exception while connecting or reading becomes null, which onPostExecute
                // reports as no connection.
                return null;

            }

            return responce;
        }

        @Override
        protected void onPostExecute(String responseData)
        {
             if (responseData == null)
             {
                 if (getContext() != null) Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
                 avLoadingIndicatorView.setVisibility(View.VISIBLE);
             }
             else
                 {
                    Log.d("deals_response",responseData);
                    try {

                        // The body must parse as a top-level JSON array. A JSONException on any
                        // element stops the loop, and deals already added stay in the list.
                        JSONArray jsonArray = new JSONArray(responseData.toString());
                        // Clearing before refilling keeps a repeated fetch from doubling the list.
                        arrayList.clear();

                        for (int i=0;i<jsonArray.length();i++)
                        {

                            JSONObject object = jsonArray.getJSONObject(i);

                            Deal_Model dealModel = new Deal_Model();

                            // Each getString throws for a missing key, so one incomplete deal ends
                            // parsing for it and for every later element.
                            String pro_id = object.getString("id");
                            String pro_name = object.getString("product_name");
                            String IMAGES = object.getString("product_image");
                            // The product image address is the PRODUCT_IMAGE prefix followed by
                            // the file name exactly as received.
                            String imgursl = PRODUCT_IMAGE+IMAGES;
                            String pro_price = object.getString("product_price");
                            String pro_offer = object.getString("product_offer");

                            Log.d("storedatasss",""+pro_id+" "+pro_name+" "+pro_price+" "+pro_offer);
                            Log.d("imgursjhs",imgursl);

                            String store_name = object.getString("store_name");
                            String store_image = object.getString("store_image");
                            String store_status = object.getString("status");
                            String store_id = object.getString("store_id");

                            // The store image address is built from STORE_IMAGE and store_image in
                            // the same way.
                            String s_image = STORE_IMAGE+store_image;

                            Log.d("storedatasss",""+store_name+" "+store_image+" "+store_status);
                            Log.d("ssimgursjhs",s_image);


                            dealModel.setPro_id(pro_id);
                            dealModel.setPro_name(pro_name);
                            dealModel.setPro_image(imgursl);

                            dealModel.setPro_price(pro_price);
                            dealModel.setPro_offer(pro_offer);

                            dealModel.setStore_image(s_image);

                            dealModel.setStore_name(store_name);

                            dealModel.setStore_status(store_status);
                            // The address and city are read straight into the model without local
                            // variables. A missing key here also ends the loop.
                            dealModel.setStore_address(object.getString("store_address"));
                            dealModel.setStore_city(object.getString("store_city"));
                            dealModel.setStoreid(store_id);


                           arrayList.add(dealModel);

                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
            }

            // getContext is null once the fragment is detached, so the adapter is only attached
            // while attached. Each fetch builds a new adapter over the same list.
            if (getContext() != null)
            {
                avLoadingIndicatorView.setVisibility(View.GONE);

                adapter = new Deal_Recycler_Adapter(getContext(),arrayList);
                recyclerView.setAdapter(adapter);


            }

        }
     }


}
