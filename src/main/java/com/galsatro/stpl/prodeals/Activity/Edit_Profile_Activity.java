/*
 * Lets the signed-in user view and edit profile fields and send them to the update-profile API.
 * onCreate fills the form from the saved user unless the saved status is "-1", then routes both
 * the date-of-birth field and the save button to one onClick. Saving checks the fields in a fixed
 * order and stops at the first empty one; only when all are filled does UPDATE_PROFILE_ASYNCO send
 * them as query parameters. The task parses the returned user object, overwrites the saved user
 * with it and, when the returned status is nonzero, opens My_Profile_Activity and closes this
 * screen.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick tells its two sources apart by comparing
 * view identity.
 */
public class Edit_Profile_Activity extends Activity implements View.OnClickListener{

    TextView use_mob,user_email;
    EditText edit_fname,edit_lname,edit_city,edit_address,edit_zip,edit_state;
    TextView tv_dob;
    Button button_save_profile;
    /**
     * Values copied from the form at save time; the background task reads these fields, not the
     * views.
     */
    String fst_name,lst_name,city,dob,address,zip,state;
    Login_Model login_model;
    ImageView img_back;
    String buyer_id;
    AVLoadingIndicatorView avLoadingIndicatorView;
    String UPDATE_PROFILE="https://shop.example/api/update-profile?";
    int mYear, mMonth, mDay;
    /**
     * Status from the last update response; 0 selects the error branch, set to 0 when parsing
     * fails.
     */
    int get_status;
    String status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile_layout);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor((Edit_Profile_Activity.this).getResources().getColor(R.color.colorPrimary) );
        }
        use_mob=(TextView)findViewById(R.id.use_mob);
        user_email=(TextView)findViewById(R.id.user_email);
        edit_fname=(EditText)findViewById(R.id.edit_fname);
        edit_lname=(EditText)findViewById(R.id.edit_lname);
        edit_city=(EditText)findViewById(R.id.edit_city);
        tv_dob=(TextView) findViewById(R.id.tv_dob);
        edit_address=(EditText)findViewById(R.id.edit_address);
        edit_zip=(EditText)findViewById(R.id.edit_zip);
        edit_state=(EditText)findViewById(R.id.edit_state);
        img_back=(ImageView)findViewById(R.id.img_back);
        button_save_profile=(Button)findViewById(R.id.button_save_profile);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.aviloading);

        login_model=AppPreferences.getSavedUser(this);
        status=login_model.getStatus();
        buyer_id=login_model.getBuyer_id();
        fst_name=login_model.getFirst_name();
        lst_name=login_model.getLast_name();
        String str_mobile=login_model.getMobile_no();
        String str_email=login_model.getEmail();
        // The return value is discarded, so points are not shown or edited here.
        login_model.getPoints();
        String str_address=login_model.getAddress();
        String str_city=login_model.getCity();
        String str_state=login_model.getState();
        String str_zip=login_model.getZip();
        String str_dob=login_model.getDob();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Edit_Profile_Activity.this.onBackPressed();
            }
        });
        // A saved status of "-1" leaves every field empty, including the read-only mobile and
        // email views.
        if(status.equals("-1")){
            //show blank for new user
        }else {
            use_mob.setText(str_mobile);
            user_email.setText(str_email);
            edit_fname.setText(fst_name);
            edit_lname.setText(lst_name);
            edit_city.setText(str_city);
            tv_dob.setText(str_dob);
            edit_address.setText(str_address);
            edit_zip.setText(str_zip);
            edit_state.setText(str_state);
        }
        tv_dob.setOnClickListener(this);
        button_save_profile.setOnClickListener(this);
    }
    @Override
    public void onClick(View v){
        if (v == tv_dob) {

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on the date of birth already shown.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based, so month index 2 and day 5 are written as
                            // 3 and 5 without leading zeros.
                            tv_dob.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        if(v==button_save_profile){
            // The text inputs are trimmed, so a field of only spaces counts as empty and fails
            // validation.
            fst_name=edit_fname.getText().toString().trim();
            lst_name=edit_lname.getText().toString().trim();
            city=edit_city.getText().toString().trim();
            // Taken untrimmed; it is empty only until a date is picked or a saved date was filled
            // in.
            dob=tv_dob.getText().toString();
            address=edit_address.getText().toString().trim();
            zip=edit_zip.getText().toString().trim();
            state=edit_state.getText().toString().trim();
            // Checks run in a fixed order and only the first empty field gets an error and focus,
            // so one tap reports one missing field.
            if (fst_name.isEmpty()) {
                edit_fname.setError("Enter Your First Name");
                edit_fname.requestFocus();
                edit_fname.setFocusable(true);
            } else if (lst_name.isEmpty()) {
                edit_lname.setError("Enter Your Last Name");
                edit_lname.requestFocus();
                edit_lname.setFocusable(true);
            } else if (city.isEmpty()) {
                edit_city.setError("Enter Your City");
                edit_city.requestFocus();
                edit_city.setFocusable(true);
            }
            else if (city.isEmpty()) {
                edit_city.setError("Enter Your City");
                edit_city.requestFocus();
                edit_city.setFocusable(true);
            }
            else if (dob.isEmpty()) {
                tv_dob.setError("Set Your Date of Birth");
                tv_dob.requestFocus();
                tv_dob.setFocusable(true);
            }
            else if (address.isEmpty()) {
                edit_address.setError("Enter Your Address");
                edit_address.requestFocus();
                edit_address.setFocusable(true);
            }
            else if (zip.isEmpty()) {
                edit_zip.setError("Enter Your Zip Code");
                edit_zip.requestFocus();
                edit_zip.setFocusable(true);
            }
            else if (state.isEmpty()) {
                edit_state.setError("Enter Your State");
                edit_state.requestFocus();
                edit_state.setFocusable(true);
            }else {
                // Reached only when every checked field is non-empty.
                new UPDATE_PROFILE_ASYNCO().execute();
            }
        }
    }
    class UPDATE_PROFILE_ASYNCO extends AsyncTask<Void,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {

                // User-entered values are encoded so that characters like '&' or '=' cannot add query parameters
                String url_string=UPDATE_PROFILE+"id="+buyer_id+"&first_name="+URLEncoder.encode(fst_name,"UTF-8")+"&last_name="+URLEncoder.encode(lst_name,"UTF-8")
                        +"&city="+URLEncoder.encode(city,"UTF-8")+"&state="+URLEncoder.encode(state,"UTF-8")+"&zip="+URLEncoder.encode(zip,"UTF-8")
                        +"&address="+URLEncoder.encode(address,"UTF-8")+"&dob="+URLEncoder.encode(dob,"UTF-8");

                // URLEncoder already turns spaces into '+', so this replacement only affects
                // spaces in the unencoded parts, such as the base address or buyer_id.
                String SPACE_UPDATE_URL=url_string.replaceAll(" ","%20");
                URL url = new URL(SPACE_UPDATE_URL);
                Log.d("update_profile",""+url);
                // Making HTTP request
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    // Network failures and error status codes throw here and are turned into a
                    // null result by the outer catch.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    result = stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            }
            catch(Exception e){
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            // A null result means the request or read failed; get_status is not updated on this
            // path, so the check below uses its earlier value, 0 on first run.
            if(s==null){
                Toast.makeText(Edit_Profile_Activity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
            }
            else {
                Log.d("Update_response", s);
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());

                    // A fresh model is built entirely from the response, so every saved field,
                    // including card number and fee, is replaced by the server's values.
                    Login_Model login_model = new Login_Model();

                    String buyer_id = jsonObject.getString("id");
                    String fst_name = jsonObject.getString("first_name");
                    String lst_name = jsonObject.getString("last_name");
                    String mobile = jsonObject.getString("phone");
                    String email = jsonObject.getString("email");
                    String fee = jsonObject.getString("fee");
                    String point = jsonObject.getString("points");
                    String address = jsonObject.getString("address");
                    String city = jsonObject.getString("city");
                    String state = jsonObject.getString("state");
                    String zip = jsonObject.getString("zip");
                    String dob = jsonObject.getString("dob");
                    // The server's status string decides the outcome: "0" selects the error branch
                    // below, while any other number counts as success.
                    get_status = Integer.valueOf(jsonObject.getString("status"));
                    login_model.setBuyer_id(buyer_id);
                    login_model.setFirst_name(fst_name);
                    login_model.setLast_name(lst_name);
                    login_model.setMobile_no(mobile);
                    login_model.setEmail(email);
                    login_model.setFee(fee);
                    login_model.setPoints(point);
                    login_model.setAddress(address);
                    login_model.setCity(city);
                    login_model.setState(state);
                    login_model.setZip(zip);
                    login_model.setDob(dob);
                    login_model.setStatus(jsonObject.getString("status"));
                    login_model.setCard_no(jsonObject.getString("card_number"));
                    Log.d("stsatus", jsonObject.getString("dob"));
                    Log.d("nnnnn", "" + buyer_id + "  " + fst_name + "   " + lst_name + " " + mobile + "  "
                            + email + "   " + fee + " " + point + "  " + address + "   " + city + " " + state + "  " + zip + "   " + dob + "  " + get_status);
                    // Saved before navigating so My_Profile_Activity reads the updated user from
                    // preferences.
                    AppPreferences.SaveUserdetail(Edit_Profile_Activity.this, login_model);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing key or malformed body is treated as a server error, and the
                    // saved user is left unchanged.
                    get_status = 0;
                }
            }
            if (get_status == 0) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(Edit_Profile_Activity.this, "Server Error", Toast.LENGTH_LONG).show();
            } else {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(Edit_Profile_Activity.this, "Profile Updated Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Edit_Profile_Activity.this, My_Profile_Activity.class);
                startActivity(intent);
                // Finishing removes the editor, so Back from the profile screen does not return to
                // the submitted form.
                finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the app's reverse animation.
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }
}
