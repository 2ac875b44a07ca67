/*
 * Takes a one-off snapshot of the device position when constructed. The constructor calls
 * getLocation, which records whether any location provider is on and, if a location permission is
 * granted, copies the last known fix into latitude and longitude. The getters only return that
 * snapshot and never refresh it, so a newer position needs a new instance. showSettingsAlert is
 * for callers that find canGetLocation false.
 */
package com.galsatro.stpl.prodeals.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Reads the device's last known position once, from the network provider and then GPS, and
 * offers the location settings when neither provider is on.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager nothing is set, so canGetLocation stays false and the position
        // stays 0,0.
        if (locationManager == null) {
            return;
        }
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // This flag depends only on the providers, so it can be true even when no permission is
        // granted and the position is still 0,0.
        canGetLocation = isGPSEnabled || isNetworkEnabled;

        boolean granted = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!canGetLocation || !granted) {
            // Without permission the position stays 0,0; the caller asks for permission itself.
            return;
        }
        try {
            Location location = null;
            // The network provider is tried first, and GPS only when the network provider has no
            // cached fix. If neither has one, both values stay at 0 while canGetLocation is still
            // true.
            if (isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null && isGPSEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            Log.e("GPSTracker", "Location permission refused", e);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tells that GPS is off, with "Settings" opening the location settings and "Cancel" closing
     * the dialog.
     */
    public void showSettingsAlert() {
        // Building and showing a dialog needs a context that can host windows, such as an
        // Activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
