package creators;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import parcelable.BinderCallback;
import parcelable.BinderParcelable;

/** Reads a {@link BinderParcelable} back as one whose onCallback calls the written one's binder. */
public final class ParcelableCreator implements Parcelable.Creator<BinderParcelable> {
  /** kind names the creator to its owner; every kind reads the same way. */
  public ParcelableCreator(int kind) {
  }

  @Override
  public BinderParcelable createFromParcel(Parcel source) {
    IBinder remote = source.readStrongBinder();
    return new BinderParcelable() {
      @Override
      public void onCallback(int callbackId, Bundle args) {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(BinderCallback.DESCRIPTOR);
          data.writeInt(callbackId);
          data.writeBundle(args);
          remote.transact(BinderCallback.TRANSACTION_ON_CALLBACK, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException ignored) {
          // The writer is gone: nobody to call back.
        } finally {
          data.recycle();
        }
      }
    };
  }

  @Override
  public BinderParcelable[] newArray(int size) {
    return new BinderParcelable[size];
  }
}
