/*
 * Parcelable creator used as PaymentOption.CREATOR; it rebuilds instances through the parcel
 * constructor and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class CardBundleCreator implements Parcelable.Creator {
  @Override
  public final PaymentOption createFromParcel(Parcel parcel) {
    return new PaymentOption(parcel);
  }

  @Override
  public final PaymentOption[] newArray(int size) {
    return new PaymentOption[size];
  }
}
