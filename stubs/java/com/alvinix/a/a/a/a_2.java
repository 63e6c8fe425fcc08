// Stands in for the antivirus app's AIDL service interface, under the names AntivirusServiceConnector calls.
package com.alvinix.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {

    /**
     * System status.
     */
    int a() throws RemoteException;

    /**
     * Status of the scan with this id.
     */
    int a(long scanId) throws RemoteException;

    /**
     * Starts a scan and returns its id.
     */
    long b() throws RemoteException;

    /**
     * The scan log up to this time (ms), as a JSON array of {"summary"} objects.
     */
    String b(long time) throws RemoteException;

    /**
     * The service side (Stub).
     */
    abstract class a_3 extends Binder implements a_2 {

        private static final String DESCRIPTOR = "com.alvinix.a.a.a.a_2";

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface: only a binder in this process is served here, so no proxy; any other binder gives null.
         */
        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (a_2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
