/*
 * Displays a payment page inside the app: it reads the address from the "payment_url" extra of the
 * starting Intent and loads it into a WebView with JavaScript on, while a back arrow leaves the
 * screen.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galsatro.stpl.prodeals.R;

/**
 * Shows the payment page for the "payment_url" that PaymentActivity builds.
 */
public class Done_Payment_Activity extends AppCompatActivity {

    WebView web_payment;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_payment);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        back = (ImageView) findViewById(R.id.back);
        // The arrow goes through onBackPressed, which this screen does not override, so it behaves
        // like the system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        web_payment = (WebView) findViewById(R.id.web_payment);
        web_payment.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps the links and redirects the page follows inside this
        // WebView instead of handing them to an external browser.
        web_payment.setWebViewClient(new WebViewClient());
        web_payment.loadUrl(getIntent().getStringExtra("payment_url"));
    }
}
