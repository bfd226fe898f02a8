// Stand-in for the box's sign-in service client: the connection states it reports to its listener.
package com.yunos.account.services;

import android.os.IBinder;

public final class TrackableServiceConnection {
    /** The service is bound; the binder is the service's. */
    public static final int STATUS_BOUND = 1;
    /** Binding failed: the box has no such service. */
    public static final int STATUS_BIND_FAILED = 2;
    /** Binding failed for another reason. */
    public static final int STATUS_BIND_ERROR = 3;
    /** A bound service went away. */
    public static final int STATUS_DISCONNECTED = 4;

    private TrackableServiceConnection() {
    }

    public interface ConnectionListener {
        void onEvent(IBinder binder, int status);
    }
}
