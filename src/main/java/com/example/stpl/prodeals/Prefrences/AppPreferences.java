/*
 * Persists the signed-in user's profile in the private SharedPreferences file named by Prefsname,
 * one string entry per Login_Model field, reads it back into a new Login_Model, and wipes the
 * file. LocPreferences uses the same file name, so both classes' keys live together and either
 * class's clear removes both sets. The transaction screen relies on getSavedUser to find the buyer
 * id it sends.
 */
package com.example.stpl.prodeals.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galsatro.stpl.prodeals.Model.Login_Model;

public class AppPreferences {
    public static final String Prefsname="PRODEALS";
    public static final String KEY_BUYER_ID ="buyer_id";
    public static final String KEY_FIRST_NAME ="first_name";
    public static final String KEY_LAST_NAME ="last_name";
    public static final String KEY_MOBILE_NO ="mobile";
    public static final String KEY_EMAIL_ID ="email";
    public static final String KEY_FEE ="fee";
    public static final String KEY_POINT ="point";
    public static final String KEY_ADDRESS ="address";
    public static final String KEY_CITY ="city";
    public static final String KEY_ZIPE ="zip";
    public static final String KEY_STATE ="state";
    public static final String KEY_DOB ="dob";
    public static final String KEY_STATUS ="status";
    public static final String KEY_CARD ="card_no";

    /**
     * Only clearPrefsdata assigns this shared static editor, while SaveUserdetail declares its own
     * local editor that hides it.
     */
    public static SharedPreferences.Editor editor;

    public static void SaveUserdetail(Context ctx,Login_Model modal){

        SharedPreferences prefs= ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        // Putting a null value removes that key, so any getter that returns null here reads back
        // later as "-1".
        editor.putString(KEY_BUYER_ID,modal.getBuyer_id());
        editor.putString(KEY_FIRST_NAME,modal.getFirst_name());
        editor.putString(KEY_LAST_NAME,modal.getLast_name());
        editor.putString(KEY_MOBILE_NO,modal.getMobile_no());
        editor.putString(KEY_EMAIL_ID,modal.getEmail());
        editor.putString(KEY_FEE,modal.getFee());
        editor.putString(KEY_POINT,modal.getPoints());
        editor.putString(KEY_ADDRESS,modal.getAddress());
        editor.putString(KEY_CITY,modal.getCity());
        editor.putString(KEY_ZIPE,modal.getZip());
        editor.putString(KEY_STATE,modal.getState());
        editor.putString(KEY_DOB,modal.getDob());
        editor.putString(KEY_STATUS,modal.getStatus());
        editor.putString(KEY_CARD,modal.getCard_no());

        Log.d("prefrence","user details saved");

        // commit writes synchronously on the calling thread, and its success flag is not checked.
        editor.commit();
    }

    public static Login_Model getSavedUser(Context ctx){

        SharedPreferences prefs= ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);
        Login_Model modal=new Login_Model();
        // Each missing key yields "-1", so a fresh install or a cleared file gives a model whose
        // fields are all "-1" rather than null.
        modal.setBuyer_id(prefs.getString(KEY_BUYER_ID,"-1"));
        modal.setFirst_name(prefs.getString(KEY_FIRST_NAME,"-1"));
        modal.setLast_name(prefs.getString(KEY_LAST_NAME,"-1"));
        modal.setMobile_no(prefs.getString(KEY_MOBILE_NO,"-1"));
        modal.setEmail(prefs.getString(KEY_EMAIL_ID,"-1"));
        modal.setFee(prefs.getString(KEY_FEE,"-1"));
        modal.setPoints(prefs.getString(KEY_POINT,"-1"));
        modal.setAddress(prefs.getString(KEY_ADDRESS,"-1"));
        modal.setCity(prefs.getString(KEY_CITY,"-1"));
        modal.setState(prefs.getString(KEY_STATE,"-1"));
        modal.setZip(prefs.getString(KEY_ZIPE,"-1"));
        modal.setDob(prefs.getString(KEY_DOB,"-1"));
        modal.setStatus(prefs.getString(KEY_STATUS,"-1"));
        modal.setCard_no(prefs.getString(KEY_CARD,"-1"));
        return modal;
    }

    public static void clearPrefsdata(Context ctx){
        SharedPreferences prefs= ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);
        editor=prefs.edit();
        // Removes every key in the file, including the location entries written by LocPreferences.
        editor.clear().commit();
    }
}
