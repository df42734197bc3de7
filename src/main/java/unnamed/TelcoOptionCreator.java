/*
 * Parcelable creator backing CarrierItem.CREATOR; it rebuilds CarrierItem from a parcel and
 * allocates typed CarrierItem arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class TelcoOptionCreator implements Parcelable.Creator {
  @Override
  public final CarrierItem createFromParcel(Parcel parcel) {
    return new CarrierItem(parcel);
  }

  @Override
  public final CarrierItem[] newArray(int size) {
    return new CarrierItem[size];
  }
}
