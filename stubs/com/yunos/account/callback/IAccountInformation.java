// Stand-in for the box's sign-in service client: the service's interface as seen through its binder.
package com.yunos.account.callback;

import android.os.IBinder;
import android.os.IInterface;

public interface IAccountInformation extends IInterface {

    abstract class Stub {
        private Stub() {
        }

        /** Wraps the service's binder; null for a null binder. */
        public static IAccountInformation asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new IAccountInformation() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
