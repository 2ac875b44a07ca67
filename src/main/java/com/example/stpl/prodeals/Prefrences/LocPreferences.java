/*
 * Stores the chosen location's id and name under the keys "id" and "location_name" in the same
 * "PRODEALS" preferences file that AppPreferences uses, and reads them back.
 */
package com.example.stpl.prodeals.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galsatro.stpl.prodeals.Model.Location_Model;
import com.galsatro.stpl.prodeals.Model.Login_Model;

public class LocPreferences {
    public static final String Prefsname="PRODEALS";
    public static final String KEY_LOC_ID ="id";
    public static final String KEY_LOCATION ="location_name";

    public static SharedPreferences.Editor editor;

    public static void SaveUserdetail(Context ctx, Location_Model loc_model){

        SharedPreferences prefs= ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(KEY_LOC_ID,loc_model.getLoc_id());
        editor.putString(KEY_LOCATION,loc_model.getLocation());

        Log.d("prefrence",loc_model.getLoc_id()+loc_model.getLocation());

        editor.commit();
    }

    /**
     * Returns the location inside a Login_Model, where the buyer id field holds the location id
     * and the first name field holds the location name, each "-1" when unset.
     */
    public static Login_Model getSavedUser(Context ctx){

        SharedPreferences prefs= ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);
        Login_Model modal=new Login_Model();
        modal.setBuyer_id(prefs.getString(KEY_LOC_ID,"-1"));
        modal.setFirst_name(prefs.getString(KEY_LOCATION,"-1"));
        return modal;
    }

    public static void clearPrefsdata(Context ctx){
        SharedPreferences prefs= ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);
        editor=prefs.edit();
        // Clears the whole shared file, so the saved user details are removed as well.
        editor.clear().commit();
    }
}
