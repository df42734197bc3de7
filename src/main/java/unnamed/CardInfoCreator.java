/*
 * Parcelable creator that rebuilds CardInfo objects from a parcel and allocates typed CardInfo
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class CardInfoCreator implements Parcelable.Creator {
  @Override
  public final CardInfo createFromParcel(Parcel parcel) {
    return new CardInfo(parcel);
  }

  @Override
  public final CardInfo[] newArray(int size) {
    return new CardInfo[size];
  }

}
