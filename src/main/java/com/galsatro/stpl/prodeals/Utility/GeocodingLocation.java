package com.galsatro.stpl.prodeals.Utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a written address into "latitude,longitude" off the main thread.
 */
public class GeocodingLocation {

    private static final String TAG = "GeocodingLocation";

    /**
     * Sends the handler a Message with what 1 and data "address" = "lat,long" when the address is
     * found, or what 0 when it is not found or the lookup fails.
     */
    public void getAddressFromLocation(final String locationAddress,
                                       final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> addressList = geocoder.getFromLocationName(locationAddress, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        result = address.getLatitude() + "," + address.getLongitude();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } catch (IllegalArgumentException e) {
                    // A null address name is refused by the Geocoder.
                    Log.e(TAG, "No address to look up", e);
                }
                Message message = Message.obtain(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        };
        thread.start();
    }
}
