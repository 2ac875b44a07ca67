/*
 * Runs a store search against a web endpoint and lists the matching stores. The first search uses
 * the "str_tag" intent extra when the screen opens, and each later one starts when the search icon
 * is tapped. Every search builds the query URL into Search_complete_url and then starts
 * SEARCH_ASYC_CLASS. That task fetches the body off the main thread, then parses it on the main
 * thread into search_array_list. Finally it shows either the empty-state layout or a new adapter
 * over that list. A search click clears the shared list, and the task appends to it.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Adapter.Search_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Search_Model;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.SoftKeyboard;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Activity extends AppCompatActivity {
    /**
     * Base endpoint; each search appends "search=" plus the URI-encoded term.
     */
    String Search_Url = "https://storefinder.example/api/search?";
    /**
     * doInBackground reads this field when it runs, so it must be assigned before each execute()
     * call.
     */
    String Search_complete_url;
    String srch_itm;
    EditText edit_search;
    ArrayList<Search_Model> search_array_list;

    RecyclerView recycler_search;

    RecyclerView.Adapter search_recycler_adapter;

    RecyclerView.LayoutManager search_layout_mgr;
    /**
     * Prefix joined to each record's store_image value to form a full image URL.
     */
    String Store_Img_URL = "https://storefinder.example/upload/store/";

    ImageView img_back, img_search;

    AVLoadingIndicatorView avLoadingIndicatorView;

    SoftKeyboard softKeyboard;
    Button tv_back_to_home;
    /**
     * Incremented on every search-icon tap; it only gates the list clearing in that handler.
     */
    int status = 0;
    /**
     * Term from the most recent search-icon tap, passed back to MainActivity; it is null if the
     * icon was never tapped.
     */
    String seacrh_itm;
    RelativeLayout rltv_empty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.activityRoot); // You must use your root layout
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        /* Instantiate and pass a callback */
        softKeyboard = new SoftKeyboard(mainLayout, im);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {

            @Override
            public void onSoftKeyboardHide() {
                Log.d("msgmsgmsg", "KeyBoard is Close");
            }

            @Override
            public void onSoftKeyboardShow() {
                Log.d("msgmsgmsg", "KeyBoard is Shown");
            }
        });
        softKeyboard.openSoftKeyboard();
        softKeyboard.closeSoftKeyboard();

        edit_search = (EditText)findViewById(R.id.edit_search);
        img_search = (ImageView)findViewById(R.id.img_search);
        img_back = (ImageView)findViewById(R.id.img_back);
        avLoadingIndicatorView = (AVLoadingIndicatorView)findViewById(R.id.aviloading);

        recycler_search = (RecyclerView)findViewById(R.id.recycler_search);
        tv_back_to_home = (Button) findViewById(R.id.tv_back_to_home);
        rltv_empty = (RelativeLayout) findViewById(R.id.rltv_empty);

        // The initial term comes from the launching intent and is also placed in the search box,
        // so the user sees what was searched.
        srch_itm = getIntent().getStringExtra("str_tag");

        edit_search.setText(srch_itm);

        // Example: the term "red shoes" becomes "...search?search=red%20shoes".
        Search_complete_url = Search_Url + "search=" + Uri.encode(srch_itm);
        Search_complete_url = Search_complete_url.replace(" ", "%20");
        // The task starts before search_array_list is created below. This works because
        // onPostExecute runs on the main thread only after onCreate has returned, and by then the
        // list exists.
        new SEARCH_ASYC_CLASS().execute();



        search_array_list = new ArrayList<Search_Model>();

        search_layout_mgr = new LinearLayoutManager(this);

        recycler_search.setLayoutManager(search_layout_mgr);
        recycler_search.setNestedScrollingEnabled(false);


        tv_back_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Search_Activity.this,MainActivity.class);
                // Sends back the last button-searched term, not the term from the launching
                // intent.
                intent.putExtra("str_tag",seacrh_itm);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(Search_Activity.this, R.anim.animation,R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
                finish();
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because status is incremented before the check, the condition holds on every
                // tap, so the old results are cleared before each new search.
                status = status + 1;

                if (status > 0) {
                    search_array_list.clear();

                }
                seacrh_itm = edit_search.getText().toString().trim();


                // Blank or whitespace-only input sends no request; the list has already been
                // cleared at this point.
                if (seacrh_itm.isEmpty()) {
                    edit_search.setFocusable(true);
                } else {

                    Search_complete_url = Search_Url + "search=" + Uri.encode(seacrh_itm);
                    Search_complete_url = Search_complete_url.replace(" ", "%20");
                    new SEARCH_ASYC_CLASS().execute();
                }

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super.onBackPressed() so that this activity's exit
        // uses animation4/animation3.
        Search_Activity.this.overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    /**
     * onPreExecute shows the spinner, doInBackground returns the raw body or null, and
     * onPostExecute parses it and rebuilds the list view on the main thread.
     */
    class SEARCH_ASYC_CLASS extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {


            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);

        }

        /**
         * Any exception, including the IOException that HttpURLConnection throws for an HTTP error
         * status, is logged, and null is returned.
         */
        protected String doInBackground(Void... args) {
            {
                String response = null;
                try {
                    URL url = new URL(Search_complete_url);
                    Log.d("booking_url", "" + url);

                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        // The whole body is read line by line, and a newline is appended after
                        // each line.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line).append("\n");
                        }
                        bufferedReader.close();
                        response = stringBuilder.toString();
                    } finally {
                        // The connection is disconnected in finally, so it is released even when
                        // reading throws.
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage(), e);
                }
                return response;
            }
        }

        protected void onPostExecute(String responce) {
            // A null result means any failed fetch, not only a missing network, yet the same "No
            // Internet Connection" toast is shown.
            if (responce == null) {

                Toast.makeText(Search_Activity.this,"No Internet Connection",Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.setVisibility(View.VISIBLE);

            } else {

                Log.d("search_responce",responce);
                try {
                    // The body must be a top-level JSON array; any other shape throws a
                    // JSONException, and nothing from this response is added.
                    JSONArray jsonarray = new JSONArray(responce.toString());




                    // getString throws if a key is missing, so records before a bad one stay in
                    // the list and the rest are skipped.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        Search_Model search_model = new Search_Model();
                        search_model.setId(jsonobject.getString("id"));
                        search_model.setStore_name(jsonobject.getString("store_name"));
                        search_model.setPersonf_name(jsonobject.getString("personf_name"));
                        search_model.setPersonl_name(jsonobject.getString("personl_name"));
                        // Example: a store_image value of "a.jpg" is stored as Store_Img_URL
                        // followed by "a.jpg".
                        search_model.setStore_image(Store_Img_URL+jsonobject.getString("store_image"));
                        Log.d("imagestore_only",Store_Img_URL+jsonobject.getString("store_image"));
                        search_model.setStore_address(jsonobject.getString("store_address"));
                        search_model.setStore_city(jsonobject.getString("store_city"));
                        search_model.setPerson_number(jsonobject.getString("person_number"));


                        search_array_list.add(search_model);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("list_size", "" + search_array_list.size());
            }

            // The empty-state layout also appears after a failed fetch or a parse error that added
            // nothing.
            if(search_array_list.size()<=0)
            {
                rltv_empty.setVisibility(View.VISIBLE);
            }else
            {
                rltv_empty.setVisibility(View.GONE);
            }

            if (this != null) {

                avLoadingIndicatorView.setVisibility(View.GONE);

                // A new adapter is built over the same shared list each time, so the RecyclerView
                // reflects the list as it is now.
                search_recycler_adapter = new Search_Recycler_Adapter(Search_Activity.this,search_array_list);
                recycler_search.setAdapter(search_recycler_adapter);




            }


        }
    }













}
