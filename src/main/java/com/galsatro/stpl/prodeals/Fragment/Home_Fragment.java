/*
 * Builds a home screen of deal listings: an auto-cycling image slider, a category strip, a store
 * pager, food and travel carousels, one featured SPA store, one featured health store and a coupon
 * list. Seven AsyncTask subclasses share the same pattern. Each fetches a JSON array over
 * HttpURLConnection in doInBackground, then parses it on the main thread in onPostExecute, either
 * into a model list for an adapter or straight into views. Loading starts only from the
 * connectivity receiver, which is registered in onResume and unregistered in onPause. The SPA and
 * health tasks also fill shared fields that the two featured-store click handlers later send as
 * extras to the store details screen.
 */
package com.galsatro.stpl.prodeals.Fragment;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.galsatro.stpl.prodeals.Activity.Categry_Store_Details_Activity;
import com.galsatro.stpl.prodeals.Activity.Coupon_Activity;
import com.galsatro.stpl.prodeals.Activity.More_Store_Activity;
import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Adapter.CategoryAdapter;
import com.galsatro.stpl.prodeals.Adapter.HomeImageViewPagerAdapter;
import com.galsatro.stpl.prodeals.Adapter.Home_Coupon_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Adapter.Home_Food_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Adapter.Home_Travel_Recycler_Adapter;
import com.galsatro.stpl.prodeals.Model.Categary_Store_Detail_Model;
import com.galsatro.stpl.prodeals.Model.Category_Model;
import com.galsatro.stpl.prodeals.Model.Coupon_Model;
import com.galsatro.stpl.prodeals.Model.StoreModel;
import com.galsatro.stpl.prodeals.Model.Travel_Model;
import com.galsatro.stpl.prodeals.R;
import com.galsatro.stpl.prodeals.Utility.NetworkUtil;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own slider click listener and page-change listener; onCreateView attaches it
 * to every slide and to the slider itself.
 */
