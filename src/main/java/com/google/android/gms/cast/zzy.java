/*
 * Runnable that, when run, calls access$3700 with the service and notification settings captured
 * at construction, letting that call be posted for later.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzeke;
    private CastRemoteDisplayLocalService.NotificationSettings zzekh;

    zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzeke = service;
        this.zzekh = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3700(this.zzeke, this.zzekh);
    }
}
