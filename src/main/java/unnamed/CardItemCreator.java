/*
 * Parcelable creator for ProductInfo that rebuilds instances through the parcel constructor and
 * allocates typed ProductInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class CardItemCreator implements Parcelable.Creator {
  @Override
  public final ProductInfo createFromParcel(Parcel parcel) {
    return new ProductInfo(parcel);
  }

  @Override
  public final ProductInfo[] newArray(int size) {
    return new ProductInfo[size];
  }

}
