/*
 * Handles the result of stopping a remote display: it logs the outcome, reports a failure to the
 * service's callbacks when any are set, and then hands the service to afterStop.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteDisplayStopListener implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    RemoteDisplayStopListener(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.service.log("remote display stopped");
        } else {
            this.service.log("Unable to stop the remote display, result unsuccessful");
            if (this.service.callbacks.get() != null) {
                this.service.callbacks.get().onRemoteDisplaySessionError(new Status(2202));
            }
        }
        // Runs after success and failure alike, so the service's stop cleanup never depends on the
        // task's result.
        CastRemoteDisplayLocalService.afterStop(this.service, null);
    }
}
