// Stand-in for the remote display service of the outside cast library. Written for this project:
// zzaa and zzy call its synthetic access$ members, which javac cannot see in the real jar, so only
// the members they call are given here, with plain bodies.
package com.google.android.gms.cast;

import android.hardware.display.VirtualDisplay;
import android.util.Log;

public class CastRemoteDisplayLocalService {

    private static final String TAG = "CastRemoteDisplayLocalService";

    private VirtualDisplay virtualDisplay;
    private NotificationSettings notificationSettings;

    /**
     * Logs a message about the remote display.
     */
    void zzdn(String message) {
        Log.d(TAG, message);
    }

    /**
     * Sets the display the service shows on; zzaa passes null once the display has stopped.
     */
    static void access$4600(CastRemoteDisplayLocalService service, VirtualDisplay display) {
        service.virtualDisplay = display;
    }

    /**
     * Stores the notification settings that zzy hands over.
     */
    static void access$3700(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    public static class NotificationSettings {
    }
}
