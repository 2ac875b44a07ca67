/*
 * Runs the home screen: a search field with search and cart buttons, above a fragment container
 * driven by bottom navigation tabs. Tab selections and reselections both go through showTab. For
 * three tabs it swaps a fragment into frame_container, and for the rest it starts another screen,
 * returning whether the tab should stay selected. Every screen this class starts goes through
 * open, so all share the same animation.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.galsatro.stpl.prodeals.Fragment.Coupon_Fragment;
import com.galsatro.stpl.prodeals.Fragment.Deals_Fragment;
import com.galsatro.stpl.prodeals.Fragment.Home_Fragment;
import com.galsatro.stpl.prodeals.Model.TabMessage;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;

/**
 * The launcher: a search bar with the cart, the tab content, and the bottom tabs.
 */
public class MainActivity extends AppCompatActivity {

    EditText edit_search;
    ImageView img_search, img_cart;
    BottomNavigationView bottom_navigation;
    /**
     * Passed to the stores screen as its "store_url" extra when the tbstore tab is tapped.
     */
    String STORE_URL = "https://offers-portal.example/api/store";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        edit_search = (EditText) findViewById(R.id.edit_search);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_cart = (ImageView) findViewById(R.id.img_cart);
        bottom_navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        // Prefills the search with the "str_tag" extra; when the launching Intent has none, the
        // value is null and the field shows empty.
        edit_search.setText(getIntent().getStringExtra("str_tag"));

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Search_Activity.class);
                // The typed text is passed on under the same "str_tag" key this screen reads at
                // start.
                intent.putExtra("str_tag", edit_search.getText().toString());
                open(intent);
            }
        });
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved user's status decides the target: "1" opens the cart, and any other
                // value opens sign up/sign in.
                if (AppPreferences.getSavedUser(MainActivity.this).getStatus().equals("1")) {
                    open(new Intent(MainActivity.this, View_Cart_Activity.class));
                } else {
                    open(new Intent(MainActivity.this, Sign_Up_Sign_In_Activity.class));
                }
            }
        });

        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Log.d("tab", TabMessage.get(item.getItemId(), false));
                return showTab(item.getItemId());
            }
        });
        // Reselecting a tab runs showTab again, so a fragment tab is replaced with a fresh
        // instance and the store and more tabs act again.
        bottom_navigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                Log.d("tab", TabMessage.get(item.getItemId(), true));
                showTab(item.getItemId());
            }
        });
        // On recreation the fragment manager restores the shown fragment itself, so adding Home
        // again here would reset the view to Home.
        if (savedInstanceState == null) {
            showFragment(new Home_Fragment());
        }
    }

    /**
     * Home, coupons and deals are tabs of this screen; stores and more open other screens, so
     * those tabs are not kept selected.
     */
    boolean showTab(int itemId) {
        switch (itemId) {
            case R.id.tbhome:
                showFragment(new Home_Fragment());
                return true;
            case R.id.tbcoupon:
                showFragment(new Coupon_Fragment());
                return true;
            case R.id.tbdeal:
                showFragment(new Deals_Fragment());
                return true;
            case R.id.tbstore:
                Intent intent = new Intent(this, Categry_Store_Details_Activity.class);
                intent.putExtra("store_url", STORE_URL);
                intent.putExtra("store_name", "Stores");
                open(intent);
                // Returning false keeps the previous tab highlighted, since this tab opens a
                // separate screen.
                return false;
            case R.id.tbmore:
                showMore();
                return false;
        }
        // Unknown ids fall through to false, leaving the current selection unchanged.
        return false;
    }

    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    void showMore() {
        // The menu item ids are the array indexes, so screens and titles must stay the same length
        // and order: item 2, "Change Password", opens Change_Pass_Activity.
        final Class<?>[] screens = {My_Profile_Activity.class, My_Booking_Activity.class,
                Change_Pass_Activity.class, Sort_Filter_Activity.class, Sign_Up_Sign_In_Activity.class};
        String[] titles = {"My Profile", "My Bookings", "Change Password", "Filter", "Sign In"};
        PopupMenu popup = new PopupMenu(this, bottom_navigation);
        for (int i = 0; i < titles.length; i++) {
            popup.getMenu().add(0, i, i, titles[i]);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                open(new Intent(MainActivity.this, screens[item.getItemId()]));
                return true;
            }
        });
        popup.show();
    }

    /**
     * Starts the Intent with the animation/animation2 enter and exit pair.
     */
    void open(Intent intent) {
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.animation, R.anim.animation2).toBundle();
        startActivity(intent, bndlanimation);
    }
}
