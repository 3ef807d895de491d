// Stand-in for the cast library's CastRemoteDisplayLocalService (a service that shows a second
// screen on a cast device): only the members that this package's stop listener,
// RemoteDisplayStopListener, uses.
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public abstract class CastRemoteDisplayLocalService {

    /** Told of the remote display session's errors. */
    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    // the callbacks, held weakly so that the service does not keep them alive
    WeakReference<Callbacks> callbacks = new WeakReference<Callbacks>(null);

    /** Logs a message of the service. */
    void log(String message) {
        Log.d("CastRemoteDisplayLocalService", message);
    }

    /** The service's step after a stop request; this stand-in has nothing to release. */
    static void afterStop(CastRemoteDisplayLocalService service, Object unused) {
    }
}
