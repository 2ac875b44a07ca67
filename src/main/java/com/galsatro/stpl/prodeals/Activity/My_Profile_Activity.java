/*
 * Shows the signed-in buyer's profile and offers edit, points, logout and back actions. onCreate
 * first fills the views from the user cached by AppPreferences. View_Profile then fetches the same
 * profile from the server, overwrites the views on the main thread and saves the fresh data back
 * to preferences. The task is started before the cached values are drawn, but its onPostExecute
 * can only run after onCreate returns, so the server values always land last. Logout clears the
 * saved preferences and returns to MainActivity; pro_status and first_letter are shared between
 * onCreate and the task.
 */
package com.galsatro.stpl.prodeals.Activity;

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

import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;
import com.galsatro.stpl.prodeals.R;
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
     * tv_fname and tv_fullname are both bound to R.id.tv_fullname, so they refer to the same view
     * and the full name is written to it twice.
     */
    TextView tv_edit_profile, tv_profile, tv_user_name, tv_fullname, tv_email_add, tv_dob,
            tv_zip, tv_point, tv_mobile, tv_email, tv_propr_add, tv_fname, tv_card_no;
    ImageView back;
    RelativeLayout rltv_edit_profile, rltv_pro_name, rltv_log_out;
    LinearLayout lnyr_my_point;
    AVLoadingIndicatorView avLoadingIndicatorView;

    Dialog dialog;

    /**
     * Ends in "?" so the task can append "user_id=" plus buyer_id directly.
     */
    String VIEW_PROFILE_URL = "https://shop.example/api/view-profile?";
    String buyer_id;
    String status;
    Login_Model login_model;
    /**
     * Numeric status parsed from the server reply; it starts at 0 and keeps its last value if a
     * later parse fails before reaching the status key.
     */
    int pro_status;
    /**
     * Initial shown in the round profile badge, taken from the first name.
     */
    char first_letter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // status bar icon change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // getting id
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
        lnyr_my_point = (LinearLayout) findViewById(R.id.lnyr_my_point);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.aviloading);

        //get save detail of user from preferences
        login_model = AppPreferences.getSavedUser(My_Profile_Activity.this);
        // When the cached status is "-1", the block below is skipped and the views keep their
        // layout defaults until the server reply arrives.
        status = login_model.getStatus();
        buyer_id = login_model.getBuyer_id();

        View_Profile view_profile = new View_Profile();
        // Started before the cached values are drawn; onPostExecute runs on the main thread after
        // onCreate returns, so the server data overwrites what is set below.
        view_profile.execute();

        String fst_name = login_model.getFirst_name();
        String lst_name = login_model.getLast_name();
        String mobile = login_model.getMobile_no();
        String email = login_model.getEmail();
        login_model.getFee();
        String points = login_model.getPoints();
        String address = login_model.getAddress();
        String city = login_model.getCity();
        String state = login_model.getState();
        String zip = login_model.getZip();
        String dob = login_model.getDob();
        String card_no = login_model.getCard_no();

        Log.d("my_profile", "" + address + mobile + points + fst_name + lst_name + city + state + dob + zip);
        Log.d("sttsshsh", address);


        if (!status.equals("-1")) {
            tv_email.setText(email);
            tv_email_add.setText(email);
            tv_propr_add.setText(address + " " + city + " " + state);
            tv_mobile.setText(mobile);
            tv_point.setText(points);
            tv_fullname.setText(fst_name + " " + lst_name);
            tv_user_name.setText("Hi, " + fst_name + " " + lst_name);
            tv_fname.setText(fst_name + " " + lst_name);
            tv_dob.setText(dob);
            tv_zip.setText(zip);
            // Only the first character is shown, e.g. first name "Sam" puts "S" in the badge.
            first_letter = fst_name.isEmpty() ? ' ' : fst_name.charAt(0);
            Log.d("fistchar", "" + first_letter);
            tv_profile.setText("" + first_letter);
            tv_card_no.setText(card_no);
        }


        // random color
        Random rnd = new Random();
        // Opaque color with random red, green and blue values in 0..255, so the badge color
        // changes each time the screen is created.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        // The cast on the next line needs round_corner to inflate to a GradientDrawable, such as
        // an XML shape; setColor then fills the badge with the random color.
        rltv_pro_name.setBackgroundResource(R.drawable.round_corner);
        ((GradientDrawable) rltv_pro_name.getBackground().mutate()).setColor(color);

        // edit profile
        rltv_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(My_Profile_Activity.this, Edit_Profile_Activity.class);
                // makeCustomAnimation bundles the enter and exit animations used when the edit
                // screen opens.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(My_Profile_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        // my point
        lnyr_my_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the points wallet with the same transition as the edit screen.
                Intent intent = new Intent(My_Profile_Activity.this, Wallet_Activity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(My_Profile_Activity.this, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        // logout
        rltv_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_logout_this();
            }
        });

        // back
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish() to replace the default closing animation.
        overridePendingTransition(R.anim.animation4, R.anim.animation3);
    }

    // dialog logout
    public void dialog_logout_this() {
        // Translucent, title-less theme so the dialog layout sits over the profile with a
        // see-through backdrop.
        dialog = new Dialog(My_Profile_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.log_out_this_dialogue);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the fullscreen flag so the status bar stays visible while the dialog is shown.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(wlp);

        // Tapping the dialog's root layout dismisses it, the same as the No button.
        RelativeLayout fulllaycongrate = (RelativeLayout) dialog.findViewById(R.id.fulllnyr);
        TextView tv_nop = (TextView) dialog.findViewById(R.id.tv_nop);
        TextView tv_yes = (TextView) dialog.findViewById(R.id.tv_yes);

        fulllaycongrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // no
        tv_nop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // log out
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are cleared before MainActivity is started and this screen is
                // finished, so the profile cannot be returned to with back.
                AppPreferences.clearPrefsdata(My_Profile_Activity.this);
                Intent intent = new Intent(My_Profile_Activity.this, MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        // Listeners are attached before show(); each call builds a new Dialog and replaces the
        // dialog field.
        dialog.show();
    }

    /**
     * Fetch-and-display cycle for the profile, started once from onCreate.
     */
    class View_Profile extends AsyncTask<Void, Void, String> {

        /**
         * show the loading indicator before the request starts
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        /**
         * fetches the profile of the user and returns the response body
         */
        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            String line = null;


            // (1)create a URL object passing in the location of the
            // resource you want to connect to.
            try {
                // For example, buyer_id 7 gives .../view-profile?user_id=7.
                URL profileUrl = new URL(VIEW_PROFILE_URL + "user_id=" + buyer_id);
                Log.d("profileUrl", "" + profileUrl);
                // (2)The HttpURLConnection class allows you to create a connection and configure it
                //using method calls.

                urlConnection = (HttpURLConnection) profileUrl.openConnection();

                // (3)Connection can be closed by calling(explained in below steps)

                try {
                    BufferedReader bufferedReader = new BufferedReader(new
                            InputStreamReader(urlConnection.getInputStream()));

                    // Read data from stream
                    StringBuilder stringBuilder = new StringBuilder();

                    // Each line gets a trailing newline, which the JSON parser ignores.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }

                    // close the bufferedReader
                    bufferedReader.close();

                    // return the response text
                    return stringBuilder.toString();
                } finally {
                    // Runs whether reading succeeded or threw; any exception then reaches the
                    // outer catch.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // null tells onPostExecute the request failed; HTTP error statuses also land here,
                // because getInputStream throws for them.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            if (result == null) {
                Toast.makeText(My_Profile_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                // The views keep the cached values drawn in onCreate.
                avLoadingIndicatorView.setVisibility(View.GONE);
            } else {

                Log.d("loginres", result);
                try {
                    // The reply must be a single JSON object holding every key read below; the
                    // first missing key throws, which skips both the view updates and the save.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A new local model that holds only the fields set below; the activity's
                    // login_model field is left unchanged.
                    Login_Model login_model = new Login_Model();
                    pro_status = Integer.valueOf(jsonObject.getString("status"));
                    // This local buyer_id shadows the field, so the id used for the request is not
                    // changed by the reply.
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
                    String card_nob = jsonObject.getString("card_number");

                    tv_email.setText(email);
                    tv_email_add.setText(email);
                    tv_propr_add.setText(address + " " + city + " " + state);
                    tv_mobile.setText(mobile);
                    tv_point.setText(point);
                    tv_fullname.setText(fst_name + " " + lst_name);
                    tv_user_name.setText("Hi, " + fst_name + " " + lst_name);
                    tv_fname.setText(fst_name + " " + lst_name);
                    tv_dob.setText(dob);
                    tv_zip.setText(zip);
                    // Same badge initial as in onCreate, now taken from the server's first name.
                    first_letter = fst_name.isEmpty() ? ' ' : fst_name.charAt(0);
                    Log.d("fistchar", "" + first_letter);
                    tv_profile.setText("" + first_letter);
                    // Concatenating with "" makes the value a String; card_number is read again
                    // for the model below.
                    tv_card_no.setText("" + card_nob);


                    // set the fetched values on the model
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
                    // Status and card number are stored as the raw strings from the reply, not as
                    // the parsed pro_status.
                    login_model.setStatus(jsonObject.getString("status"));
                    login_model.setCard_no(jsonObject.getString("card_number"));

                    Log.d("nnnnn", "" + buyer_id + "  " + fst_name + "   " + lst_name + " " + mobile + "  " + email + "   " + fee + " " + point + "  " + address + "   " + city + " " + state + "  " + zip + "   " + dob);

                    //Save the user login details in shared prefrences
                    AppPreferences.SaveUserdetail(My_Profile_Activity.this, login_model);
                    avLoadingIndicatorView.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    avLoadingIndicatorView.setVisibility(View.GONE);
                }
                // After a successful parse, or a failed one, the loader is already hidden.
                if (pro_status == 0) {
                    avLoadingIndicatorView.setVisibility(View.GONE);
                }
            }
        }
    }
}
