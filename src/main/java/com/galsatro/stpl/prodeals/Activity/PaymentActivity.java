/*
 * Lets a buyer pick a card tier from a spinner and, on tapping pay, opens Done_Payment_Activity
 * with a hash-generation URL built from the chosen fee and the buyer details passed in by the
 * launching intent. The buyer fields are filled once in onCreate from the intent extras. The click
 * handler reads the spinner selection at tap time, so the selection callbacks keep no state.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.R;

public class PaymentActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
Spinner spinner_amt;
    Button btn_pay_now;
    String buyer_fname,buyer_lname,buyer_email,buyer_mobile,buyer_passwrd;
    Login_Model login_model;
    String Gold_amt,Silver_amt;

    /**
     * Set on every pay tap before the URL is built, so when read it holds either "999" or "499".
     */
    String price;
    private PayUmoneySdkInitializer.PaymentParam paymentParam;
    /**
     * Base ends in "?" so the query parameters can be appended directly as key=value pairs joined
     * by "&".
     */
    String PAYMENT_URL = "https://shop.example/api/generate-hash?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // The status bar colour calls exist only from Lollipop on; older devices keep the theme's
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }


        spinner_amt = (Spinner) findViewById(R.id.spinner_amt);
        btn_pay_now = (Button) findViewById(R.id.btn_pay_now);
        Intent intent = getIntent();
        // These keys must match the extras put by whichever activity starts this screen; a key
        // that was not put reads as null.
        buyer_fname = intent.getStringExtra("r_fname");
        buyer_lname = intent.getStringExtra("r_lname");
        buyer_email = intent.getStringExtra("r_email");
        buyer_mobile = intent.getStringExtra("r_mobil");
        buyer_passwrd=intent.getStringExtra("r_pass");
        Log.d("intent_result",buyer_fname+"  "+buyer_lname+"  "+buyer_email+"  "+buyer_mobile);
        spinner_amt.setOnItemSelectedListener(this);
        btn_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact match on the displayed label: any other item, including a label that
                // differs only in spacing or symbol, falls through to the 499 branch.
                if(String.valueOf(spinner_amt.getSelectedItem()).equals("Gold Card (₹ 999/-)")){
                    price="999";
                    Log.d("OnClickListener",String.valueOf(spinner_amt.getSelectedItem()));
                }else {

                    price="499";
                    Log.d("OnClickListener",String.valueOf(spinner_amt.getSelectedItem()));

                }

                Intent i = new Intent(PaymentActivity.this, Done_Payment_Activity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(PaymentActivity.this, R.anim.animation, R.anim.animation2).toBundle();
                // Each buyer value goes through Uri.encode so spaces or "@" cannot split the
                // query; e.g. a first name "A B" with the gold tier yields
                // "...fee=999&...&first_name=A%20B".
                i.putExtra("payment_url",PAYMENT_URL+"fee="+price+"&email="+Uri.encode(buyer_email)+"&phone="+Uri.encode(buyer_mobile)+"&first_name="+Uri.encode(buyer_fname)+"&last_name="+Uri.encode(buyer_lname));
                // The options bundle supplies the custom enter and exit animations for the payment
                // screen.
                startActivity(i, bndlanimation);

            }
        });


    }

    /**
     * Nothing is stored here because onClick reads the current spinner item directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
