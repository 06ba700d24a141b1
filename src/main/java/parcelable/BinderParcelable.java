package parcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import creators.ParcelableCreator;

/**
 * {@link Parcelable} that is written to a parcel as a binder. Subclasses override
 * {@link #onCallback(int, android.os.Bundle)}.
 */
public class BinderParcelable implements Parcelable {

  public static final Parcelable.Creator<BinderParcelable> CREATOR = new ParcelableCreator(26);

  /**
   * Does nothing by default; subclasses override it.
   *
   * @param callbackId callback code.
   * @param args callback arguments.
   */
  public void onCallback(int callbackId, Bundle args) {}

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Null until the first writeToParcel call, then reused.
   */
  public BinderCallback binder;

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The binder object is created once and shared by every write of this parcelable
    synchronized (this) {
      if (binder == null) {
        binder = new BinderCallbackStub(this);
      }
      // Every parcel written from this instance carries the same binder, so all receivers call
      // back into this object.
      dest.writeStrongBinder(binder.asBinder());
    }
  }
}
