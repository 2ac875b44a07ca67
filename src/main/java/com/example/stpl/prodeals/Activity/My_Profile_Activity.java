/*
 * Shows the signed-in user's profile and offers edit, wallet and logout actions. onCreate first
 * fills the views from the user cached by AppPreferences, then View_Profile fetches the profile
 * from the server, overwrites the same views with the reply and saves it back as the cached user.
 * Although the task is started before the cached values are shown, its onPostExecute runs on the
 * main thread after onCreate returns, so server data always lands last. Logging out goes through
 * dialog_logout_this, which clears the saved preferences and returns to MainActivity.
 */
package com.example.stpl.prodeals.Activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatro.stpl.prodeals.Activity.MainActivity;
import com.galsatro.stpl.prodeals.Activity.Wallet_Activity;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.example.stpl.prodeals.Prefrences.AppPreferences;
import com.example.stpl.prodeals.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Profile_Activity extends AppCompatActivity {
    /**
     * tv_fname and tv_fullname are both bound to R.id.tv_fullname, so writing either one changes
     * the same TextView.
     */
    TextView tv_card_no,tv_edit_profile,tv_fname,tv_mobile,tv_propr_add, tv_profile, tv_user_name, tv_email, tv_fullname, tv_email_add, tv_dob, tv_zip, tv_point;
    RelativeLayout rltv_pro_name,rltv_edit_profile,rltv_log_out;
    LinearLayout lnyr_my_point;
    ImageView back;
    Login_Model login_model;
    String buyer_id;
    /**
     * pro_status holds the numeric status parsed from the latest server reply, while status holds
     * the cached user's status string that onCreate compares with "-1".
     */
    int pro_status;
    String status;
    Dialog dialog;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Ends in "?" so doInBackground appends "user_id=" and the buyer id directly.
     */
    String VIEW_PROFILE_URL="https://store.example/api/view-profile?";
    /**
     * Initial shown in tv_profile as the avatar letter, set from the cached user and again from
     * the server reply.
     */
    char first_letter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));}

        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_propr_add = (TextView) findViewById(R.id.tv_propr_add);
        tv_fname = (TextView) findViewById(R.id.tv_fullname);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        rltv_pro_name = (RelativeLayout) findViewById(R.id.rltv_pro_name);
        rltv_edit_profile = (RelativeLayout) findViewById(R.id.rltv_edit_profile);
        rltv_log_out = (RelativeLayout) findViewById(R.id.rltv_log_out);
        tv_point = (TextView) findViewById(R.id.tv_point);
        back = (ImageView) findViewById(R.id.back);
        tv_profile = (TextView) findViewById(R.id.tv_profile);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_fullname = (TextView) findViewById(R.id.tv_fullname);
        tv_card_no = (TextView) findViewById(R.id.tv_card_no);
        tv_email_add = (TextView) findViewById(R.id.tv_email_add);
        tv_dob = (TextView) findViewById(R.id.tv_dob);

        tv_zip = (TextView) findViewById(R.id.tv_zip);
        tv_edit_profile = (TextView) findViewById(R.id.tv_edit_profile);
        lnyr_my_point=(LinearLayout)findViewById(R.id.lnyr_my_point);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.aviloading);

        // status and buyer_id are read before View_Profile starts because doInBackground builds
        // its URL from buyer_id.
        login_model=AppPreferences.getSavedUser(My_Profile_Activity.this);
        status=login_model.getStatus();
        buyer_id=login_model.getBuyer_id();

        new View_Profile().execute();

        String fst_name=login_model.getFirst_name();
        String lst_name=login_model.getLast_name();
        String mobile=login_model.getMobile_no();
        String email=login_model.getEmail();
        login_model.getFee();
        String points=login_model.getPoints();
        String address=login_model.getAddress();
        String city=login_model.getCity();
        String state=login_model.getState();
        String zip=login_model.getZip();
        String dob=login_model.getDob();
        String card_no=login_model.getCard_no();
        Log.d("my_profile",card_no+address+mobile+points+fst_name+lst_name+city+state+dob+zip);



           Log.d("sttsshsh",address);

                // A status of "-1" skips the cached values, leaving the views with their layout
                // text until the server reply fills them.
                if(!status.equals("-1")){
                    tv_email.setText(email);
                    tv_email_add.setText(email);
                    tv_propr_add.setText(""+address+" "+city+" "+state);
                    tv_mobile.setText(mobile);
                    tv_point.setText(points);
                    tv_fullname.setText(fst_name+" "+lst_name);
                    tv_user_name.setText("Hi, "+fst_name+" "+lst_name);
                    tv_fname.setText(fst_name+" "+lst_name);
                    tv_dob.setText(dob);
                    tv_zip.setText(zip);
                    // Takes the first character of the first name, or a space when it is empty,
                    // e.g. "Asha" gives 'A' and "" gives ' ', so charAt(0) never runs on an empty
                    // string.
                    first_letter=fst_name.isEmpty() ? ' ' : fst_name.charAt(0);
                    Log.d("fistchar",""+first_letter);
                    tv_profile.setText(""+first_letter);
                    tv_card_no.setText(card_no);
                }

        // Each launch gives the avatar background a random, fully opaque colour: alpha is fixed at
        // 255 and each RGB channel is drawn from 0 to 255 inclusive.
        Random r = new Random();
        int color = Color.argb(255, r.nextInt(256), r.nextInt(256), r.nextInt(256));
        rltv_pro_name.setBackgroundResource(R.drawable.round_corner);
        // round_corner is set first so getBackground returns it; mutate() gives this view its own
        // copy so setColor does not recolour other views sharing that drawable. The cast needs
        // round_corner to be a shape (GradientDrawable).
        GradientDrawable drawable = (GradientDrawable) rltv_pro_name.getBackground().mutate();
        drawable.setColor(color);
        

        rltv_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(My_Profile_Activity.this, Edit_Profile_Activity.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(My_Profile_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });


        lnyr_my_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(My_Profile_Activity.this, Wallet_Activity.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(My_Profile_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        //log_out dialog box
        rltv_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_logout_this();
            }
        });



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition right after finish applies these exit animations instead of
        // the default.
        overridePendingTransition(R.anim.animation4,R.anim.animation3);
    }

    //function to show a dialog for alert
    public void dialog_logout_this(){
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.log_out_this_dialogue);
        Window wn = dialog.getWindow();
        WindowManager.LayoutParams wlp =wn.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the FLAG_FULLSCREEN bit and keeps every other window flag, so the status bar
        // stays visible behind the dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wn.setAttributes(wlp);
        RelativeLayout fulllaycongrate=(RelativeLayout)dialog.findViewById(R.id.fulllnyr);
        TextView tv_nop = (TextView)dialog.findViewById(R.id.tv_nop);
        TextView tv_yes = (TextView)dialog.findViewById(R.id.tv_yes);

        fulllaycongrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_nop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //clear all preferences before log_out current user
                AppPreferences.clearPrefsdata(My_Profile_Activity.this);
                  Intent intent = new Intent(My_Profile_Activity.this, MainActivity.class );
                  startActivity(intent);
                  // finish() removes the profile from the back stack, so pressing back in
                  // MainActivity does not return to this logged-out screen.
                  finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    class View_Profile extends AsyncTask<Void,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Same read as the booking screen: the body is joined with "\n" per line, and any
            // exception returns null.
            String resultJson = "";

            try {
                URL base = new URL(VIEW_PROFILE_URL+"user_id="+buyer_id);
                Log.d("profileUrl",""+base);

                urlConnection = (HttpURLConnection) base.openConnection();

                try {

                    reader = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    resultJson = sb.toString();

                } finally{urlConnection.disconnect();}

            }
            catch (Exception e) {Log.e("ERROR", e.getMessage(), e); return null;}

            return resultJson;

        } //doInBackground end...

        @Override
        protected void onPostExecute(String arr) {

            // null means the request failed; the toast shows and the indicator hides, leaving the
            // cached values on screen.
            if(arr==null){
                Toast.makeText(My_Profile_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                avLoadingIndicatorView.setVisibility(View.GONE);
            }

            else {
                Log.d("loginres", arr);

                try {
                    // Expects one JSON object holding every key read below; a missing key makes
                    // getString throw JSONException, so views already written keep their new text,
                    // nothing is saved, and the catch hides the indicator.
                    JSONObject jsonrspns = new JSONObject(arr.toString());
                    // Built from scratch rather than reusing the cached user, so it holds only
                    // fields taken from this reply.
                    Login_Model login_model=new Login_Model();

                        // The status arrives as a string and is parsed to an int, e.g. "1" gives
                        // 1.
                        pro_status = Integer.valueOf(jsonrspns.getString("status"));



                        // This local shadows the buyer_id field: the id from the reply goes only
                        // into the new Login_Model, while the field keeps the id used for the
                        // request.
                        String buyer_id = jsonrspns.getString("id");
                        String fst_name = jsonrspns.getString("first_name");
                        String lst_name = jsonrspns.getString("last_name");
                        String mobile = jsonrspns.getString("phone");
                        String email = jsonrspns.getString("email");
                        String fee = jsonrspns.getString("fee");
                        String point = jsonrspns.getString("points");
                        String address = jsonrspns.getString("address");
                        String city = jsonrspns.getString("city");
                        String state = jsonrspns.getString("state");
                        String zip = jsonrspns.getString("zip");
                        String dob = jsonrspns.getString("dob");
                        String card_nob = jsonrspns.getString("card_number");



                        tv_email.setText(email);
                        tv_email_add.setText(email);
                        tv_propr_add.setText(""+address+" "+city+" "+state);
                        tv_mobile.setText(mobile);
                        tv_point.setText(point);
                        tv_fullname.setText(fst_name+" "+lst_name);
                        tv_user_name.setText("Hi, "+fst_name+" "+lst_name);
                        tv_fname.setText(fst_name+" "+lst_name);
                        tv_dob.setText(dob);
                        tv_zip.setText(zip);

                    first_letter=fst_name.isEmpty() ? ' ' : fst_name.charAt(0);
                    Log.d("fistchar",""+first_letter);
                    tv_profile.setText(""+first_letter);
                    tv_card_no.setText(""+card_nob);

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
                        login_model.setStatus(jsonrspns.getString("status"));
                        login_model.setCard_no(jsonrspns.getString("card_number"));

                    Log.d("nnnnn",buyer_id+"  "+fst_name+"   "+lst_name+" "+mobile+"  "+email+"   "+fee+" "+point+"  "+address+"   "+city+" "+state+"  "+zip+"   "+dob);

                    //preference for saving logged_in userdata
                    AppPreferences.SaveUserdetail(My_Profile_Activity.this,login_model);

                    // The indicator is hidden only after the refreshed user has been saved.
                    avLoadingIndicatorView.setVisibility(View.GONE);


                }
                catch (JSONException e) {
                    e.printStackTrace();
                    avLoadingIndicatorView.setVisibility(View.GONE);
                }
                if(pro_status==0){
                    avLoadingIndicatorView.setVisibility(View.GONE);
                }
            }
        }
    }
}
