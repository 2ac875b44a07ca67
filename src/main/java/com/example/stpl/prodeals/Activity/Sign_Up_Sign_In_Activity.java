/*
 * Runs a two-panel screen where a user either signs in with a 10-digit mobile number and password
 * or registers with name, email, mobile and password. onCreate wires the views and listeners, and
 * showSigninForm and showSignupForm swap which panel takes 85% of the width. Registration runs
 * three steps in order: RETRIVE_FEEDBACK posts the form, a status of 2 starts OTP_VERIFY_CALSS to
 * text the locally generated code, and its completion opens enter_mobile_dialog, which compares
 * the typed code with otp before opening PaymentActivity. Sign-in posts through LOGIN_ASYNC, saves
 * the parsed profile with AppPreferences and opens MainActivity. The tasks share state only
 * through the activity's fields.
 */
package com.example.stpl.prodeals.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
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

import com.galsatro.stpl.prodeals.Activity.Forgot_Pass_Activity;
import com.galsatro.stpl.prodeals.Activity.MainActivity;
import com.galsatro.stpl.prodeals.Activity.PaymentActivity;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Model.Signup_Model;
import com.example.stpl.prodeals.Prefrences.AppPreferences;
import com.example.stpl.prodeals.R;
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
 * Serves as the click listener for the two panel containers, so tapping either one hides the soft
 * keyboard; the buttons and invoker texts get their own anonymous listeners instead.
 */
public class Sign_Up_Sign_In_Activity extends Activity implements View.OnClickListener {
    /**
     * Registration inputs; their text is copied into the strings on the next line each time the
     * sign-up button is pressed.
     */
    EditText mobile,password,confirm_password,email,fstname,lstname;

    /**
     * Snapshots of the registration form that RETRIVE_FEEDBACK and OTP_VERIFY_CALSS read in the
     * background, plus otp, the code the user must type back into the dialog.
     */
    String mobiles, passlng,emails,fstN,lstN,confirm_pass,otp;
    /**
     * Values echoed back by the signup response; they are forwarded as extras to PaymentActivity
     * once the typed code matches.
     */
    String r_email, r_first, r_last, r_mobile, r_password;
    ImageView back;
    Dialog dialog;
    private LinearLayout llSignup, llSignin;
    /**
     * llsignup is bound to the same view as llSignup (both come from R.id.llSignup); only llsignup
     * gets the click listener, and only llSignup is resized.
     */
    LinearLayout llsignup, llsignin;
    private TextView tvSignupInvoker, tvSigninInvoker;
    private Button btnSignup,btnSignin;
    /**
     * True while the sign-in panel is the wide one; set by the invoker texts and checked by the
     * sign-up button to decide whether to play its rotate animation.
     */
    private boolean isSigninScreen = true;
    ArrayList<Login_Model> login_models;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Sign-in inputs; input_email holds the mobile number, which must be exactly 10 characters.
     */
    EditText input_email, input_password;
    TextView tv_forgot_pass;
    /**
     * Sign-in credentials captured on click and posted by LOGIN_ASYNC.
     */
    String str_mob, str_pass;
    Button btn_signin;
    Vibrator vib;
    /**
     * status holds the login result code and status_r the signup code; both are fields, so a parse
     * failure leaves the previous value (0 before any response) to pick the branch.
     */
    int status,status_r;
    /**
     * The signup and login parameters travel in the POST body rather than after the '?', while
     * OTP_URL is completed by appending the receiver number and the message.
     */
    String LOGIN_URL = "https://shop.example/api/signin?";
    String SIGNUP_URL = "https://shop.example/api/signup?";
    String OTP_URL = "http://sms.example/index.php/smsapi/httpapi/?uname=YOUR_SMS_USER&password=YOUR_SMS_PASSWORD&sender=YOUR_SENDER_ID&receiver=";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before any findViewById call, or each lookup returns null.
        setContentView(R.layout.activity_signup__signin);
        llSignin = (LinearLayout) findViewById(R.id.llSignin);
        llSignin.setOnClickListener(this);
        llsignup = (LinearLayout) findViewById(R.id.llSignup);
        llsignup.setOnClickListener(this);
        tvSignupInvoker = (TextView) findViewById(R.id.tvSignupInvoker);
        tvSigninInvoker = (TextView) findViewById(R.id.tvSigninInvoker);
        btnSignup = (Button) findViewById(R.id.btn_signup);
        btnSignin = (Button) findViewById(R.id.btn_signin);
        // llSignup and llSignin are looked up again here; these are the references the two
        // show*Form methods resize.
        llSignup = (LinearLayout) findViewById(R.id.llSignup);
        llSignin = (LinearLayout) findViewById(R.id.llSignin);

