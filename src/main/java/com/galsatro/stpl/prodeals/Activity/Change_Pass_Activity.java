/*
 * Lets a signed-in user change the password. onCreate reads the saved user; a first name of "-1"
 * sends the user to sign in and closes this screen, and any other name fills in the name and
 * mobile labels. Submit checks the three fields in order and, when the new and confirmed passwords
 * match, runs CHANGE_PASS_ASYNCO. That task POSTs the id and both passwords as a form body and
 * reads a JSON status. A status of 0 reports a wrong old password, and any other status clears the
 * saved user and returns to sign-in.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_Pass_Activity extends Activity {
    TextView tv_user_name, tv_user_mobile, tv_cancel, tv_submit;
    ImageView img_back;
    EditText edit_old_pass, edit_n_pass, edit_confirm_pass;
    Login_Model login_model;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * The parameters go in the POST body, not in this URL's query string.
     */
    String CHANGE_PASS_URL = "https://storefront.example/api/change-password?";
    String old_pass, new_pass, conf_new_pass, buyer_id;
    /**
     * Parsed from the response's "status" field; 0 is handled as a rejected old password and any
     * other value as success.
     */
    int status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources()
                    .getColor(R.color.colorPrimary));
        }
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_mobile = (TextView) findViewById(R.id.tv_user_mobile);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        edit_old_pass = (EditText) findViewById(R.id.edit_old_pass);
        edit_n_pass = (EditText) findViewById(R.id.edit_n_pass);
        edit_confirm_pass = (EditText) findViewById(R.id.edit_confirm_pass);
        img_back = (ImageView) findViewById(R.id.img_back);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        login_model = AppPreferences.getSavedUser(this);
        String fst_name = login_model.getFirst_name();
        String lst_name = login_model.getLast_name();
        String mobile = login_model.getMobile_no();
        buyer_id = login_model.getBuyer_id();
        // "-1" marks a user who is not signed in
        if (fst_name.equals("-1")) {
            Intent intent = new Intent(Change_Pass_Activity.this, Sign_Up_Sign_In_Activity.class);
            startActivity(intent);
            finish();
        } else {
            tv_user_name.setText("Name : " + fst_name + " " + lst_name);
            tv_user_mobile.setText("Mobile : " + mobile);
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed, so " secret1 " is checked and sent as "secret1".
                old_pass = edit_old_pass.getText().toString().trim();
                new_pass = edit_n_pass.getText().toString().trim();
                conf_new_pass = edit_confirm_pass.getText().toString().trim();
                // Checks run in this order and stop at the first failure, which gets the error
                // text and focus; later fields are not checked.
                if (old_pass.isEmpty()) {
                    edit_old_pass.setError("Enter Your old password");
                    edit_old_pass.requestFocus();
                    edit_old_pass.setFocusable(true);
                } else if (new_pass.isEmpty()) {
                    edit_n_pass.setError("Enter new password");
                    edit_n_pass.requestFocus();
                    edit_n_pass.setFocusable(true);
                } else if (new_pass.length() < 8) {
                    edit_n_pass.setError("Password should be minimum 8 characters");
                    edit_n_pass.requestFocus();
                    edit_n_pass.setFocusable(true);
                } else if (conf_new_pass.isEmpty()) {
                    edit_confirm_pass.setError("Re-Enter password");
                    edit_confirm_pass.requestFocus();
                    edit_confirm_pass.setFocusable(true);
                } else if (new_pass.equals(conf_new_pass))
                    new CHANGE_PASS_ASYNCO().execute();
                else
                    Toast.makeText(Change_Pass_Activity.this, "Didn't match passowrd", Toast.LENGTH_LONG).show();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    class CHANGE_PASS_ASYNCO extends AsyncTask<Void, Void, String> {

        String response;

        @Override
        protected void onPreExecute() {
            // Hidden again on each branch of onPostExecute.
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... urls) {
            try {
                // Create URL
                URL url = new URL(CHANGE_PASS_URL);
                Log.d("rmvurl", CHANGE_PASS_URL + "id=" + buyer_id);

                // Create connection
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // setDoOutput must be true before the output stream can be opened to write the
                // body.
                connection.setDoOutput(true);
                // Builds a form body such as id=7&opass=...&npass=...; the passwords are
                // URL-encoded as UTF-8, so characters like & or = inside them stay within their
                // field, and the id is sent as is.
                connection.getOutputStream().write(("id=" + buyer_id + "&opass=" + URLEncoder.encode(old_pass, "UTF-8")
                        + "&npass=" + URLEncoder.encode(new_pass, "UTF-8")).getBytes("UTF-8"));
                try {

                    // The body is written before this call, which reads the server's reply.
                    InputStream inputStream = connection.getInputStream();
                    // Read the input stream into a String

                    StringBuffer buffer = new StringBuffer();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            inputStream));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    reader.close();

                    response = buffer.toString();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // Any exception, including an HTTP error raised by getInputStream, returns null,
                // which onPostExecute reports as no connection.
                return null;
            }

            return response;
        }


        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            if (result == null) {

                Toast.makeText(Change_Pass_Activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.setVisibility(View.GONE);

            } else {
                Log.d("mmmmnnn", result);
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The status comes as a string and is converted, so "1" becomes 1.
                    status = Integer.valueOf(jsonObject.getString("status"));
                    if(status!=0){

                    }
                    Log.d("xsj", jsonObject.getString("status"));

                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // Both branches hide the indicator before showing their toast.
                if (status == 0) {
                    avLoadingIndicatorView.setVisibility(View.GONE);
                    Toast.makeText(Change_Pass_Activity.this, "Please Enter correct Old password.", Toast.LENGTH_LONG).show();
                } else {
                    avLoadingIndicatorView.setVisibility(View.GONE);
                    Toast.makeText(Change_Pass_Activity.this, "Password has been changed successfully.", Toast.LENGTH_LONG).show();
                    // The saved user is cleared, so the next screen requires signing in again with
                    // the new password, and finish removes this screen from the back stack.
                    AppPreferences.clearPrefsdata(Change_Pass_Activity.this);
                    Intent intent = new Intent(Change_Pass_Activity.this, Sign_Up_Sign_In_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }


        }
    }
}
