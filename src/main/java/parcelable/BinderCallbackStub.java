/*
 * Delivers incoming binder calls to a BinderParcelable: the one-way transaction sent by
 * ParcelableCreator's proxy is unpacked here and passed to the wrapped onCallback.
 */
package parcelable;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The binder of a {@link BinderParcelable}: each call back reaches its onCallback. */
public final class BinderCallbackStub extends Binder implements BinderCallback {
  private final BinderParcelable parcelable;

  public BinderCallbackStub(BinderParcelable parcelable) {
    this.parcelable = parcelable;
    // Lets queryLocalInterface return this object for DESCRIPTOR within the same process.
    attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public void onCallback(int callbackId, Bundle args) {
    parcelable.onCallback(callbackId, args);
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != TRANSACTION_ON_CALLBACK) {
      return super.onTransact(code, data, reply, flags);
    }
    // The read order must match the proxy's writes: token, then id, then bundle.
    data.enforceInterface(DESCRIPTOR);
    int callbackId = data.readInt();
    Bundle args = data.readBundle(getClass().getClassLoader());
    onCallback(callbackId, args);
    return true;
  }
}
