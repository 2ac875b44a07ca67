/*
 * Listener for a stop-remote-display task: passes a success or failure message to the service's
 * zzdn, then calls access$4600 with the service and null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzeke;

    zzaa(CastRemoteDisplayLocalService service) {
        this.zzeke = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            this.zzeke.zzdn("Unable to stop the remote display, result unsuccessful");
        } else {
            this.zzeke.zzdn("remote display stopped");
        }

        // Follows both branches, so it runs whether or not the task succeeded.
        CastRemoteDisplayLocalService.access$4600(this.zzeke, null);
    }
}
