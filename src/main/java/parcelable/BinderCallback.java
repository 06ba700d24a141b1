package parcelable;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The call back that a {@link BinderParcelable} carries across processes. */
public interface BinderCallback extends IInterface {
  String DESCRIPTOR = "parcelable.BinderCallback";
  int TRANSACTION_ON_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;

  void onCallback(int callbackId, Bundle args) throws RemoteException;
}
