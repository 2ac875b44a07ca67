/*
 * Lets a user request a password reset by mobile number. The submit listener checks the typed
 * number, keeps it in str_mob and starts FORGOT_PASS_CLASS. That task's background step sends the
 * number as a phone query parameter and returns the raw reply text or null. onPostExecute then
 * either confirms and closes the screen or marks the field. The loading indicator is shown while
 * the request runs and hidden when its result arrives.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a new password by SMS to a registered mobile number.
 */
public class Forgot_Pass_Activity extends AppCompatActivity {

    EditText edit_mobile;
    Button btn_submit;
    ImageView back;
    AVLoadingIndicatorView avLoadingIndicatorView;
    String FORGOT_PASS_URL = "https://deals-app.example/api/forgot-password?";
    /**
     * Written by the submit listener before the task starts and read by doInBackground, so the
     * task sends the number that passed validation.
     */
    String str_mob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        back = (ImageView) findViewById(R.id.back);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_mob = edit_mobile.getText().toString();
                // Only emptiness and a length of exactly 10 characters are checked, not the
                // characters themselves: "98765" (5) is rejected, and "9876543210" passes.
                if (str_mob.isEmpty()) {
                    edit_mobile.setError("Please Enter Your Mobile No.");
                } else if (str_mob.length() != 10) {
                    edit_mobile.setError("Please Enter Valid Mobile No");
                } else {
                    new FORGOT_PASS_CLASS().execute();
                }
            }
        });
    }

    /**
     * Closes the screen with the animation4/animation3 pair instead of the default transition; the
     * success path also leaves through here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    class FORGOT_PASS_CLASS extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // FORGOT_PASS_URL already ends in '?', so appending "phone=" plus the number gives
                // a single query parameter, e.g. phone=9876543210.
                URL url = new URL(FORGOT_PASS_URL + "phone=" + str_mob);
                Log.d("forgot_pass_url", "" + url);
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
            // A null reply is always reported as no connection, whatever the actual cause was.
            if (s == null) {
                Toast.makeText(Forgot_Pass_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Only a "status" string of "1" counts as success; any other value is shown as an
                // unregistered number. A reply that is not JSON or lacks "status" lands in the
                // catch below and only prints a stack trace, leaving the form unchanged.
                if (new JSONObject(s).getString("status").equals("1")) {
                    Toast.makeText(Forgot_Pass_Activity.this, "New password sent to your mobile by SMS", Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    edit_mobile.setError("This mobile number is not registered");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
