/*
 * Shows one store's details and an embedded map. The store name, phone, address, city and map URL
 * arrive as intent extras; the map URL is placed in an iframe loaded into the WebView, and tapping
 * the phone number places a call once CALL_PHONE is granted.
 */
package com.example.stpl.prodeals.Activity;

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

import com.example.stpl.prodeals.R;

public class Open_Map_Activity extends Activity {

    WebView map_web;
    String map_url;
    String str_name,str_mobile,str_address,str_city;
    TextView tv_store_name,tv_store_name_btm,tv_store_mobile,tv_store_address,tv_store_city;
    ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_map_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));}

        map_web=(WebView)findViewById(R.id.web_map);
        tv_store_name=(TextView)findViewById(R.id.tv_store_name);
        tv_store_name_btm=(TextView)findViewById(R.id.tv_store_name_btm);
        tv_store_mobile=(TextView)findViewById(R.id.tv_store_mobile);
        tv_store_address=(TextView)findViewById(R.id.tv_store_address);
        tv_store_city=(TextView)findViewById(R.id.tv_store_city);

        img_back=(ImageView)findViewById(R.id.back);

        // Each extra is null when the caller did not put it.
        Intent intent=getIntent();
        map_url=intent.getStringExtra("map_url");
        str_name=intent.getStringExtra("str_name");
        str_address=intent.getStringExtra("str_address");
        str_city=intent.getStringExtra("str_city");
        str_mobile=intent.getStringExtra("str_mobile");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_store_name.setText(str_name);
        tv_store_name_btm.setText(str_name);
        tv_store_mobile.setText(str_mobile);
        tv_store_address.setText(str_address);
        tv_store_city.setText(str_city);


        // Passing true also clears the disk cache, and history is cleared, so nothing from an
        // earlier load is reused.
        map_web.clearCache(true);
        map_web.clearHistory();

        map_web.getSettings().setJavaScriptEnabled(true);
        map_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // htmlEncode escapes quotes, ampersands and angle brackets so the URL stays inside the src
        // attribute, e.g. "a&b" becomes "a&amp;b", which the HTML parser reads back as "a&b".
        // String.valueOf turns a missing extra into the text "null". The frame is fixed at 350 by
        // 400.
        String myHtmlString = "<iframe src=\""+TextUtils.htmlEncode(String.valueOf(map_url))+"\" width=\"350\" height=\"400\" frameborder=\"0\" style=\"border:0\" allowfullscreen></iframe>";
        map_web.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);

        tv_store_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent CallIntent = new Intent(Intent.ACTION_CALL);
                CallIntent.setData(Uri.parse("tel:" + str_mobile));
                // ACTION_CALL needs CALL_PHONE. Without it, this tap only requests the permission
                // with request code 102 and places no call; once it is granted, the user must tap
                // again.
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
        // super.onBackPressed finishes the activity, then the override sets the exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.animation4,R.anim.animation3);
    }
}
