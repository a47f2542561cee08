/*
 * Passes a result callback across process boundaries as a Parcelable. An instance built with the
 * public constructor is local: send calls onReceiveResult directly, or posts a ReceiveRunnable
 * when a handler is given. Writing that instance to a Parcel lazily creates a LocalReceiver
 * binder, and incoming calls on it take the same handler-or-direct path. The copy rebuilt from the
 * Parcel is remote: it holds an IResultReceiver proxy, and its send forwards over Binder to the
 * original, whose subclass overrides onReceiveResult.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

@SuppressLint("BanParcelableUsage")
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class ParcelableResultReceiver implements Parcelable {
    public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR = new Parcelable.Creator<ParcelableResultReceiver>() {
        public ParcelableResultReceiver createFromParcel(Parcel parcel) {
            return new ParcelableResultReceiver(parcel);
        }

        public ParcelableResultReceiver[] newArray(int size) {
            return new ParcelableResultReceiver[size];
        }
    };
    final Handler handler;
    final boolean isLocal;
    // On the local side this stays null until the first parceling. On the remote side it is set
    // from the binder read in the Parcel constructor.
    IResultReceiver receiver;

    class LocalReceiver extends IResultReceiver.Stub {
        LocalReceiver() {
        }

        public void onReceiveResult(int resultCode, Bundle resultData) {
            ParcelableResultReceiver parcelableResultReceiver = ParcelableResultReceiver.this;
            Handler handler = parcelableResultReceiver.handler;
            if (handler != null) {
                handler.post(parcelableResultReceiver.new ReceiveRunnable(resultCode, resultData));
            } else {
                parcelableResultReceiver.onReceiveResult(resultCode, resultData);
            }
        }
    }

    class ReceiveRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ReceiveRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ParcelableResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    // A locally created instance delivers results in this process, on the handler if one is given.
    public ParcelableResultReceiver(Handler handler) {
        this.isLocal = true;
        this.handler = handler;
    }

    // Reads the binder that writeToParcel wrote; handler stays null because delivery happens in
    // the sending process.
    ParcelableResultReceiver(Parcel parcel) {
        this.isLocal = false;
        this.handler = null;
        this.receiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    public int describeContents() {
        return 0;
    }

    // Empty hook; subclasses override it to handle results.
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public void send(int resultCode, Bundle resultData) {
        if (this.isLocal) {
            if (this.handler != null) {
                this.handler.post(new ReceiveRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        } else {
            IResultReceiver receiver = this.receiver;
            // A remote instance without a receiver drops the result silently.
            if (receiver != null) {
                // A failed Binder call is ignored, so send never throws and that result is lost.
                try {
                    receiver.onReceiveResult(resultCode, resultData);
                } catch (RemoteException unused) {
                }
            }
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Synchronized so that two threads parceling at the same time do not create two
        // LocalReceiver binders; every later parcel reuses the first one.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new LocalReceiver();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }
}