        input_password = (EditText)findViewById(R.id.input_password);
        input_email = (EditText)findViewById(R.id.input_email);
        tv_forgot_pass = (TextView)findViewById(R.id.tv_forgot_pass);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);
        mobile = (EditText)findViewById(R.id.mobile);
        back = (ImageView)findViewById(R.id.back);
        password = (EditText)findViewById(R.id.password);
        confirm_password = (EditText)findViewById(R.id.confirm_password);
        email = (EditText)findViewById(R.id.email);
        fstname = (EditText)findViewById(R.id.fstname);
        lstname = (EditText)findViewById(R.id.lstname);
        login_models = new ArrayList<>();
        // Gives a 120 ms buzz on each failed sign-in validation.
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);




        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                Sign_Up_Sign_In_Activity.this.onBackPressed();
            }
        });
        tv_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Sign_Up_Sign_In_Activity.this,Forgot_Pass_Activity.class);
                // The enter and exit animations are passed as an options bundle so they apply to
                // this one transition.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(Sign_Up_Sign_In_Activity.this,R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent,bndlanimation);

            }
        });

        tvSignupInvoker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is updated before the panel swap, so the sign-up button handler sees
                // the new screen.
                isSigninScreen = false;
                showSignupForm();
            }
        });
        tvSigninInvoker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSigninScreen = true;
                showSigninForm();
            }
        });

        // Starts on the sign-in panel, matching the initial value of isSigninScreen.
        showSigninForm();

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation round= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right_to_left);

                // The button spins only while the sign-in panel is wide; validation and submission
                // below still run in both cases.
                if (isSigninScreen) {
                    btnSignup.startAnimation(round);
                }

                // mobiles is not trimmed, unlike the other fields, so surrounding spaces are sent
                // as typed.
                mobiles = mobile.getText().toString();
                passlng = password.getText().toString().trim();
                emails = email.getText().toString().trim();
                fstN = fstname.getText().toString().trim();
                lstN = lstname.getText().toString().trim();
                confirm_pass = confirm_password.getText().toString().trim();

                // All five required fields are checked together so every empty one is flagged at
                // once; confirm_pass is not part of this check and is caught by the equality test
                // below, e.g. password "abcdefgh" with an empty confirmation fails there.
                if(mobiles.isEmpty() || passlng.isEmpty() || emails.isEmpty()  || fstN.isEmpty() || lstN.isEmpty())
                {
                    if(fstN.isEmpty()) fstname.setError("Empty first name");
                    if(lstN.isEmpty()) lstname.setError("Empty last name");
                    if(emails.isEmpty()) email.setError("Empty email");
                    if(mobiles.isEmpty()) mobile.setError("Empty mobile number");
                    if(passlng.isEmpty()) password.setError("Empty password");
                }
                else if(passlng.length()<8)
                {
                    // Eight characters is the minimum for both sign-up and sign-in.
                    password.setError("Enter 8 charachter of password length");

                }
                else if(!passlng.equals(confirm_pass))
                {
                    confirm_password.setError("Password doesn't match");
                }

                else
                {
                    // The task is only scheduled here and its result arrives later, so otp is
                    // already assigned by the time the signup response creates OTP_VERIFY_CALSS,
                    // whose message field reads otp at construction.
                    new RETRIVE_FEEDBACK().execute();
                    SecureRandom rand = new SecureRandom();
                    // nextInt(1000000) gives 0 to 999999, e.g. 4271 becomes "04271" while 123456
                    // stays six digits.
                    int n = rand.nextInt(1000000);

                    // OTP code, zero-padded to at least 5 digits
                    otp = String.format("%05d", n);
                }

            }
        });

        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are not trimmed, so a trailing space counts toward the length checks
                // below.
                str_mob = input_email.getText().toString();
                str_pass = input_password.getText().toString();

                int mob_len = str_mob.length();
                int pass_len = str_pass.length();
                Log.d("mobpass",str_mob);


                // Checks run in order and stop at the first failure: empty mobile, empty password,
                // mobile not exactly 10 characters, password under 8; e.g. "98765" with a valid
                // password fails the length check.
                if(str_mob.isEmpty())
                {
                    vib.vibrate(120);
                    input_email.setError("Please Enter Your Mobile No.");
                }
                else if(str_pass.isEmpty())
                {
                    vib.vibrate(120);
                    input_password.setError("Please Enter Your Password");
                }
                else if(mob_len != 10)
                {
                    vib.vibrate(120);
                    input_email.setError("Please Enter Valid Mobile No");
                }
                else if(pass_len < 8)
                {
                    vib.vibrate(120);
                    input_password.setError("Password length must be 8");
                }

                else
                {
                    new LOGIN_ASYNC().execute();
                }
            }
        });


    }










    /**
     * Widens the sign-up panel to 85% and shrinks sign-in to 15% by editing the percent info in
     * each view's PercentRelativeLayout params; requestLayout is needed because changing the field
     * alone does not start a new measure pass.
     */
    private void showSignupForm() {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) llSignin.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        info.widthPercent = 0.15f;
        llSignin.requestLayout();

        PercentRelativeLayout.LayoutParams params2 = (PercentRelativeLayout.LayoutParams) llSignup.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info2 = params2.getPercentLayoutInfo();
        info2.widthPercent = 0.85f;
        llSignup.requestLayout();

        // The invoker text for the panel now shown is hidden and the other one revealed, so the
        // user can switch back.
        tvSignupInvoker.setVisibility(View.GONE);
        tvSigninInvoker.setVisibility(View.VISIBLE);

        Animation translate =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right_to_left);
        llSignup.startAnimation(translate);

        Animation round= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right_to_left);

        btnSignup.startAnimation(round);


    }

    /**
     * Mirror of showSignupForm: sign-in takes 85% and sign-up 15%, and the animations run in the
     * opposite direction.
     */
    private void showSigninForm() {

        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) llSignin.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        info.widthPercent = 0.85f;
        llSignin.requestLayout();

        PercentRelativeLayout.LayoutParams params2 = (PercentRelativeLayout.LayoutParams) llSignup.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info2 = params2.getPercentLayoutInfo();
        info2.widthPercent = 0.15f;
        llSignup.requestLayout();


        Animation translate =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_left_to_right);
        llSignin.startAnimation(translate);

        tvSignupInvoker.setVisibility(View.VISIBLE);
        tvSigninInvoker.setVisibility(View.GONE);
        Animation round= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left_to_right);

        btnSignin.startAnimation(round);

    }

    @Override
    public void onClick(View v) {
        // Only the two panel containers are handled; tapping either dismisses the keyboard.
        if (v.getId() == R.id.llSignin || v.getId() == R.id.llSignup) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focused = getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and then there is no window
            // token to pass.
            if (focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }

        }
    }

    /**
     * Sends the registration form and picks the next step from the returned status code; the
     * network work runs off the UI thread, and the callbacks run on it.
     */
    class RETRIVE_FEEDBACK extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The indicator stays visible through the OTP request when status is 2 and is hidden
            // on the 0 and 1 branches or when that request ends.
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {


            String result = null;
            String inputLine;
            try {
                URL signupUrl = new URL(SIGNUP_URL);
                Log.d("signupurl",SIGNUP_URL);
                HttpURLConnection connection = (HttpURLConnection) signupUrl.openConnection();
                // setDoOutput must be set before getOutputStream, and writing the body sends the
                // request as form data.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Each value is URL-encoded so characters such as '&' or '=' in a name or password
                // cannot split the form fields; e.g. "a&b" is sent as "a%26b".
                connection.getOutputStream().write(("firstname="+URLEncoder.encode(fstN, "UTF-8")+"&lastname="+URLEncoder.encode(lstN, "UTF-8")+"&email="+URLEncoder.encode(emails, "UTF-8")+"&phone="+URLEncoder.encode(mobiles, "UTF-8")+"&password="+URLEncoder.encode(passlng, "UTF-8")).getBytes("UTF-8"));
                try {


                    // getInputStream throws on an HTTP error status, which falls to the outer
                    // catch and yields null.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((inputLine = reader.readLine()) != null) {
                        // Lines are rejoined with newlines so the JSON text stays intact for
                        // parsing.
                        stringBuilder.append(inputLine).append("\n");
                    }
                    reader.close();
                    result = stringBuilder.toString();


                } finally {
                    // Disconnect runs even if reading fails, before the outer catch logs the
                    // error.
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // onPostExecute treats null as no connection, so any failure here, not only a
                // missing network, shows that message.
                return null;
            }
            return result;


        }

        protected void onPostExecute(String response) {
            if (response == null) {
               Toast.makeText(Sign_Up_Sign_In_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();


            } else {
                Log.d("newrrrr", response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Signup_Model signup_model = new Signup_Model();

                    // getString throws JSONException if a key is missing, which skips the rest of
                    // this block, including the status_r update.
                    r_first = object.getString("first_name");
                    r_last = object.getString("last_name");
                    r_email = object.getString("email");
                    r_password = object.getString("password");
                    r_mobile = object.getString("phone");
                    String status = object.getString("status");

                    status_r = Integer.valueOf(status);

                    signup_model.setEmail(r_email);
                    signup_model.setFirst_name(r_first);
                    signup_model.setLast_name(r_last);
                    signup_model.setMobile_no(r_mobile);
                    signup_model.setPassword(r_password);
                    signup_model.setStatus(status);
                    Log.d("res_data"," "+r_email+" "+r_first+" "+r_last+" "+r_mobile+" "+status);


                } catch (JSONException e) {
                    e.printStackTrace();
                }



                // 2 means the account can be created, so the code is texted; 1 and 0 report that
                // the mobile number or the email is already registered.
                if(status_r ==2)
                {
                    new OTP_VERIFY_CALSS().execute();

                }

                else if(status_r == 1)
                {
                    Toast.makeText(Sign_Up_Sign_In_Activity.this,"Your mobile no. is already registerd!",Toast.LENGTH_SHORT).show();
                    avLoadingIndicatorView.setVisibility(View.GONE);
                } else if(status_r ==0)
                {
                    Toast.makeText(Sign_Up_Sign_In_Activity.this,"Your email is already registerd!",Toast.LENGTH_SHORT).show();
                    avLoadingIndicatorView.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Shows a full-window translucent dialog where the user types the texted code; it is opened
     * only from OTP_VERIFY_CALSS after its request returns a response.
     */
    public void enter_mobile_dialog()
    {
        final EditText edit_otp;
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_edit_mobile);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the fullscreen flag so the status bar stays visible above the dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(wlp);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        edit_otp = (EditText)dialog.findViewById(R.id.edit_otp);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                otp_val = edit_otp.getText().toString();

                // Exact string comparison, so the code must include its leading zeros, e.g.
                // "04271" rather than "4271".
                if(otp_val.equals(otp))
                {

                    // On a match, the signup values returned by the server, not the typed ones, go
                    // to PaymentActivity; on a mismatch the dialog stays open so the user can
                    // retry.
                    Intent intent = new Intent(Sign_Up_Sign_In_Activity.this,PaymentActivity.class);
                    intent.putExtra("r_fname",r_first);
                    intent.putExtra("r_lname",r_last);
                    intent.putExtra("r_email",r_email);
                    intent.putExtra("r_mobil",r_mobile);
                    intent.putExtra("r_pass",r_password);
                    startActivity(intent);
                    dialog.dismiss();
                }
                else
                {
                    edit_otp.setError("Invalid OTP");
                }
            }
        });
        dialog.show();
    }

    /**
     * otp_val receives the code typed in the dialog.
     */
    String otp_str,otp_val;
    /**
     * Asks the SMS gateway to text otp to the registration number, then opens the code-entry
     * dialog.
     */
    class OTP_VERIFY_CALSS extends AsyncTask<Void, Void, String> {

        /**
         * Built when the task object is created, so it captures otp as it stands at that moment.
         */
        String msg = "Dear User your Verification Code is " + otp +", Please use this OTP for successfull registration - shop.example";
        /**
         * Only spaces are escaped for the query string; other characters such as ',' go into the
         * URL as they are.
         */
        String new_msg = msg.replace(" ","%20");
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {


            String result = null;
            String inputLine;
            try {
                // A plain GET: the receiver is the typed mobile number, and the message goes in
                // the sms parameter.
                URL otpurl = new URL(OTP_URL+mobiles+"&route=TA&msgtype=1&sms="+new_msg);
                Log.d("otpurl",""+mobiles);
                HttpURLConnection connection = (HttpURLConnection) otpurl.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((inputLine = reader.readLine()) != null) {
                        stringBuilder.append(inputLine).append("\n");
                    }
                    reader.close();
                    result = stringBuilder.toString();

                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return result;


        }

        protected void onPostExecute(String response) {
            if (response == null) {
                Toast.makeText(Sign_Up_Sign_In_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                avLoadingIndicatorView.setVisibility(View.GONE);

            } else {
                Log.d("otpresponse", response);
                Toast.makeText(Sign_Up_Sign_In_Activity.this,"OTP sent to your mobile no.",Toast.LENGTH_SHORT).show();
                avLoadingIndicatorView.setVisibility(View.GONE);
                // The dialog opens whenever any response body arrives; the body itself is only
                // logged.
                enter_mobile_dialog();

            }
        }
    }

    /**
     * Posts the sign-in credentials, stores the returned profile and opens MainActivity unless
     * status is 0.
     */
    class LOGIN_ASYNC extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {


            String result = null;
            String inputLine;
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(LOGIN_URL);
                Log.d("signinpurl",LOGIN_URL);


                //Create a connection
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The body fields are phone and password, each URL-encoded as in the signup
                // request.
                connection.getOutputStream().write(("phone="+URLEncoder.encode(str_mob, "UTF-8")+"&password="+URLEncoder.encode(str_pass, "UTF-8")).getBytes("UTF-8"));
                try {


                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((inputLine = reader.readLine()) != null) {
                        stringBuilder.append(inputLine).append("\n");
                    }
                    reader.close();
                    result = stringBuilder.toString();


                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return result;


        }

        protected void onPostExecute(String response) {
            if (response == null) {
               Toast.makeText(Sign_Up_Sign_In_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();


            } else {
                Log.d("loginres", response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Login_Model login_model = new Login_Model();

                    // status is parsed first, so it is set even if a later key is missing and
                    // throws.
                    status = Integer.valueOf(object.getString("status"));
                   String buyer_id = object.getString("id");
                    String fst_name = object.getString("first_name");
                    String lst_name = object.getString("last_name");
                    String mobile = object.getString("phone");
                    String email = object.getString("email");
                    String fee = object.getString("fee");
                    String point = object.getString("points");
                    String address = object.getString("address");
                    String city = object.getString("city");
                    String state = object.getString("state");
                    String zip = object.getString("zip");
                    String dob = object.getString("dob");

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
                    login_model.setStatus(object.getString("status"));
                    login_model.setCard_no(object.getString("card_number"));
                    Log.d("nnnnn",object.getString("card_number")+"  "+fst_name+"   "+lst_name+" "+mobile+"  "+email+"   "+fee+" "+point+"  "+address+"   "+city+" "+state+"  "+zip+"   "+dob);

                    // The profile is saved only when every key above is present; a missing key
                    // skips this call.
                    AppPreferences.SaveUserdetail(Sign_Up_Sign_In_Activity.this, login_model);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This check also runs after a null response or a parse failure, using whatever status
            // held before; 0 shows the mismatch message, and any other value logs in.
            if(status == 0)
            {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(Sign_Up_Sign_In_Activity.this,"Did not match User Mobile No. or Password",Toast.LENGTH_LONG).show();
            }

            else
            {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(Sign_Up_Sign_In_Activity.this,"Login Successfully",Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Sign_Up_Sign_In_Activity.this,MainActivity.class);
                startActivity(intent);
                // finish removes this screen, so pressing back in MainActivity does not return to
                // the sign-in form.
                finish();
            }

        }
    }






}
