/*
 * Stores the logged-in user's profile as strings in the private SharedPreferences file "PRODEALS",
 * with one key per Login_Model field. SaveUserdetail writes every field and commits synchronously.
 * getSavedUser rebuilds a fresh Login_Model, using "-1" for any key that is absent. clearPrefsdata
 * wipes the whole file, which LocPreferences also uses, so both classes read and write one shared
 * store.
 */
package com.galsatro.stpl.prodeals.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galsatro.stpl.prodeals.Model.Login_Model;

public class AppPreferences {

    public static final String KEY_FIRST_NAME="first_name";
    public static final String KEY_LAST_NAME="last_name";
    public static final String KEY_MOBILE_NO="mobile";
    public static final String KEY_POINT="point";
    public static final String KEY_EMAIL_ID="email";
    public static final String KEY_STATUS="status";
    public static final String KEY_BUYER_ID ="buyer_id";
    public static final String KEY_FEE="fee";
    public static final String KEY_ADDRESS="address";
    public static final String KEY_CITY="city";
    public static final String KEY_STATE="state";
    public static final String KEY_ZIPE="zip";
    public static final String KEY_DOB="dob";
    public static final String KEY_CARD="card_no";
    /**
     * The same name is used in LocPreferences, so clearing here also removes the saved location.
     */
    public static final String Prefsname = "PRODEALS";

    /**
     * Assigned only by clearPrefsdata; the static field holds the last editor created.
     */
    public static SharedPreferences.Editor editor;

    //method to save user detail
    public static void SaveUserdetail(Context ctx, Login_Model modal) {
        SharedPreferences pref = ctx.getSharedPreferences(Prefsname, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // SharedPreferences treats putString with a null value as a removal, so a null getter
        // makes getSavedUser later read "-1" for that key.
        edit.putString(KEY_BUYER_ID, modal.getBuyer_id());
        edit.putString(KEY_FIRST_NAME, modal.getFirst_name());
        edit.putString(KEY_LAST_NAME, modal.getLast_name());
        edit.putString(KEY_MOBILE_NO, modal.getMobile_no());
        edit.putString(KEY_EMAIL_ID, modal.getEmail());
        edit.putString(KEY_FEE, modal.getFee());
        edit.putString(KEY_POINT, modal.getPoints());
        edit.putString(KEY_ADDRESS,modal.getAddress());
        edit.putString(KEY_CITY,modal.getCity());
        edit.putString(KEY_ZIPE,modal.getZip());
        edit.putString(KEY_STATE,modal.getState());
        edit.putString(KEY_DOB,modal.getDob());
        edit.putString(KEY_STATUS, modal.getStatus());
        edit.putString(KEY_CARD,modal.getCard_no());

        Log.d("prefrence","user details saved");

        // commit writes to disk synchronously on the caller's thread; its boolean success result
        // is not checked.
        edit.commit();

    }

    // method to get saved userdetail
    public static Login_Model getSavedUser(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);

        Login_Model mdl = new Login_Model();

        // With nothing saved, every field reads "-1", including the buyer id that callers send to
        // the server.
        mdl.setBuyer_id(preferences.getString(KEY_BUYER_ID, "-1"));
        mdl.setFirst_name(preferences.getString(KEY_FIRST_NAME, "-1"));
        mdl.setLast_name(preferences.getString(KEY_LAST_NAME, "-1"));
        mdl.setMobile_no(preferences.getString(KEY_MOBILE_NO, "-1"));
        mdl.setEmail(preferences.getString(KEY_EMAIL_ID, "-1"));
        mdl.setFee(preferences.getString(KEY_FEE, "-1"));
        mdl.setPoints(preferences.getString(KEY_POINT, "-1"));
        mdl.setAddress(preferences.getString(KEY_ADDRESS, "-1"));
        mdl.setCity(preferences.getString(KEY_CITY, "-1"));
        mdl.setState(preferences.getString(KEY_STATE, "-1"));
        mdl.setZip(preferences.getString(KEY_ZIPE, "-1"));
        mdl.setDob(preferences.getString(KEY_DOB, "-1"));
        mdl.setStatus(preferences.getString(KEY_STATUS, "-1"));
        mdl.setCard_no(preferences.getString(KEY_CARD, "-1"));

        return mdl;
    }

    //Clear prefrence file
    public static void clearPrefsdata(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(Prefsname, Context.MODE_PRIVATE);
        editor = settings.edit();
        // clear removes every key in the file, including the location id and name written by
        // LocPreferences.
        editor.clear().commit();
    }




}
