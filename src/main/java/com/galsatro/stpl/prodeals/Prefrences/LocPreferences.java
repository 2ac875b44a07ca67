/*
 * Saves and reads the selected location's id and name in the same "PRODEALS" preferences file that
 * AppPreferences uses. SaveUserdetail writes both values and commits. getSavedUser returns them
 * packed into a Login_Model, using "-1" for a missing value. clearPrefsdata empties the whole
 * shared file, user profile included.
 */
package com.galsatro.stpl.prodeals.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galsatro.stpl.prodeals.Model.Location_Model;
import com.galsatro.stpl.prodeals.Model.Login_Model;

public class LocPreferences {


    /**
     * The key "id" differs from every AppPreferences key, so the two classes do not overwrite each
     * other's values.
     */
    public static final String KEY_LOC_ID ="id";
    public static final String KEY_LOCATION="location_name";

    public static final String Prefsname = "PRODEALS";

    public static SharedPreferences.Editor editor;

    //method to save location detail
    public static void SaveUserdetail(Context ctx, Location_Model loc_model) {
        SharedPreferences pref = ctx.getSharedPreferences(Prefsname, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_LOC_ID, loc_model.getLoc_id());
        edit.putString(KEY_LOCATION, loc_model.getLocation());


        Log.d("prefrence",loc_model.getLoc_id() + loc_model.getLocation());

        edit.commit();

    }

    // method to get saved location, returned as id and name of a Login_Model
    public static Login_Model getSavedUser(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(Prefsname,Context.MODE_PRIVATE);

        Login_Model mdl = new Login_Model();

        // Callers read the location id through getBuyer_id and the name through getFirst_name;
        // every other field stays unset.
        mdl.setBuyer_id(preferences.getString(KEY_LOC_ID, "-1"));
        mdl.setFirst_name(preferences.getString(KEY_LOCATION, "-1"));



        return mdl;
    }

    //Clear prefrence file
    public static void clearPrefsdata(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(Prefsname, Context.MODE_PRIVATE);
        editor = settings.edit();
        // This also erases the user profile saved by AppPreferences, since both classes share the
        // file.
        editor.clear().commit();
    }




}
