/*
 * Parcelable creator backing SmsSyntax.CREATOR; it rebuilds SmsSyntax from a parcel and allocates
 * typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PurchaseOptionCreator implements Parcelable.Creator {
  @Override
  public final SmsSyntax createFromParcel(Parcel parcel) {
    return new SmsSyntax(parcel);
  }

  @Override
  public final SmsSyntax[] newArray(int size) {
    return new SmsSyntax[size];
  }
}
