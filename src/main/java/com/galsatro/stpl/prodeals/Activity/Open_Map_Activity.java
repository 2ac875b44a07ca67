/*
 * Shows one store's map and contact details from values passed in the launching Intent. onCreate
 * reads map_url and the store strings from the extras and writes them to the text views. It then
 * loads the map address inside an iframe in a JavaScript-enabled WebView. Tapping the phone number
 * starts a direct call, and back closes with a custom animation.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.R;

public class Open_Map_Activity extends Activity {
    WebView map_web;
    String map_url, str_name, str_address, str_city, str_mobile;
    TextView tv_store_name, tv_store_address, tv_store_city, tv_store_mobile, tv_store_name_btm;
    ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_map_activity);

        //status bar icon change
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        map_web=(WebView)findViewById(R.id.web_map);
        tv_store_name=(TextView)findViewById(R.id.tv_store_name);
        tv_store_name_btm=(TextView)findViewById(R.id.tv_store_name_btm);
        tv_store_mobile=(TextView)findViewById(R.id.tv_store_mobile);
        tv_store_address=(TextView)findViewById(R.id.tv_store_address);
        tv_store_city=(TextView)findViewById(R.id.tv_store_city);
        img_back=(ImageView)findViewById(R.id.back);

        Intent intent=getIntent();
        // A missing extra comes back null; only map_url is checked for null before use.
        map_url=intent.getStringExtra("map_url");
        str_name=intent.getStringExtra("str_name");
        str_address=intent.getStringExtra("str_address");
        str_city=intent.getStringExtra("str_city");
        str_mobile=intent.getStringExtra("str_mobile");

        // back
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();

            }
        });
        tv_store_name.setText(str_name);
        tv_store_name_btm.setText(str_name);
        tv_store_mobile.setText(str_mobile);
        tv_store_address.setText(str_address);
        tv_store_city.setText(str_city);
        // Cache and history are cleared so the WebView starts fresh for this store.
        map_web.clearCache(true);
        map_web.clearHistory();
        map_web.getSettings().setJavaScriptEnabled(true);
        map_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // htmlEncode escapes quotes and angle brackets so the address stays inside the src
        // attribute; for example, a " becomes &quot;.
        String map_src = map_url == null ? "" : TextUtils.htmlEncode(map_url);
        // The iframe has a fixed 350 by 400 size whatever the screen width; loadData takes the
        // markup as the page itself, typed text/html in utf-8, with its % and # kept as they are.
        map_web.loadDataWithBaseURL(null, "<iframe src=\""+map_src+"\" width=\"350\" height=\"400\" frameborder=\"0\" style=\"border:0\" allowfullscreen></iframe>", "text/html", "utf-8", null);

        // call
        tv_store_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once, with no dialer confirmation, and needs the CALL_PHONE
                // permission, asked for here until it is granted.
                Intent CallIntent = new Intent(Intent.ACTION_CALL);
                CallIntent.setData(Uri.parse("tel:"+ str_mobile));
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Open_Map_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 102);
                } else {
                    startActivity(CallIntent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has finished the activity, replacing the default exit
        // animation.
        overridePendingTransition(R.anim.animation4,R.anim.animation3);
    }
}
