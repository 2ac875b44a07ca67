/*
 * Runs a combined sign-in and sign-up screen in which two side-by-side panels trade 85% and 15%
 * widths so that one form is shown at a time. Sign-in checks a 10-character mobile number and a
 * password of at least 8 characters, posts them with LOGIN_ASYNC, saves the returned profile
 * through AppPreferences and opens MainActivity. Sign-up checks the form and posts it with
 * RETRIVE_FEEDBACK. When the server answers with status 2, OTP_VERIFY_CALSS sends a locally
 * generated code by SMS, and enter_mobile_dialog compares the typed code before opening
 * PaymentActivity with the details the server returned. The tasks hand data to one another only
 * through activity fields (form strings, otp, status codes and the r_* values), each written on
 * the main thread before the next stage reads it.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.Signup_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own OnClickListener only for the two panel layouts, where a tap hides the
 * soft keyboard. Every other clickable view gets its own anonymous listener in onCreate.
 */
public class Sign_Up_Sign_In_Activity extends Activity implements OnClickListener {
    private Button btnSignup, btnSignin;

    Vibrator vib;
    private LinearLayout llSignup, llSignin;
    private TextView tvSignupInvoker, tvSigninInvoker;
    /**
     * True while the sign-in panel is expanded. The sign-up button plays its rotation on click
     * only while this holds, that is, while the sign-up panel is still collapsed.
     */
    private boolean isSigninScreen = true;
    Button btn_signin;
    EditText confirm_password,mobile,email,fstname,lstname,password,input_email,input_password;
    AVLoadingIndicatorView avLoadingIndicatorView;
    ImageView back;
    /**
     * Form values are copied here on the UI thread before a task starts, because doInBackground
     * reads these fields rather than the views. otp holds the generated code that the dialog
     * compares against.
     */
    String fstN,lstN,str_mob,str_pass,otp,emails,mobiles,passlng,confirm_pass;
    TextView tv_forgot_pass;
    /**
     * status holds the login result and status_r the sign-up result. Both are fields, so when a
     * response is null or fails to parse, the branches that test them see the last value assigned,
     * which is 0 before any assignment.
     */
    int status,status_r;
    /**
     * Account details echoed back by the sign-up response. They are forwarded to PaymentActivity
     * once the OTP matches.
     */
    String  r_last,r_first,r_mobile,r_email,r_password;
    LinearLayout llsignin, llsignup;
    ArrayList<Login_Model> login_models;
    String LOGIN_URL="https://deals-app.example/api/signin?";
    String SIGNUP_URL="https://deals-app.example/api/signup?";
    /**
     * The query ends with receiver=, so OTP_VERIFY_CALSS appends the encoded mobile number
     * directly and then adds the route, type and message parameters.
     */
    String OTP_URL="http://sms1.fameitsolutions.in/index.php/smsapi/httpapi/?uname=YOUR_SMS_USERNAME&password=YOUR_SMS_PASSWORD&sender=YOUR_SENDER_ID&receiver=";
    Dialog dialog;
    String otp_val,otp_str;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup__signin);
        llSignin = (LinearLayout) findViewById(R.id.llSignin);
        llSignin.setOnClickListener(this);
        llsignup= (LinearLayout) findViewById(R.id.llSignup);
        llsignup.setOnClickListener(this);
        tvSignupInvoker = (TextView) findViewById(R.id.tvSignupInvoker);
        tvSigninInvoker = (TextView) findViewById(R.id.tvSigninInvoker);

        btnSignup = (Button) findViewById(R.id.btn_signup);
        btnSignin = (Button) findViewById(R.id.btn_signin);
        llSignup = (LinearLayout) findViewById(R.id.llSignup);
        llSignin = (LinearLayout) findViewById(R.id.llSignin);
        input_password= (EditText) findViewById(R.id.input_password);
        input_email= (EditText) findViewById(R.id.input_email);
        tv_forgot_pass=(TextView)findViewById(R.id.tv_forgot_pass);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.aviloading);

        mobile = (EditText)findViewById(R.id.mobile);
        back= (ImageView) findViewById(R.id.back);
        password = (EditText) findViewById(R.id.password);
        confirm_password =(EditText)findViewById(R.id.confirm_password);
        email = (EditText) findViewById(R.id.email);
        fstname= (EditText) findViewById(R.id.fstname);
        lstname= (EditText) findViewById(R.id.lstname);

        login_models=new ArrayList<>();

        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_forgot_pass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password screen with custom enter and exit animations, passed
                // as an ActivityOptions bundle.
                Intent intent = new Intent(Sign_Up_Sign_In_Activity.this,
                        Forgot_Pass_Activity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(Sign_Up_Sign_In_Activity.this, R.anim.animation,R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        tvSignupInvoker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isSigninScreen = false;
                showSignupForm();
            }
        });
        tvSigninInvoker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isSigninScreen = true;
                showSigninForm();
            }
        });
        // Starts on the sign-in layout so that the panel widths and the invoker labels agree with
        // isSigninScreen's initial value of true.
        showSigninForm();

        btnSignup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myRotation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.rotate_right_to_left);
                if (isSigninScreen) {
                    btnSignup.startAnimation(myRotation);
                }

                mobiles = mobile.getText().toString();
                passlng= password.getText().toString().trim();
                emails=email.getText().toString().trim();
                fstN=fstname.getText().toString().trim();
                lstN=lstname.getText().toString().trim();
                confirm_pass=confirm_password.getText().toString().trim();

                // All empty required fields are flagged at once. The length and match checks run
                // only when none is empty, and only the first of them that fails is shown. For
                // example, a 6-character password gets the length error even if the confirmation
                // also differs. Confirm password is not in the empty check, so an empty
                // confirmation fails the equality test instead.
                if (mobiles.isEmpty() || passlng.isEmpty() || emails.isEmpty() || fstN.isEmpty() || lstN.isEmpty()) {
                    if (fstN.isEmpty()) fstname.setError("Empty first name");
                    if (lstN.isEmpty()) lstname.setError("Empty last name");
                    if (emails.isEmpty()) email.setError("Empty email");
                    if (mobiles.isEmpty()) mobile.setError("Empty mobile number");
                    if (passlng.isEmpty()) password.setError("Empty password");
                } else if (passlng.length() < 8) {
                    password.setError("Enter 8 charachter of password length");
                }else if (!(passlng.equals(confirm_pass))) {
                    confirm_password.setError("Password doesn't match");
                }
                else {
                    // otp is assigned just after execute() in this same handler. onPostExecute,
                    // and the OTP task it may start, run later on the main thread, so otp is
                    // already set when OTP_VERIFY_CALSS builds its message.
                    new RETRIVE_FEEDBACK().execute();
                    // OTP that is sent by SMS and checked in the OTP dialog
                    SecureRandom random = new SecureRandom();
                    // nextInt returns 0 to 999999, and %05d pads to at least five digits. For
                    // example, 4217 becomes "04217", while 123456 stays six digits.
                    int otp_number = random.nextInt(1000000);
                    otp = String.format("%05d", otp_number);
                    Log.d("formate_no", "OTP generated");
                }
            }
        });

        btnSignin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                str_mob = input_email.getText().toString();
                str_pass = input_password.getText().toString();

                // Only lengths are checked: the mobile must be exactly 10 characters and the
                // password at least 8. The checks run in order, so only the first failure is
                // shown, each one with a 120 ms vibration.
                int mob=str_mob.length();
                int pass =str_pass.length();
                Log.d("mobpass", str_mob);
                if (str_mob.isEmpty()) {
                    vib.vibrate(120);
                    input_email.setError("Please Enter Your Mobile No.");
                }else if(str_pass.isEmpty()){
                    vib.vibrate(120);
                    input_password.setError("Please Enter Your Password");
                }else if(mob !=10){
                    vib.vibrate(120);
                    input_email.setError("Please Enter Valid Mobile No");
                }else if(pass<8) {
                    vib.vibrate(120);
                    input_password.setError("Password length must be 8");
                }else {
                    new LOGIN_ASYNC().execute();
                }
            }
        });
    }

    private void showSignupForm() {
        // Shrinks the sign-in panel to 15% and widens the sign-up panel to 85%. Editing
        // PercentLayoutInfo does not trigger a layout pass by itself, so requestLayout is called
        // on each panel.
        PercentRelativeLayout.LayoutParams loginParams =
                (PercentRelativeLayout.LayoutParams) llSignin.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo loginInfo = loginParams.getPercentLayoutInfo();
        loginInfo.widthPercent = 0.15f;
        llSignin.requestLayout();

        PercentRelativeLayout.LayoutParams signupParams =
                (PercentRelativeLayout.LayoutParams) llSignup.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo signupInfo = signupParams.getPercentLayoutInfo();
        signupInfo.widthPercent = 0.85f;
        llSignup.requestLayout();

        // Only the invoker of the collapsed panel stays visible, so tapping it switches back.
        tvSignupInvoker.setVisibility(View.GONE);
        tvSigninInvoker.setVisibility(View.VISIBLE);

        Animation translate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right_to_left);
        llSignup.startAnimation(translate);

        Animation myRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right_to_left);
        btnSignup.startAnimation(myRotation);
    }
    /**
     * Mirror of showSignupForm: sign-in goes to 85% and sign-up to 15%, with the opposite slide
     * and rotation animations.
     */
    private void showSigninForm() {
        PercentRelativeLayout.LayoutParams loginParams =
                (PercentRelativeLayout.LayoutParams) llSignin.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo loginInfo = loginParams.getPercentLayoutInfo();
        loginInfo.widthPercent = 0.85f;
        llSignin.requestLayout();
        PercentRelativeLayout.LayoutParams signupParams =
                (PercentRelativeLayout.LayoutParams) llSignup.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo signupInfo = signupParams.getPercentLayoutInfo();
        signupInfo.widthPercent = 0.15f;
        llSignup.requestLayout();
        Animation translate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_right);
        llSignin.startAnimation(translate);
        tvSignupInvoker.setVisibility(View.VISIBLE);
        tvSigninInvoker.setVisibility(View.GONE);
        Animation myRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left_to_right);
        btnSignin.startAnimation(myRotation);
    }
    @Override
    public void onClick(View v) {
        // getCurrentFocus returns null when no view has focus, so the window token for hiding the
        // keyboard is taken only from a focused view.
        if(v.getId() == R.id.llSignin || v.getId() == R.id.llSignup){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public void enter_mobile_dialog() {
        // A translucent, title-less dialog centred in the window, with the fullscreen flag
        // cleared. It is kept in a field so that the OK handler can dismiss it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_mobile);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(wlp);
        final Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        final EditText edit_otp = (EditText) dialog.findViewById(R.id.edit_otp);
       btn_ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               otp_val=edit_otp.getText().toString();

                // An exact string comparison with otp, so the user must type the same zero-padded
                // digits. On a mismatch the dialog stays open and shows an error.
                if (otp_val.equals(otp)) {
                    // Sends the r_* values parsed from the sign-up response, not the raw form
                    // fields.
                    Intent intent = new Intent(Sign_Up_Sign_In_Activity.this, PaymentActivity.class);
                    intent.putExtra("r_fname", r_first);
                    intent.putExtra("r_lname", r_last);
                    intent.putExtra("r_email", r_email);
                    intent.putExtra("r_mobil", r_mobile);
                    intent.putExtra("r_pass", r_password);
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    edit_otp.setError("Invalid OTP");
                }
           }
       });

        dialog.show();
    }

    /**
     * Posts the sign-up form and then routes on the status code in the JSON reply.
     */
    class RETRIVE_FEEDBACK extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url = new URL(SIGNUP_URL);
                Log.d("signupurl",""+SIGNUP_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                // The body is form-encoded. Each value passes through URLEncoder so that
                // characters such as & or = in a name or password cannot split or add fields.
                urlConnection.getOutputStream().write(("firstname=" + URLEncoder.encode(fstN, "UTF-8")+"&lastname="+URLEncoder.encode(lstN, "UTF-8")+"&email="+URLEncoder.encode(emails, "UTF-8")+"&phone="+URLEncoder.encode(mobiles, "UTF-8")+"&password="+URLEncoder.encode(passlng, "UTF-8")).getBytes("UTF-8"));
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    // readLine drops line terminators, so "\n" is appended after each line. This
                    // keeps multi-line JSON parseable as one string.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                }
                finally{
                    // disconnect runs in finally, so the connection is released even if reading
                    // the response throws.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                // Any failure, including a non-2xx status that makes getInputStream throw, returns
                // null. onPostExecute reports null as no connection.
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response == null) {
                Toast.makeText(Sign_Up_Sign_In_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }else{
                Log.d("newrrrr",response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Signup_Model  signup_model=new Signup_Model();

                    r_first = jsonObject.getString("first_name");
                    r_last= jsonObject.getString("last_name");
                    r_email = jsonObject.getString("email");
                    r_password = jsonObject.getString("password");
                    r_mobile = jsonObject.getString("phone");
                    String  status_str= jsonObject.getString("status");
                    // The status arrives as a string and is converted to int for the routing
                    // below.
                    status_r=Integer.valueOf(status_str);

                    signup_model.setEmail(r_email);
                    signup_model.setFirst_name(r_first);
                    signup_model.setLast_name(r_last);
                    signup_model.setMobile_no(r_mobile);
                    signup_model.setPassword(r_password);
                    signup_model.setStatus(status_str);

                    Log.d("res_data", " "+r_email+" "+r_first+" "+r_last+" "+r_mobile+" "+status_str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 2 means the account was accepted: the loading indicator stays visible
                // while the OTP task runs, and that task hides it. Status 1 means the mobile
                // number is taken and 0 means the email is taken. Other values take no branch.
                if(status_r==2)
                {
                    new OTP_VERIFY_CALSS().execute();
                }
                else if(status_r==1)
                {
                    Toast.makeText(Sign_Up_Sign_In_Activity.this, "Your mobile no. is already registerd!", Toast.LENGTH_SHORT).show();
                    avLoadingIndicatorView.setVisibility(View.GONE);
                }
                else if(status_r==0)
                {
                    Toast.makeText(Sign_Up_Sign_In_Activity.this, "Your email is already registerd!", Toast.LENGTH_SHORT).show();
                    avLoadingIndicatorView.setVisibility(View.GONE);
                }
            }
        }
    }

    class OTP_VERIFY_CALSS extends AsyncTask<Void, Void, String> {
        /**
         * Built in a field initializer when the task is constructed, so it captures otp at that
         * moment. Spaces become %20 because the message is appended to the URL without URLEncoder.
         */
        String msg="Dear User your Verification Code is "+otp +", Please use this OTP for successfull registration - deals-app.example";
        String new_msg=msg.replace(" ","%20");
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // No request method is set, so this is a GET. Only the mobile number is
                // URL-encoded; the message was escaped by hand above.
                URL url = new URL(OTP_URL + URLEncoder.encode(mobiles, "UTF-8") +"&route=TA&msgtype=1" +"&sms="+new_msg);
                Log.d("otpurl",""+mobiles);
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
                }
                finally{
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response == null) {
                Toast.makeText(Sign_Up_Sign_In_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                avLoadingIndicatorView.setVisibility(View.GONE);
            }else{
                Log.d("otpresponse", response);
                // Any non-null body counts as sent, because the gateway's reply text is only
                // logged and never inspected.
                Toast.makeText(Sign_Up_Sign_In_Activity.this, "OTP sent to your mobile no.", Toast.LENGTH_SHORT).show();
                avLoadingIndicatorView.setVisibility(View.GONE);
                // The OTP dialog opens only after the SMS request returns, so the user is not
                // asked for a code before one has been sent.
                enter_mobile_dialog();
            }
        }
    }

    class LOGIN_ASYNC extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url = new URL(LOGIN_URL);
                Log.d("signinpurl",""+LOGIN_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                // Sends the phone and password as a form-encoded POST body, each value
                // URL-encoded.
                urlConnection.getOutputStream().write(("phone="+ URLEncoder.encode(str_mob, "UTF-8") +"&password="+ URLEncoder.encode(str_pass, "UTF-8")).getBytes("UTF-8"));
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                }
                finally{
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {

            if (response == null) {
                Toast.makeText(Sign_Up_Sign_In_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }else{
                Log.d("loginres", response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Login_Model  login_model=new Login_Model();

                    // status is parsed before the other keys. If a later getString throws, the new
                    // status is still kept, but SaveUserdetail is skipped.
                    status = Integer.valueOf(jsonObject.getString("status"));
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
                    Log.d("nnnnn", jsonObject.getString("card_number")+"  "+ fst_name+"   "+
                            lst_name+" "+
                            mobile+"  "+
                            email+"   "+
                            fee+" "+
                            point+"  "+
                            address+"   "+
                            city+" "+
                            state+"  "+
                            zip+"   "+
                            dob);
                    // Persists the parsed profile before the status check below decides whether to
                    // navigate.
                    AppPreferences.SaveUserdetail(Sign_Up_Sign_In_Activity.this,login_model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Any non-zero status is treated as success. finish() removes this screen from the
            // back stack, so Back from MainActivity does not return to the login form.
            if (status == 0) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(Sign_Up_Sign_In_Activity.this, "Did not match User Mobile No. or Password", Toast.LENGTH_LONG).show();
            }
            else {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(Sign_Up_Sign_In_Activity.this, "Login Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Sign_Up_Sign_In_Activity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
