/*
 * Parcelable creator that rebuilds ScoinAmount objects through their parcel constructor and
 * allocates typed ScoinAmount arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ReceiptCreator implements Parcelable.Creator {
  @Override
  public final ScoinAmount createFromParcel(Parcel parcel) {
    return new ScoinAmount(parcel);
  }

  @Override
  public final ScoinAmount[] newArray(int size) {
    return new ScoinAmount[size];
  }

}
