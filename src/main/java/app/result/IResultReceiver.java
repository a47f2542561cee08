/*
 * Defines a Binder interface with one call, onReceiveResult, which carries an int code and an
 * optional Bundle between processes. Stub is the receiving side: onTransact unpacks transaction 1
 * and calls the subclass's onReceiveResult. Proxy is the sending side: it writes the interface
 * token, the code, a presence flag and the Bundle into a Parcel and sends it as a one-way
 * transaction. asInterface chooses between them, returning the local object when the binder lives
 * in this process and a Proxy otherwise.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException;

    public static abstract class Stub extends Binder implements IResultReceiver {
        /**
         * Interface token that Proxy writes and onTransact checks; both ends must use the same
         * string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        private static class Proxy implements IResultReceiver {
            public static IResultReceiver sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(resultCode);
                    // The 1/0 flag tells the reader whether a Bundle follows; onTransact reads it
                    // to choose between createFromParcel and null.
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the caller does not
                    // wait. Only when transact reports failure does the call fall back to the
                    // default implementation, and only if one was set.
                    if (!this.mRemote.transact(1, data, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReceiveResult(resultCode, resultData);
                    }
                } finally {
                    // Recycled in finally so the pooled Parcel goes back even if writing or
                    // transact throws.
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from this process returns the Stub itself, so calls skip parceling; remote
            // binders are wrapped in a Proxy.
            if (localInterface == null || !(localInterface instanceof IResultReceiver)) {
                return new Proxy(binder);
            }
            return (IResultReceiver) localInterface;
        }

        public static IResultReceiver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION: reply with the descriptor
                if (code == 1598968902) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads in the order Proxy wrote: the code, then the presence flag, then the Bundle
            // only if the flag is nonzero.
            onReceiveResult(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }
    }
}