public class Home_Fragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    TextView tv_store_loc,tv_offer,tv_store_name,tv_store_address,tv_store_city,tv_hltl_address,tv_health_city;
    /**
     * Id, name, full image URL, address and city of the featured SPA store. SPA_Store_Asynco
     * writes them and the relative6 click handler reads them. They stay null until that task
     * parses at least one array entry.
     */
    String s_stor_id,s_stor_name,s_stor_img,s_stor_add,s_stor_city;
    /**
     * The same five values for the featured health store, written by Health_Store_Asynco and sent
     * as extras when rltv_health is tapped.
     */
    String h_stor_id,h_stor_name,h_stor_img,h_stor_add,h_stor_city;
    /**
     * Filled by VIEW_STORE and handed to HomeImageViewPagerAdapter. It is cleared before each
     * successful parse, so a repeat load replaces its contents instead of appending.
     */
    ArrayList<StoreModel> storeModelArrayList;
    /**
     * Holds at most four categories. Its size also serves as the receiver's "already loaded" flag:
     * the receiver reloads only while it is empty.
     */
    ArrayList<Category_Model> category_modelArrayList;
    /**
     * Food stores parsed by Food_Store_Asynco. It is cleared at the start of each successful
     * parse.
     */
    ArrayList<Categary_Store_Detail_Model> home_store_array_list;
    /**
     * Allocated in onCreateView but not filled by any of the tasks shown here.
     */
    ArrayList<Categary_Store_Detail_Model> spa_store_array_list;
    /**
     * Only unexpired coupons are added, by Coupon_Async, and the list is cleared before each
     * successful parse.
     */
    ArrayList<Coupon_Model> couponModelArrayList;
    HomeImageViewPagerAdapter adpter;
    RecyclerView recyclerView,coupon_recycler,travel_recycler;
    RecyclerView.LayoutManager coupon_layout_manager;
    private RecyclerView.LayoutManager layoutManager,travel_layout_manager;
    RecyclerView.Adapter adapter,coupon_recycler_adapter,travel_recycler_adapter;
    /**
     * Travel stores parsed by Travel_Store_Asynco. It is cleared at the start of each successful
     * parse.
     */
    ArrayList<Travel_Model> travelModelArrayList;
    AVLoadingIndicatorView avLoadingIndicatorView;
    FloatingActionButton one,two;
    RecyclerView recycler_cat;
    /**
     * Overwritten by VIEW_STORE for every store entry, so after a load it holds the URL built for
     * the last entry.
     */
    String image;
    ViewPager mViewPager;
    ImageView left,right,img_spa,img_health;
    RelativeLayout rel_more,rltv_spa_offer,relative6,rltv_health;
    RelativeLayout relative2,relative3,relative4,relative5;
    FrameLayout fragment1;
    TextView tv_view_all_health,tv_view_all_coupons,tv_health_stor_name,tv_hlth_store_loc,tv_health_rating;
    Button button_view_all,button_view_all_spa,btn_view_all_travel;
    /**
     * Endpoints for each section. Each returns a JSON array that the matching task reads with
     * JSONArray.
     */
    String CATEGORY_URL="https://offers-portal.example/api/category";
    /**
     * Prefix joined to category_image file names in VIEW_CATEGORY.
     */
    String CATGEORY_IMAGE="https://offers-portal.example/upload/category/";
    /**
     * Prefix joined to store_image file names by every store and coupon task.
     */
    String IMAGE_URL="https://offers-portal.example/upload/store/";
    String COUPON_URL="https://offers-portal.example/api/coupon";
    String STORE_URL="https://offers-portal.example/api/store";
    String Food_Store_Url="https://offers-portal.example/api/food-store";
    String SPA_Store_URL="https://offers-portal.example/api/spa-store";
    String Health_and_Fintess="https://offers-portal.example/api/health-store";
    String Travel_Store_Url="https://offers-portal.example/api/travel-store";
    String Slider_Image1="https://offers-portal.example/upload/slider/imgpsh_fullsize.jpg";
    String Slider_Image2="https://offers-portal.example/upload/slider/imgpsh_fullsize_201.jpg";
    String Slider_Image3="https://offers-portal.example/upload/slider/imgpsh_fullsize_202.jpg";
    String Slider_Image4="https://offers-portal.example/upload/slider/new_slider1.jpg";
    /**
     * df uses the yyyy-MM-dd pattern to parse and format dates. cal is set once in onCreateView,
     * so "today" in the coupon filter is the day the view was created. curentdate and expdate are
     * scratch values reused for each coupon.
     */
    SimpleDateFormat df;
    Date curentdate,expdate;
    Calendar cal;
    private SliderLayout imageSlider;

    public Home_Fragment() {
        // Required empty public constructor
    }

    /**
     * Runs on each connectivity broadcast while registered. It either warns that the device is
     * offline or starts the full set of loads.
     */
    private BroadcastReceiver broadcastReceiverConnectionChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Offline: the user only sees the toast, and no request is sent.
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            } else if (category_modelArrayList.size() == 0) {

                // Reached only when connected and no categories are held. A broadcast after a
                // successful category load does nothing. A failed load leaves the list empty, so
                // the next broadcast retries all seven tasks. AsyncTask.execute runs them one
                // after another on a single background thread, in this order.
                new VIEW_CATEGORY().execute();
                new VIEW_STORE().execute();
                new Food_Store_Asynco().execute();
                new SPA_Store_Asynco().execute();
                new Health_Store_Asynco().execute();
                new Travel_Store_Asynco().execute();
                new Coupon_Async().execute();
            }
        }
    };

    @Override
    public void onPause() {
        // Balances the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        getActivity().unregisterReceiver(broadcastReceiverConnectionChanged);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current network
        // state as soon as it registers. That delivery triggers the first load without a separate
        // call.
        registerBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_home, container, false);

        // The lists must exist before the receiver can fire. onResume runs after onCreateView, so
        // any task finds them allocated.
        storeModelArrayList=new ArrayList<>();
        category_modelArrayList=new ArrayList<>();
        home_store_array_list=new ArrayList<>();
        spa_store_array_list=new ArrayList<>();
        couponModelArrayList=new ArrayList<>();
        travelModelArrayList=new ArrayList<>();

        mViewPager=(ViewPager)view.findViewById(R.id.imgviewpager);
        left=(ImageView)view.findViewById(R.id.left);
        right=(ImageView)view.findViewById(R.id.right);
        img_spa=(ImageView)view.findViewById(R.id.img_spa);
        tv_store_name=(TextView)view.findViewById(R.id.tv_store_name);
        tv_offer=(TextView)view.findViewById(R.id.tv_offer);
        tv_store_loc=(TextView)view.findViewById(R.id.tv_store_loc);
        tv_store_address=(TextView)view.findViewById(R.id.tv_store_address);
        tv_store_city=(TextView)view.findViewById(R.id.tv_store_city);
        tv_health_stor_name=(TextView)view.findViewById(R.id.tv_health_stor_name);
        tv_hlth_store_loc=(TextView)view.findViewById(R.id.tv_hlth_store_loc);
        tv_health_rating=(TextView)view.findViewById(R.id.tv_health_rating);
        img_health=(ImageView)view.findViewById(R.id.img_health);
        tv_hltl_address=(TextView)view.findViewById(R.id.tv_hltl_address);
        tv_health_city=(TextView)view.findViewById(R.id.tv_health_city);
        tv_view_all_health=(TextView)view.findViewById(R.id.tv_view_all_health);
        tv_view_all_coupons=(TextView)view.findViewById(R.id.tv_view_all_coupons);
        rltv_spa_offer=(RelativeLayout)view.findViewById(R.id.rltv_spa_offer);
        button_view_all_spa=(Button)view.findViewById(R.id.button_view_all_spa);
        relative2=(RelativeLayout)view.findViewById(R.id.relative2);
        relative3=(RelativeLayout)view.findViewById(R.id.relative3);
        relative4=(RelativeLayout)view.findViewById(R.id.relative4);
        relative5=(RelativeLayout)view.findViewById(R.id.relative5);
         relative6=(RelativeLayout)view.findViewById(R.id.relative6);
        rltv_health=(RelativeLayout)view.findViewById(R.id.rltv_health);
        travel_recycler=(RecyclerView)view.findViewById(R.id.travel_recycler);
        button_view_all=(Button)view.findViewById(R.id.button_view_all);
        btn_view_all_travel=(Button)view.findViewById(R.id.btn_view_all_travel);
        recycler_cat=(RecyclerView)view.findViewById(R.id.recycler_cat);
        rel_more=(RelativeLayout)view.findViewById(R.id.rel_more);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_food);
        coupon_recycler=(RecyclerView)view.findViewById(R.id.coupon_recycler);

        avLoadingIndicatorView=(AVLoadingIndicatorView)view.findViewById(R.id.aviloading);
        imageSlider = (SliderLayout)view.findViewById(R.id.slider);
        fragment1=(FrameLayout)view.findViewById(R.id.fragment1);

        // Both featured cards start disabled so a tap before the data arrives cannot open details
        // with null extras. Only SPA_Store_Asynco enables them.
        relative6.setEnabled(false);
        rltv_health.setEnabled(false);

        layoutManager = new LinearLayoutManager(getContext());
        recycler_cat.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recycler_cat.setHasFixedSize(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setHasFixedSize(true);

        coupon_layout_manager=new LinearLayoutManager(getContext());
        coupon_recycler.setLayoutManager(coupon_layout_manager);
        // The coupon list hands scrolling to its enclosing scrolling parent rather than scrolling
        // on its own.
        coupon_recycler.setNestedScrollingEnabled(false);

        travel_recycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        travel_recycler.setNestedScrollingEnabled(true);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page back with smooth scrolling. getItemofviewpager computes the
                // target index.
                mViewPager.setCurrentItem(getItemofviewpager(-1), true);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page forward. The target can pass the last index; ViewPager clamps it
                // to the valid range.
                mViewPager.setCurrentItem(getItemofviewpager(+1), true);
            }
        });

        // Opens the details screen for the featured health store using the h_* fields. The card
        // stays disabled until the SPA task enables it.
        rltv_health.setOnClickListener(new  View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent(getContext(), StoreDetailsActivity.class);
                slideactivity.putExtra("storeid",h_stor_id);
                slideactivity.putExtra("storeimage",h_stor_img);
                slideactivity.putExtra("storename",h_stor_name);
                slideactivity.putExtra("storeadd",h_stor_add);
                slideactivity.putExtra("storecity",h_stor_city);
                // Custom enter and exit animations. ActivityOptions needs API 16, hence the NewApi
                // suppression on every handler that uses it.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });

        // Opens the details screen for the featured SPA store using the s_* fields set by
        // SPA_Store_Asynco.
        relative6.setOnClickListener(new  View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                Intent slideactivity = new Intent(getContext(), StoreDetailsActivity.class);
                slideactivity.putExtra("storeid",s_stor_id);
                slideactivity.putExtra("storeimage",s_stor_img);
                slideactivity.putExtra("storename",s_stor_name);
                slideactivity.putExtra("storeadd",s_stor_add);
                slideactivity.putExtra("storecity",s_stor_city);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });

        // cal is read once here and reused by every Coupon_Async run. Coupon expiry is therefore
        // compared against the date when the view was created.
        cal=Calendar.getInstance();
         df=new SimpleDateFormat("yyyy-MM-dd");

        // The view-all handlers share one listing activity and pass it the category endpoint and a
        // title. Here that is the food endpoint, so it lists the same data as the food carousel.
        button_view_all.setOnClickListener(new  View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                Intent slideactivity = new Intent(getContext(), Categry_Store_Details_Activity.class);
                slideactivity.putExtra("store_url",Food_Store_Url);
                slideactivity.putExtra("store_name","Food and Drinks");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });

        // Health & Fitness listing, built from the same endpoint as the featured health card.
        tv_view_all_health.setOnClickListener(new  View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                Intent slideactivity = new Intent(getContext(), Categry_Store_Details_Activity.class);
                slideactivity.putExtra("store_url",Health_and_Fintess);
                slideactivity.putExtra("store_name","Health & Fitness");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });

        // Opens the full coupon screen with no extras.
        tv_view_all_coupons.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent(getContext(), Coupon_Activity.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });

        // SPA listing, built from the endpoint that also feeds the featured SPA card.
        button_view_all_spa.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent(getContext(), Categry_Store_Details_Activity.class);
                slideactivity.putExtra("store_url",SPA_Store_URL);
                slideactivity.putExtra("store_name","SPA");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });

        // Travel listing, built from the endpoint behind the travel carousel.
        btn_view_all_travel.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent(getContext(), Categry_Store_Details_Activity.class);
                slideactivity.putExtra("store_url",Travel_Store_Url);
                slideactivity.putExtra("store_name","Travel");
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });

        // Shown only after categories load. It opens the screen that lists all stores.
        rel_more.setOnClickListener(new  View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                Intent slideactivity = new Intent(getContext(), More_Store_Activity.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.animation,R.anim.animation2).toBundle();
                startActivity(slideactivity,bndlanimation);
            }
        });


        // Each key is both the caption shown on a slide and the text toasted on click. Each value
        // is that slide's image URL.
        HashMap<String,String> url_maps = new HashMap<String, String>();
        url_maps.put("Hair And Beauty Discount", Slider_Image2);
        url_maps.put("Winter Exclusive Sale", Slider_Image3);
        url_maps.put("Workout Sale", Slider_Image1);
        url_maps.put("Discount On Bill", Slider_Image4);


        // HashMap does not keep insertion order, so slides may appear in an order different from
        // the put calls above.
        for(String name : url_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(getContext());

            textSliderView.description(name).image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // onSliderClick reads the caption back from the "extra" key.
            textSliderView.getBundle()
                    .putString("extra",name);

            imageSlider.addSlider(textSliderView);
        }
        imageSlider.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new DescriptionAnimation());
        // Auto-cycle interval in milliseconds: each slide stays 4 seconds before the ZoomOutSlide
        // transition.
        imageSlider.setDuration(4000);
        imageSlider.addOnPageChangeListener(this);

        return view;
    }

    /**
     * Listens only for connectivity changes. The receiver is kept in a field so onPause can
     * unregister the same instance.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(broadcastReceiverConnectionChanged, intentFilter);
    }

    @Override
    public void onStop() {
        // Stops the slider's auto-cycling timer while the fragment is not visible.
        imageSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Appending an empty string turns the stored caption into text. A missing key would show
        // as "null".
        Toast.makeText(getContext(),slider.getBundle().get("extra") + "",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Logs each slide change at error level. The slider does nothing else on page changes.
        Log.e("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Adds a signed step to the current page. From page 2, a step of -1 gives 1 and +1 gives 3.
     */
    private int getItemofviewpager(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    /**
     * Fetches coupons and keeps only those whose expiry date is after today, then binds them to
     * coupon_recycler.
     */
    class Coupon_Async extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            // On success, response holds the full body with a newline after every line.
            String response = "";
            URL url = null;
            try {
                url=new URL(COUPON_URL);
                Log.d("coponurlstore",""+url);
                HttpURLConnection urlConnection=(HttpURLConnection)url.openConnection();
                try{
                    // getInputStream throws on connection failure or an HTTP error status. The
                    // outer catch then turns that into null.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    line=bufferedReader.readLine();
                    while (line!=null)
                    {
                        stringBuilder.append(line+"\n");
                        line=bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    response=stringBuilder.toString();

                }finally {
                    // The finally block disconnects even when reading fails.
                    urlConnection.disconnect();
                }
            }catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // Null is the failure signal. onPostExecute skips parsing and binds whatever the
                // list already holds.
                return null;
            }           return response;
        }
        @Override
        protected void onPostExecute(String s) {
            if(s != null)
            {
               Log.d("cfrag_responce",s);
               try {
                // A body that is not a JSON array throws here. The list is then left as it was,
                // because clear has not yet run.
                JSONArray jsonArray=new JSONArray(s.toString());
                couponModelArrayList.clear();
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);

                    Coupon_Model coupon_model=new Coupon_Model();

                    // getString throws JSONException if a key is missing. That ends the whole
                    // loop, keeping only the coupons added before that entry.
                    String exp_date=jsonObject.getString("expiry_date");
                    // Formatting today and parsing it back drops the time of day. curentdate
                    // becomes midnight and can be compared directly with a parsed yyyy-MM-dd
                    // expiry.
                    String formattedDate = df.format(cal.getTime());

                    // A coupon whose expiry_date does not parse is skipped.
                    try {
                        // df.parse reads yyyy-MM-dd from the start of the string, so an expiry
                        // that begins with a valid date still parses.
                        curentdate = df.parse(formattedDate);
                        expdate=df.parse(exp_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Only a strictly later expiry passes. An expiry equal to today gives
                    // compareTo 0 and the coupon is dropped; one a day later gives a negative
                    // value and it is kept.
                    if (curentdate.compareTo(expdate) < 0) {
                        coupon_model.setC_id(jsonObject.getString("id"));
                        coupon_model.setStore_id(jsonObject.getString("store_id"));
                        coupon_model.setCoupon_name(jsonObject.getString("coupon_name"));
                        coupon_model.setCoupon_code(jsonObject.getString("coupon_code"));
                        coupon_model.setOff_descrip(jsonObject.getString("offer_description"));
                        coupon_model.setCoup_off_percent(jsonObject.getString("c_offer_percent"));
                        coupon_model.setStore_name(jsonObject.getString("store_name"));
                        // Spaces become %20 so the URL loads. For example, "big sale.png" becomes
                        // "big%20sale.png" appended to IMAGE_URL.
                        String image=jsonObject.getString("store_image").replace(" ","%20");
                        coupon_model.setStore_image(IMAGE_URL+image);
                        coupon_model.setExpiry_date(jsonObject.getString("expiry_date"));
                        Log.d("xzxzxzzxz"," "+image +" "+ jsonObject.getString("id"));
                        couponModelArrayList.add(coupon_model);
                    }
                    Log.d("sizelistcxsa",""+couponModelArrayList.size());
                }
               } catch (JSONException e) {
                e.printStackTrace();
                  }

                }

            // The fragment may be detached by the time a task finishes. The adapter is attached
            // only while an activity exists, including after a failed request.
            if (getActivity() != null)
            {
                coupon_recycler_adapter=new Home_Coupon_Recycler_Adapter(getContext(),couponModelArrayList);
                coupon_recycler.setAdapter(coupon_recycler_adapter);
            }

        }
    }

    /**
     * Loads the health store list but shows a single featured store. Every entry overwrites the
     * same views and h_* fields.
     */
    class Health_Store_Asynco extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response="";
            URL url=null;
            try {
                url=new URL(Health_and_Fintess);
                Log.d("urlcategory",""+url);
                HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder=new StringBuilder();
                    String line;

                    line=bufferedReader.readLine();
                    while(line!=null) {
                        stringBuilder.append(line+"\n");
                        line=bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    response=stringBuilder.toString();
                }
                finally {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e)
            {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // getContext is checked because Picasso and the views need an attached fragment. If
            // the fragment is detached, the result is dropped entirely.
            if(s != null && getContext() != null)
            {
                Log.d("health_response",s);

                    try {
                        JSONArray jsonArray=new JSONArray(s.toString());
                        // Each pass replaces the shown store, so the last array entry is the one
                        // displayed and sent on click. An empty array leaves the card and h_*
                        // fields unchanged.
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            h_stor_id=jsonObject.getString("id");
                            h_stor_name=jsonObject.getString("store_name");
                            String imgurl=jsonObject.getString("store_image").replace(" ","%20");
                            h_stor_img=IMAGE_URL+imgurl;
                            // Picasso loads the image asynchronously into img_health. A later
                            // entry's request replaces an earlier one for the same view.
                            Picasso.with(getContext()).load(IMAGE_URL+imgurl).into(img_health);
                            tv_health_stor_name.setText(jsonObject.getString("store_name"));
                            tv_hlth_store_loc.setText(jsonObject.getString("store_location"));
                           h_stor_add=jsonObject.getString("store_address");
                            h_stor_city=jsonObject.getString("store_city");
                            tv_hltl_address.setText(h_stor_add);
                            tv_health_city.setText(h_stor_city);

                           // A missing store_offer key throws here after the views were already
                           // set, so the current entry stays shown and the loop stops.
                           Log.d("spa_offer",jsonObject.getString("store_offer"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                         }
            }
        }
    }

    /**
     * Loads the SPA list and, like the health task, shows only its last entry. It is also the task
     * that enables both featured cards.
     */
    class SPA_Store_Asynco extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response="";
            URL url=null;
            try {
                url=new URL(SPA_Store_URL);
                Log.d("urlcategory",""+url);
                HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder=new StringBuilder();
                    String line;

                    line=bufferedReader.readLine();
                    while(line!=null) {
                        stringBuilder.append(line+"\n");
                        line=bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    response=stringBuilder.toString();
                }
                finally {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e)
            {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // Skips all view updates when the request failed or the fragment is detached.
            if(s != null && getContext() != null)
            {
                Log.d("spa_response",s);

                try {
                    JSONArray jsonArray=new JSONArray(s.toString());
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        s_stor_id=jsonObject.getString("id");
                        s_stor_name=jsonObject.getString("store_name");
                        String imgurl=jsonObject.getString("store_image").replace(" ","%20");
                        s_stor_img=IMAGE_URL+imgurl;
                        Picasso.with(getContext()).load(IMAGE_URL+imgurl).into(img_spa);
                        tv_store_name.setText(s_stor_name);
                        tv_store_loc.setText(jsonObject.getString("store_location"));
                        // The offer value is shown as a percentage. For example, "15" is displayed
                        // as "15%".
                        tv_offer.setText(jsonObject.getString("store_offer")+"%");
                        s_stor_add=jsonObject.getString("store_address");
                        s_stor_city=jsonObject.getString("store_city");
                        tv_store_address.setText(s_stor_add);
                        tv_store_city.setText(s_stor_city);

                        // An offer of exactly "0" hides the offer badge. Any other string, even
                        // "00", keeps it visible.
                        if (jsonObject.getString("store_offer").equals("0"))
                        {
                            rltv_spa_offer.setVisibility(View.GONE);
                        }
                        else
                        {
                            rltv_spa_offer.setVisibility(View.VISIBLE);
                        }
                        Log.d("spa_offer",jsonObject.getString("store_offer"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parsing even if it threw partway. Both cards are enabled once any SPA
                // id other than "0" has been read, so the health card's state also depends on this
                // task.
                if (s_stor_id != null && !s_stor_id.equals("0"))
                {
                    relative6.setEnabled(true);
                    rltv_health.setEnabled(true);
                }
            }
        }
    }


    /**
     * Fetches travel stores into travelModelArrayList and binds them to the horizontal travel
     * carousel.
     */
    class Travel_Store_Asynco extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response="";
            URL url=null;
            try {
                url=new URL(Travel_Store_Url);
                Log.d("travurlcategory",""+url);
                HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder=new StringBuilder();
                    String line;

                    line=bufferedReader.readLine();
                    while(line!=null) {
                        stringBuilder.append(line+"\n");
                        line=bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    response=stringBuilder.toString();
                }
                finally {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e)
            {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s != null)
            {
                Log.d("travel_response",s);

                try {
                    JSONArray jsonArray=new JSONArray(s.toString());
                    // Cleared only after the body parses as an array. A bad body keeps the
                    // previous entries for the adapter below.
                    travelModelArrayList.clear();
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        Travel_Model travel_model=new Travel_Model();
                        travel_model.setId(jsonObject.getString("id"));
                        travel_model.setStore_name(jsonObject.getString("store_name"));
                        // Spaces in the image file name are encoded as %20 before IMAGE_URL is
                        // prefixed.
                        String imgurl=jsonObject.getString("store_image").replace(" ","%20");
                        travel_model.setStore_image(IMAGE_URL+imgurl);
                        travel_model.setStore_address(jsonObject.getString("store_address"));
                        travel_model.setStore_city(jsonObject.getString("store_city"));
                        travel_model.setStore_offer(jsonObject.getString("store_offer"));
                        travel_model.setStore_location(jsonObject.getString("store_location"));
                        travelModelArrayList.add(travel_model);

                    }
                } catch (JSONException e) {
                   e.printStackTrace();
                }
                }
            // The adapter is rebuilt on every run, even after failure. After a failed first load
            // it shows an empty carousel.
            if (getActivity() != null)
            {
                travel_recycler_adapter=new Home_Travel_Recycler_Adapter(getContext(),travelModelArrayList);
                travel_recycler.setAdapter(travel_recycler_adapter);
            }
            }
        }

    /**
     * Fetches food stores into home_store_array_list for the horizontal food carousel.
     */
    class Food_Store_Asynco extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response="";
            URL url=null;
            try {
                url=new URL(Food_Store_Url);
                Log.d("urlcategory",""+url);
                HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder=new StringBuilder();
                    String line;

                    line=bufferedReader.readLine();
                    while(line!=null) {
                        stringBuilder.append(line+"\n");
                        line=bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    response=stringBuilder.toString();
                }
                finally {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e)
            {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            if(s != null)
            {
                Log.d("cat_response",s);

                    try {
                        JSONArray jsonArray=new JSONArray(s.toString());
                        // The list is reset only after a successful array parse, so failures keep
                        // any earlier data.
                        home_store_array_list.clear();
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            Categary_Store_Detail_Model categary_store_Detail_model=new Categary_Store_Detail_Model();
                            categary_store_Detail_model.setId(jsonObject.getString("id"));
                            categary_store_Detail_model.setStore_name(jsonObject.getString("store_name"));
                            String imgurl=jsonObject.getString("store_image").replace(" ","%20");
                            categary_store_Detail_model.setStore_image(IMAGE_URL+imgurl);
                            categary_store_Detail_model.setStore_address(jsonObject.getString("store_address"));
                            categary_store_Detail_model.setStore_city(jsonObject.getString("store_city"));
                            categary_store_Detail_model.setStore_offer(jsonObject.getString("store_offer"));
                            categary_store_Detail_model.setStore_location(jsonObject.getString("store_location"));
                            home_store_array_list.add(categary_store_Detail_model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            // The adapter is recreated each run and attached only while the fragment has an
            // activity.
            if (getActivity() != null)
            {
                adapter=new Home_Food_Recycler_Adapter(getContext(),home_store_array_list);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Fetches all stores for the image pager at the top of the page.
     */
    class VIEW_STORE extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            String response = "";
            URL url = null;
            try {
                url=new URL(STORE_URL);
                Log.d("urlstore",""+url);
                HttpURLConnection urlConnection=(HttpURLConnection)url.openConnection();
                try {
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder=new StringBuilder();
                    String line;

                    line=bufferedReader.readLine();
                    while(line!=null) {
                        stringBuilder.append(line+"\n");
                        line=bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    response=stringBuilder.toString();
                }
                finally {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }
        @Override
        protected void onPostExecute(String s) {
            if(s != null)
            {
                Log.d("frag_responce",s);
                try {
                    JSONArray jsonArray=new JSONArray(s.toString());
                    storeModelArrayList.clear();
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        StoreModel storeModel=new StoreModel();
                        String id = jsonObject.getString("id");
                        String name=jsonObject.getString("store_name");
                        String imageurl=jsonObject.getString("store_image");
                        // Unlike the other tasks, spaces are kept as they are and a "/" is
                        // inserted after IMAGE_URL. The result is also written to the shared image
                        // field.
                        image = IMAGE_URL+"/"+imageurl;
                        // Missing store_status or other keys throw JSONException, which ends the
                        // loop with the stores parsed so far.
                        String status=jsonObject.getString("store_status");
                        Log.d("id"," "+image);
                        storeModel.setId(id);
                        storeModel.setName(name);
                        storeModel.setStatus(status);
                        storeModel.setImage(image);
                        storeModelArrayList.add(storeModel);
                        Log.d("sizelistsa",""+storeModelArrayList.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The pager gets a new adapter on every run. The left and right arrows then step
            // through its pages.
            if (getActivity() != null)
            {
                adpter=new HomeImageViewPagerAdapter(getContext(),storeModelArrayList);
                mViewPager.setAdapter(adpter);
            }
        }
    }

    /**
     * Fetches categories, shows the first four in the horizontal strip and toggles the loading
     * indicator around the request.
     */
    class VIEW_CATEGORY extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before the request, so the indicator appears at
            // once.
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            String response="";
            URL url=null;
            try {
                url=new URL(CATEGORY_URL);
                Log.d("urlcategory",""+url);
                HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder=new StringBuilder();
                    String line;

                    line=bufferedReader.readLine();
                    while(line!=null) {
                        stringBuilder.append(line+"\n");
                        line=bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    response=stringBuilder.toString();
                }
                finally {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e)
            {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // The indicator is hidden on both paths. Only a successful response reveals the "more"
            // link.
            if(s == null)
            {
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
            else
            {
                avLoadingIndicatorView.setVisibility(View.GONE);
                rel_more.setVisibility(View.VISIBLE);
                Log.d("cat_response",s);
                try {
                    JSONArray jsonArray=new JSONArray(s.toString());
                    category_modelArrayList.clear();
                    // Exactly four entries are read. With fewer, getJSONObject throws once past
                    // the end, the catch keeps those already added, and any extra entries are
                    // ignored.
                    for(int i=0;i<4;i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        Category_Model category_model=new Category_Model();
                        String id=jsonObject.getString("category_id");
                        String cat_img=jsonObject.getString("category_image");
                        String cat_name=jsonObject.getString("category_name");
                        // The space replacement runs on the joined URL, so a space in the base or
                        // the file name becomes %20.
                        String imgurl=(CATGEORY_IMAGE+cat_img).replace(" ","%20");
                        Log.d("catdimgurl",""+imgurl);
                        Log.d("catdata",id+" "+cat_img +" "+cat_name);
                        category_model.setId(id);
                        category_model.setImage(imgurl);
                        category_model.setName(cat_name);
                        category_modelArrayList.add(category_model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The category adapter replaces the field shared with the food task, which is safe
            // because each adapter is attached to its own RecyclerView right away.
            if (getActivity() != null)
            {
                adapter=new CategoryAdapter(getContext(),category_modelArrayList);
                recycler_cat.setAdapter(adapter);
            }
        }
    }

}
